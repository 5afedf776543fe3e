/*
 * Fragment counterpart of the activity base: it loads a BaseBean on a worker thread, maps the
 * reply to handler message codes and sends login errors to LoginActivity. The login result comes
 * back here and reruns startRequestUrl. Unlike the activity, there is no one-second delay.
 * Cancelling the dialog only interrupts the worker, and a cancelled login finishes the host
 * activity.
 */
package com.zaldero.MJmeihu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.jalbeza.GDMap.SharePreUtil;
import com.jalbeza.bean.BaseBean;
import com.jalbeza.bean.DataBean;
import com.jalbeza.common.Struts;
import com.jalbeza.server.ServerInterface;
import com.jalbeza.ui.LoginActivity;
import com.squareup.okhttp.FormEncodingBuilder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public abstract class BaseFragment extends Fragment {
	protected Thread thread;
	protected final int ResultNo = 100001;
	protected final int MoreResultNo = 100003;
	protected Handler handler;
	protected BaseBean baseBean;
	protected String requestType;
	protected SharePreUtil sp;
	protected FinalHttp fh = null;
	protected ProgressDialog mProgressDialog;
	public AjaxCallBack<String> ajaxCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the host activity as context, so these objects can only be built once the fragment
		// is attached.
		sp = new SharePreUtil(getActivity());
		fh = new FinalHttp();
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Only stops the worker; the fragment and its activity stay open.
				thread.interrupt();
			}
		});

	}

	/**
	 * 初始化显示提示信息
	 */
	public void showTipMsg(String Msg) {
		mProgressDialog.setMessage(Msg);
		mProgressDialog.show();
	}

	/**
	 * 初始化加载数据
	 */
	public void initData(final String url, final int ResultOk,
			final int resultNo) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				baseBean = new ServerInterface<BaseBean>(BaseBean.class)
						.getServerDataWithGet(url);
				// A cancel during the fetch is noticed only after the blocking call returns; the
				// flag is cleared and nothing is posted.
				if (Thread.interrupted()) {
					return;
				} else {
					if (baseBean == null) {
						baseBean = new BaseBean();
						DataBean dataBean = new DataBean();
						dataBean.setErrMsg("网络问题！请求失败");
						baseBean.setStatus("error");
						baseBean.setData(dataBean);
					}
					if (!baseBean.getStatus().equals("ok")) {
						if (baseBean.getData().getErrMsg().equals("用户ID错误")
								|| baseBean.getData().getErrMsg().equals("验证出错")) {
							// The dialog is closed before the login screen opens. The base_login result
							// comes back to onActivityResult below.
							mProgressDialog.dismiss();
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivityForResult(intent, Struts.base_login);
						}
						// In this GET overload resultNo is posted for every status other than
						// "ok", including the login case just handled; the POST overload posts it
						// only for other errors.
						handler.sendEmptyMessage(resultNo);
					} else {
						handler.sendEmptyMessage(ResultOk);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * POST variant of the load, with the same fallback for a null reply and the same login
	 * handling.
	 */
	public void initData(final String url, final FormEncodingBuilder mp,
			final int ResultOk, final int resultNo) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				baseBean = new ServerInterface<BaseBean>(BaseBean.class)
						.getServerDataWithPost(url, mp);
				if (Thread.interrupted()) {
					return;
				} else {
					if (baseBean == null) {
						baseBean = new BaseBean();
						DataBean dataBean = new DataBean();
						dataBean.setErrMsg("网络问题！请求失败");
						baseBean.setStatus("error");
						baseBean.setData(dataBean);
					}
					if (!baseBean.getStatus().equals("ok")) {
						if (baseBean.getData().getErrMsg().equals("用户ID错误")
								|| baseBean.getData().getErrMsg().equals("验证出错")) {
							mProgressDialog.dismiss();
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivityForResult(intent, Struts.base_login);
						} else {
							handler.sendEmptyMessage(resultNo);
						}
					} else {
						handler.sendEmptyMessage(ResultOk);
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Subclasses override this to issue their request; it runs again after a successful login.
	 */
	public void startRequestUrl() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.base_login:
			// RESULT_OK and RESULT_CANCELED are static Activity constants read through the host
			// instance; a cancelled login closes the whole host activity, not just this fragment.
			if (resultCode == getActivity().RESULT_OK) {
				showTipMsg("数据加载中.....");
				startRequestUrl();
			} else if (resultCode == getActivity().RESULT_CANCELED) {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}
}
