/*
 * Shows a web page given by the intent extras "url" and "title" in a WebView. The WebView runs
 * JavaScript, uses caching and zoom, and exposes a bridge object named "demo" to the page. A
 * progress bar tracks loading and hides at 100%. Followed links load in the same view, and the
 * back key steps through the view's history before leaving the screen.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView节点
 */
public class H5Activity extends BaseActivity{
	private WebView WVH5;
	private String url = "";
	private String title = "";
	private ProgressBar PBH5;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_nursing);
		// Extras are read first because findAllVIew sets the title from them; the views must exist
		// before the settings below touch WVH5.
		getIntentData();
		findAllVIew();
		WVH5.getSettings().setJavaScriptEnabled(true);
		WVH5.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WVH5.requestFocus();
		WVH5.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		WVH5.getSettings().setAppCacheEnabled(true);
		WVH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WVH5.getSettings().setSupportZoom(true);//允许缩放
		// Page scripts reach JavaScriptInterface as window.demo, e.g. demo.showToast("hi").
		WVH5.addJavascriptInterface(new JavaScriptInterface(this), "demo");
		// Below API 19 images start off and are switched on in onPageFinished, so the text renders
		// before images load.
		if(Build.VERSION.SDK_INT >= 19) {
			WVH5.getSettings().setLoadsImagesAutomatically(true);
		} else {
			WVH5.getSettings().setLoadsImagesAutomatically(false);
		}

		WVH5.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				PBH5.setProgress(newProgress);
				if(newProgress == 100){
					PBH5.setVisibility(View.GONE);
				}else{
					PBH5.setProgress(newProgress);
				}
			}
		});
		WVH5.setWebViewClient(new WebViewClient(){
			// The bar was hidden at 100%, so it is shown again for the new page; returning true
			// after loadUrl keeps navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				PBH5.setVisibility(View.VISIBLE);
				view.loadUrl(url); return true; }
		 @Override
		public void onPageFinished(WebView view, String url) {
			 if (!WVH5.getSettings().getLoadsImagesAutomatically()) {
	                WVH5.getSettings().setLoadsImagesAutomatically(true);
	            }
		}
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			 Toast.makeText(H5Activity.this, "", Toast.LENGTH_LONG);
			 // cancel() stops the load on any certificate error instead of proceeding.
			 handler.cancel();
		}
		 });
		// Returning true consumes the long press, so the WebView's default long-press handling
		// never runs.
		WVH5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				return true;
			}
		});
		// The extra header is sent only with this first load; links followed through
		// shouldOverrideUrlLoading call loadUrl without it.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", "http://www.google.com");
		WVH5.loadUrl(url,extraHeaders);
	}



	private void getIntentData() {
		Intent i = getIntent();
		url = i.getStringExtra("url");
		title = i.getStringExtra("title");
	}
	/**
	 * 初始化所有控件
	 */
	private void findAllVIew(){
		setTitle(title);
		WVH5 = (WebView)findViewById(R.id.WVH5);
		PBH5 = (ProgressBar)findViewById(R.id.PBH5);
	}
	/**
	 * js 交互
	 */
	class JavaScriptInterface {
		Context mContext;
		
		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void showToast(final String toast) {
			// the bridge runs on its own thread: the page and the toast are the UI thread's
			runOnUiThread(new Runnable() {
				public void run() {
					// Calls the page's own init function with 'abc', so the page must define init
					// for this to have an effect.
					WVH5.loadUrl("javascript:init('abc')");
					Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}		
	@SuppressLint("NewApi")
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking getRepeatCount() == 0 means a held key steps back only one page; with no
        // history, the default handling leaves the screen.
        if ((WVH5.canGoBack()) &&  event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	WVH5.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
