// Stand-in for the afinal library (net.tsz.afinal.http.AjaxParams): the form fields of a request.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Null keys and values are kept here, while afinal's put drops them.
		urlParams.put(key, value);
	}

	public RequestBody toFormBody() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		return builder.build();
	}
}
