/*
 * Collects a mobile number and a feedback message, checks them, and posts them as a form to the
 * server through BaseActivity's initData. initData is given two message codes, submit_ok and
 * ResultNo. The handler set up in onCreate reacts to those codes by dismissing the progress dialog
 * and toasting the server's reply. startRequestUrl can resend the same form from the values that
 * submit last stored. A tappable phone label starts a call.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.jalbeza.common.common;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity {
	/**
	 * Success code given to initData; the handler matches on it to close the screen.
	 */
	private final int submit_ok = 1001;
	private EditText Mes_edt,Mobile_edt;
	private TextView sub_phone_txt;
	private Button submit_btn;
	/**
	 * The last values read by submit, kept so startRequestUrl can rebuild the same form.
	 */
	private String mobile,Mes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_nursing);
		// Both branches read the reply from baseBean, so they rely on it being filled by the time
		// the code arrives.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case submit_ok:
						mProgressDialog.dismiss();
						// finish() only schedules the close, so the toast that follows still
						// appears.
						finish();
						Toast.makeText(FeedBackActivity.this, baseBean.getData().getMessage(),Toast.LENGTH_LONG).show();
						break;
					case ResultNo:
						mProgressDialog.dismiss();
						Toast.makeText(FeedBackActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}

			;
		};
		findviewAll();

	}
	public void findviewAll(){
		setTitle("意见反馈");
		Mes_edt = (EditText) findViewById(R.id.Mes_edt);
		Mobile_edt = (EditText)findViewById(R.id.Mobile_edt);
		sub_phone_txt = (TextView)findViewById(R.id.sub_phone_txt);
		// Uses ACTION_CALL, which dials at once rather than opening the dialer, and needs the
		// CALL_PHONE permission.
		sub_phone_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));
				startActivity(intent);
			}
		});

	}

	/**
	 * Only submit_btn is handled; any other id does nothing.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:	
			submit();
			break;
		}
	}
	private void submit() {
		mobile=Mobile_edt.getText().toString();
		Mes=Mes_edt.getText().toString();
		// The number is checked first, so an invalid number stops here with a single toast and the
		// message is never checked.
		if(!common.isMobileNO(mobile)){
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		// Only an exactly empty message is rejected; whitespace-only text passes.
		if(Mes_edt.getText().toString().equals("")){
			Toast.makeText(this, "请输入你要提交的内容", Toast.LENGTH_LONG).show();
		}else{
			showTipMsg("意见提交中.....");
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("mb", mobile);
			builder.add("mes",Mes);
			initData(Communication.UrlHead + "c=Other&a=setMessage", builder,submit_ok,ResultNo);
		}
	}
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Only requestType "1" resends the stored mb/mes form; other types do nothing beyond the
		// base call.
		switch (requestType) {
		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("mb", mobile);
			builder.add("mes",Mes);
			initData(Communication.UrlHead + "c=Other&a=setMessage", builder,submit_ok,ResultNo);
			break;
		}
	}

}
