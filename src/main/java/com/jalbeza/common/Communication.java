package com.jalbeza.common;

import android.app.ProgressDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zaldero.MJmeihu.NursingApplication;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 网络请求. Every call blocks: callers run them on their own threads.
 */
public class Communication {

	// Callers append "c=...&a=..."
	public static String UrlHead = "http://api.nursing.example/api.php?";

	/** GET: the body text, or null when the request fails. */
	public static String showResultWithOkHttpGet(String url) {
		try {
			return execute(new Request.Builder().url(url).build());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** POST of a form: the body text, or null when the request fails. */
	public static String showResultWithOkHttpPost(String url, FormEncodingBuilder formEncodingBuilder) {
		try {
			return execute(new Request.Builder().url(url).post(formEncodingBuilder.build()).build());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** POST of name/value pairs: the body text; a failed request throws. */
	public static String showResultWithPost(String url, List<NameValuePair> pairList) throws IOException {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (NameValuePair pair : pairList) {
			builder.add(pair.getName(), pair.getValue());
		}
		return execute(new Request.Builder().url(url).post(builder.build()).build());
	}

	/** 上传头像 (multipart): true when the server answers status "ok". */
	public static boolean loadFile(File file, String member_id, String token) {
		RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
				.addFormDataPart("member_id", member_id)
				.addFormDataPart("token", token)
				.addFormDataPart("titlepic", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
				.build();
		try {
			String data = execute(new Request.Builder().url(UrlHead + "c=Member&a=changeTitlepic").post(body).build());
			return "ok".equals(new ObjectMapper().readTree(data).path("status").getTextValue());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 下载新版本: writes the file and shows the progress in pd; a failed download throws. */
	public static File downLoadAPKFromServer(String path, ProgressDialog pd) throws IOException {
		Response response = NursingApplication.mOkHttpClient.newCall(new Request.Builder().url(path).build()).execute();
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("HTTP " + response.code());
		}
		pd.setMax((int) response.body().contentLength());
		File file = new File(System.getProperty("java.io.tmpdir"), "update.apk");
		InputStream in = response.body().byteStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int total = 0;
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				total += n;
				pd.setProgress(total);
			}
		} finally {
			out.close();
			in.close();
		}
		return file;
	}

	private static String execute(Request request) throws IOException {
		Response response = NursingApplication.mOkHttpClient.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("HTTP " + response.code());
		}
		return response.body().string();
	}
}
