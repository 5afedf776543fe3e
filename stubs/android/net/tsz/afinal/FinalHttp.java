// Stand-in for the afinal library's HTTP client (net.tsz.afinal.FinalHttp), with the app's own
// postXsData: posts the params as a form through okhttp 2 on a background thread and reports
// onStart, then onSuccess(body) or onFailure(error, HTTP code or 0, message) on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zaldero.MJmeihu.NursingApplication;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void postXsData(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpClient client = NursingApplication.mOkHttpClient != null ? NursingApplication.mOkHttpClient
						: new OkHttpClient();
				try {
					Request request = new Request.Builder().url(url).post(params.toFormBody()).build();
					Response response = client.newCall(request).execute();
					final String body = response.body().string();
					if (response.isSuccessful()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(body);
							}
						});
					} else {
						fail(callBack, new Exception(response.message()), response.code(), body);
					}
				} catch (final Exception e) {
					fail(callBack, e, 0, e.getMessage());
				}
			}
		}).start();
	}

	private void fail(final AjaxCallBack<String> callBack, final Throwable t, final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
