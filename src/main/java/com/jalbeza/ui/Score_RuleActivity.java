/*
 * Shows the points-rules web page in a WebView with a progress bar above it. JavaScript is on, and
 * a bridge named demo lets the page call showToast. That call runs the page's init function and
 * shows a toast on the UI thread. Links open inside the same WebView, and the back key steps
 * through the page history before it leaves the screen.
 */
package com.jalbeza.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.HashMap;
import java.util.Map;

public class Score_RuleActivity extends BaseActivity {

	// H5兼容性修改
	private WebView WVH5;
	private ProgressBar PBH5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_nursing);

		findviewAll();

		WVH5.getSettings().setJavaScriptEnabled(true);
		WVH5.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WVH5.requestFocus();
		WVH5.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		WVH5.getSettings().setAppCacheEnabled(true);

		WVH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WVH5.getSettings().setSupportZoom(true);
		
		// Pages can reach the bridge as demo; only methods marked @JavascriptInterface are exposed
		// to them.
		WVH5.addJavascriptInterface(new JavaScriptInterface(
				Score_RuleActivity.this), "demo");

		// H5兼容性修改
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WVH5.getSettings().setLoadsImagesAutomatically(true);
		} else {
			WVH5.getSettings().setLoadsImagesAutomatically(false);
		}

		WVH5.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				PBH5.setProgress(newProgress);
				// At 100 the bar is hidden; it only reappears when a link is followed in
				// shouldOverrideUrlLoading.
				if (newProgress == 100) {
					PBH5.setVisibility(View.GONE);
				} else {
					PBH5.setProgress(newProgress);
				}
			}
		});

		WVH5.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(
					WebView view, String url) {
				// Every link is loaded in this WebView, and returning true tells the WebView the
				// navigation was already handled.
				PBH5.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				if (!WVH5.getSettings().getLoadsImagesAutomatically()) {
					WVH5.getSettings().setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Toast.makeText(Score_RuleActivity.this, "", Toast.LENGTH_LONG);
				handler.cancel(); // Android默认的处理方式
			}

		});

		// Consumes long presses so the WebView's own long-press handling never runs.
		WVH5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		

		Map<String, String> extraHeaders = new HashMap<String, String>();
		// This header goes only with the first load; pages opened from links use loadUrl without
		// extra headers.
		extraHeaders.put("Referer", "http://www.google.com");
		// 要访问的地址
		WVH5.loadUrl(Communication.UrlHead+"wap.php?c=other&a=scoreRule", extraHeaders);
	}

	/**
	 * javaScript接口调用
	 */
	class JavaScriptInterface {
		/**
		 * Context used for the toast.
		 */
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(final String toast) {
			// the bridge runs on its own thread: the page and the toast are the UI thread's
			runOnUiThread(new Runnable() {
				public void run() {
					// Calls the page's init function with a fixed argument before the toast is
					// shown.
					WVH5.loadUrl("javascript:init('abc')");
					Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	
	public void findviewAll() {
		setTitle("积分规则");

		WVH5 = (WebView) findViewById(R.id.WVH5);
		PBH5 = (ProgressBar) findViewById(R.id.PBH5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is taken, and only while there is history; otherwise the
		// default handling closes the screen.
		if (WVH5.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			WVH5.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
