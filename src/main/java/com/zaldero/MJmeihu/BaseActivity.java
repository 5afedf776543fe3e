/*
 * Base for screens that load one server response into a shared BaseBean on a worker thread and
 * report the outcome to a Handler supplied by a subclass. initData starts the thread, which waits
 * a second and fetches by GET or form POST. It turns a null reply into a synthetic error bean,
 * then either posts the success or failure message code or opens LoginActivity. After a login
 * result, onActivityResult reruns startRequestUrl. The progress dialog, error overlay and
 * AjaxCallBack hooks give subclasses a shared loading UI and network callbacks.
 */
package com.zaldero.MJmeihu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbeza.GDMap.SharePreUtil;
import com.jalbeza.bean.BaseBean;
import com.jalbeza.bean.DataBean;
import com.jalbeza.common.Struts;
import com.jalbeza.server.ServerInterface;
import com.jalbeza.ui.LoginActivity;
import com.squareup.okhttp.FormEncodingBuilder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public abstract class BaseActivity extends Activity {
	/**
	 * Worker started by the latest initData call; the progress dialog's cancel listener interrupts
	 * whichever thread is stored here, so each new call replaces the one that cancel will stop.
	 */
	protected Thread thread;
	protected final int ResultNo = 100001;
	protected final int MoreResultNo = 100003;
	/**
	 * Never assigned in this class; a subclass must set it before initData runs, since the worker
	 * posts its result codes to it.
	 */
	protected Handler handler;
	protected Button refreshBtn;
	/**
	 * Written by the worker thread with the parsed reply, or with a synthetic error bean when the
	 * reply is null; subclasses read it after the handler message arrives.
	 */
	protected BaseBean baseBean;
	protected String requestType = "1";
	private boolean isMore = false;// 是否加载更多
	protected SharePreUtil sp;
	private RelativeLayout error;
	private RelativeLayout RlNextBtn;
	private TextView titleName;
	private final int ITEM_SEARCH = 0;
	private final int ITEM_FILE_MANAGER = 1;
	private final int ITEM_DOWN_MANAGER = 2;
	private final int ITEM_FULLSCREEN = 3;
	private final int ITEM_MORE = 11;
	AlertDialog menuDialog; // menu菜单Dialog
	GridView menuGrid;
	View menuView;
	int[] menu_image_array = { R.drawable.share_qq, R.drawable.share_qzone,
			R.drawable.share_weixin, R.drawable.share_pengyou };
	String[] menu_name_array = { "QQ好友", "QQ空间", "微信好友", "朋友圈" };
	protected FinalHttp fh = null;
	protected ProgressDialog mProgressDialog;
	/**
	 * Stays null until initAjaxCallBack creates it.
	 */
	public AjaxCallBack<String> ajaxCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = new SharePreUtil(getApplicationContext());
		fh = new FinalHttp();
		// One dialog per activity, reused by showTipMsg; outside touches are ignored, and
		// cancelling it interrupts any running load and closes the screen.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (thread != null)
					thread.interrupt();
				finish();
			}
		});

	}

	/**
	 * 设置标题
	 */
	protected void setTitle(String title) {
		// Overloads Activity.setTitle with a String parameter, so calls with a String land here;
		// the layout must already contain title_text and RlNextBtn, or findViewById returns null
		// and these calls throw.
		titleName = (TextView) findViewById(R.id.title_text);
		titleName.setText(title);
		RlNextBtn = (RelativeLayout) findViewById(R.id.RlNextBtn);
		RlNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button reports RESULT_CANCELED to any caller that started this screen
				// for a result.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * 初始化显示提示信息
	 */
	protected void showTipMsg(String Msg) {
		mProgressDialog.setMessage(Msg);
		mProgressDialog.show();
	}

	/**
	 * 初始化加载数据
	 */
	protected void initData(final String url, final int ResultOk,
			final int resultNo) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The delay comes before the request; a cancel during it raises
					// InterruptedException, which is only printed, so no message is posted.
					Thread.sleep(1000);
					baseBean = new ServerInterface<BaseBean>(BaseBean.class)
							.getServerDataWithGet(url);
					// Thread.interrupted also clears the flag; a cancel that arrives during the
					// fetch is seen here, and the result is dropped without notifying the handler.
					if (!Thread.interrupted()) {
						// Example: no reply gives a null bean, which becomes status "error" with
						// the network-failure message; that matches neither login message, so
						// resultNo is posted.
						if (baseBean == null) {
							baseBean = new BaseBean();
							DataBean dataBean = new DataBean();
							dataBean.setErrMsg("网络问题！请求失败");
							baseBean.setStatus("error");
							baseBean.setData(dataBean);
						}
						if (!baseBean.getStatus().equals("ok")) {
							// Only these two exact server messages send the user to log in; no
							// handler message is sent in that case, and the reload waits for the
							// login result.
							if (baseBean.getData().getErrMsg().equals("用户ID错误")
									|| baseBean.getData().getErrMsg()
											.equals("验证出错")) {
								Intent intent = new Intent(BaseActivity.this,
										LoginActivity.class);
								// Request code base_login is handled in onActivityResult.
								startActivityForResult(intent, Struts.base_login);
							} else {
								handler.sendEmptyMessage(resultNo);
							}

						} else {
							handler.sendEmptyMessage(ResultOk);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Same flow as the GET overload, but the form builder mp is sent as a POST body.
	 */
	protected void initData(final String url, final FormEncodingBuilder mp,
			final int ResultOk, final int resultNo) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					baseBean = new ServerInterface<BaseBean>(BaseBean.class)
							.getServerDataWithPost(url, mp);
					if (!Thread.interrupted()) {
						if (baseBean == null) {
							baseBean = new BaseBean();
							DataBean dataBean = new DataBean();
							dataBean.setErrMsg("网络问题！请求失败");
							baseBean.setStatus("error");
							baseBean.setData(dataBean);
						}
						if (!baseBean.getStatus().equals("ok")) {
							if (baseBean.getData().getErrMsg().equals("用户ID错误")
									|| baseBean.getData().getErrMsg()
											.equals("验证出错")) {
								Intent intent = new Intent(BaseActivity.this,
										LoginActivity.class);
								startActivityForResult(intent, Struts.base_login);
							} else {
								handler.sendEmptyMessage(resultNo);
							}

						} else {
							handler.sendEmptyMessage(ResultOk);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Must run after setContentView and before ShowErrorActicity or HideErrorActicity, which use
	 * the views found here.
	 */
	protected void findErrorView() {
		error = (RelativeLayout) findViewById(R.id.error);
		refreshBtn = (Button) findViewById(R.id.refreshBtn);
	}

	protected void ShowErrorActicity() {
		error.setVisibility(View.VISIBLE);
		// Retry hides the overlay, shows the loading dialog and calls startRequestUrl again; the
		// listener is replaced each time the overlay is shown.
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HideErrorActicity();
				showTipMsg("数据加载中.....");
				startRequestUrl();
			}
		});
	}

	protected void HideErrorActicity() {
		error.setVisibility(View.GONE);
	}

	/**
	 * Hook for subclasses to issue their request; it is empty here, so retry and the reload after
	 * login do nothing unless it is overridden.
	 */
	public void startRequestUrl() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.base_login:
			// A successful login reloads; a cancelled login closes this screen. Other result codes
			// are ignored.
			if (resultCode == RESULT_OK) {
				showTipMsg("数据加载中.....");
				startRequestUrl();
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the callback once and keeps it; each event first runs the matching onNet hook, then
	 * the library's default handling.
	 */
	public void initAjaxCallBack() {
		if (ajaxCallBack == null) {
			ajaxCallBack = new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					onNetFailure(t, errorNo, strMsg);
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onLoading(long count, long current) {
					onNetLoading(count, current);
					super.onLoading(count, current);
				}

				@Override
				public void onStart() {
					onNetStart();
					super.onStart();
				}

				@Override
				public void onSuccess(String str) {
					onNetSuccess(str);
					super.onSuccess(str);
				}

			};
		}
	}

	/**
	 * 网络故障回调
	 * 
	 * @param t
	 * @param errorNo
	 * @param strMsg
	 */
	protected void onNetFailure(Throwable t, int errorNo, String strMsg) {

	}

	/**
	 * 数据处理之后回调
	 * 
	 * @param str
	 */
	protected void onNetSuccess(String str) {

	}

	/**
	 * 打开网络链接回调
	 */
	protected void onNetStart() {

	}

	/**
	 * 数据加载回调
	 * 
	 * @param count
	 * @param current
	 */
	protected void onNetLoading(long count, long current) {

	}
}
