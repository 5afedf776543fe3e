/*
 * Shows one article in a WebView, with its title, time, author and read count taken from intent
 * extras and set into text views. The WebView has JavaScript enabled, an object named "demo" the
 * page can call, a progress bar that follows loading, links opened inside the same view, loading
 * cancelled on SSL errors, and long presses consumed. The back key steps back through the WebView
 * history before leaving the screen, and the comment button opens CommentListActivity.
 */
package com.jalbeza.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作采风详情页面
 * */
public class WorkStyleDetailActivity extends BaseActivity {
	private WebView WVH5;
	private ProgressBar PBH5;
	private String url = "";
	private TextView workstyle_title_text, creat_time, auther_tv, read_time;
	private String auther = "";
	private String creattime = "";
	private String read_num = "";
	private String title_text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workstyledetail);
		// Extras must be read before findAllVIew, which writes them into the text views, and
		// before the URL is loaded.
		getIntentData();
		findAllVIew();
		WVH5.getSettings().setJavaScriptEnabled(true);
		WVH5.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WVH5.requestFocus();
		WVH5.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		WVH5.getSettings().setAppCacheEnabled(true);
		WVH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WVH5.getSettings().setSupportZoom(true);// 是否可以缩放
		// Page scripts can call demo.showToast(text) through this object.
		WVH5.addJavascriptInterface(new JavaScriptInterface(this), "demo");
		// API 19以下先不加载图片，页面加载完成后再加载
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WVH5.getSettings().setLoadsImagesAutomatically(true);
		} else {
			WVH5.getSettings().setLoadsImagesAutomatically(false);
		}
		WVH5.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				PBH5.setProgress(newProgress);
				// At 100 the bar is hidden; it is shown again at 530 when a link is followed.
				if (newProgress == 100) {
					PBH5.setVisibility(View.GONE);
				} else {
					PBH5.setProgress(newProgress);
				}
			}
		});
		WVH5.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Following a link reloads it in this WebView instead of handing it to another
				// app.
				PBH5.setVisibility(View.VISIBLE);
				view.loadUrl(url);
				return true; // 返回true表示由应用自行处理加载
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns image loading back on for the case where it was off until the page
				// finished.
				if (!WVH5.getSettings().getLoadsImagesAutomatically()) {
					WVH5.getSettings().setLoadsImagesAutomatically(true);
				}

			}
			// 证书出错时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Toast.makeText(WorkStyleDetailActivity.this, "",Toast.LENGTH_LONG);
			    // Cancelling the handler stops loading the page whose certificate failed.
			    handler.cancel();
			}
		});
		WVH5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 屏蔽WebView的长按事件
				return true;
			}
		});

		// Only this first load sends the Referer header; links loaded at 531 are requested without
		// it.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", "http://www.google.com");
		WVH5.loadUrl(url, extraHeaders);
	}

	/**
	 * 获取上个activity传递过来的参数
	 * */
	private void getIntentData() {
		Intent intent = getIntent();
		// Each missing extra comes back null.
		url = intent.getStringExtra("url");
		auther = intent.getStringExtra("auther");
		creattime = intent.getStringExtra("creattime");
		read_num = intent.getStringExtra("read_num");
		title_text = intent.getStringExtra("title_text");
	}

	/**
	 * 绑定控件
	 * */
	private void findAllVIew() {
		setTitle("工作采风");
		WVH5 = (WebView) findViewById(R.id.WVH5);
		PBH5 = (ProgressBar) findViewById(R.id.PBH5);
		workstyle_title_text = (TextView) findViewById(R.id.workstyle_title_text);
		creat_time = (TextView) findViewById(R.id.creat_time);
		auther_tv = (TextView) findViewById(R.id.auther_tv);
		read_time = (TextView) findViewById(R.id.read_time);

		workstyle_title_text.setText(title_text);
		// The raw creattime string is formatted by timeCommon with the yyyy-MM-dd pattern.
		creat_time.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", creattime));
		auther_tv.setText(auther);
		read_time.setText(read_num);
	}

	class JavaScriptInterface {
		/**
		 * Context used for the toast.
		 */
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * 弹出
		 * */
		@JavascriptInterface
		public void showToast(final String toast) {
			// the bridge runs on its own thread: the page and the toast are the UI thread's
			runOnUiThread(new Runnable() {
				public void run() {
					// Calls the page's init function with 'abc' before showing the text from the
					// page.
					WVH5.loadUrl("javascript:init('abc')");
					Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Only the comment button is handled; it opens the comment list without extras.
	 */
	public void doClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.comment_btn:
			intent.setClass(this, CommentListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 如果返回键按下,webview后退一步
		// When the WebView has no history, the default back handling runs and the screen closes.
		if (WVH5.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			WVH5.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
