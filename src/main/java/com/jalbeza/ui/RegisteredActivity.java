/*
 * Registration screen. It asks the server for an SMS code for the typed mobile number and locks
 * the code button during a 120-second countdown. It then submits the mobile number, password and
 * code. Each request goes through initData with a success code or the shared ResultNo, and the
 * answer arrives in the handler built in onCreate, which reads the response from baseBean and
 * closes mProgressDialog. On success the caller gets the mobile number and password back with
 * RESULT_OK. The back button returns RESULT_CANCELED.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.jalbeza.common.common;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

public class RegisteredActivity extends BaseActivity{

	private EditText UserMobile;
	private EditText VerificationCode;
	private EditText Password;
	private EditText AgainPassword;
	private CheckBox IsAgree;
	private String UserPassWord;

	/**
	 * These codes are given to initData and dispatched in the handler. ResultNo is the shared
	 * failure code.
	 */
	private final int code_ok = 1002;
	private final int registered_ok = 1003;

	private Button VerificationCodeBtn;
	/**
	 * Drives the button label: onTick lowers it and onFinish puts it back to 120.
	 */
	private int count = 120;// 按钮显示计数

	private String mobile;// 用户手机
	private String code;
	private TextView titleName;
	private Button titleReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_nursing);
		// Assigned before the views are found and before any click, because every request reports
		// back through this handler.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case code_ok:
					mProgressDialog.dismiss();
					// The code from the response is stored here, but registeredUser overwrites it
					// with the typed value before sending, so the typed code is what the server
					// receives.
					code = baseBean.getData().getCode();
					break;
				case registered_ok:
					mProgressDialog.dismiss();

					Intent intent = new Intent();
					intent.putExtra("mobile", mobile);
					intent.putExtra("password", UserPassWord);
					// The caller receives the new mobile number and password.
					setResult(RESULT_OK, intent);
					finish();
					
					break;
				// Shared failure path for both requests; the toast shows the server's error
				// message.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(RegisteredActivity.this, baseBean.getData()
							.getErrMsg(), Toast.LENGTH_LONG).show();
					break;

				}
			}
		};
		findAllView();
	}

	private void findAllView() {
		UserMobile = (EditText) findViewById(R.id.UserMobile);
		VerificationCode = (EditText) findViewById(R.id.VerificationCode);
		Password = (EditText) findViewById(R.id.Password);
		AgainPassword = (EditText) findViewById(R.id.AgainPassword);
		IsAgree = (CheckBox) findViewById(R.id.IsAgree);
		VerificationCodeBtn = (Button) findViewById(R.id.VerificationCodeBtn);

		titleName = (TextView) findViewById(R.id.title_text);
		titleName.setText("注册");
		titleReturn = (Button) findViewById(R.id.title_left_btn);
		titleReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling sends no extras back, so the caller receives no credentials.
				setResult(RESULT_CANCELED);
				finish();

			}
		});
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.VerificationCodeBtn:// 获取验证码
			getCode();
			break;

		case R.id.registeredBtn:// 注册用户
			registeredUser();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		mobile = UserMobile.getText().toString();
		// A number that fails the format check sends no request and does not start the timer.
		if (common.isMobileNO(mobile)) {
			showTipMsg("获取验证码中.....");
			// The button stays unclickable until the timer's onFinish, whether or not the code
			// request succeeds.
			VerificationCodeBtn.setClickable(false);
			timer.start();

			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("mobile", mobile);

			initData(Communication.UrlHead + "c=Public&a=getCode", builder,
					code_ok, ResultNo);
		} else {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 注册用户
	 */
	private void registeredUser() {
		// The checks below run in order, and the first one that fails shows its toast and stops.
		// Only an exactly empty password counts as missing.
		mobile = UserMobile.getText().toString();

		UserPassWord = Password.getText().toString();

		code = VerificationCode.getText().toString();

		if (!common.isMobileNO(mobile)) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		} else if (Password.getText().toString().equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (AgainPassword.getText().toString().equals("")) {
			Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
		} else if (!Password.getText().toString()
				.equals(AgainPassword.getText().toString())) {
			Toast.makeText(this, "2次密码不匹配", Toast.LENGTH_LONG).show();
		} else if (!IsAgree.isChecked()) {
			Toast.makeText(this, "请先阅读注册服务条款", Toast.LENGTH_LONG).show();
		} else {

			showTipMsg("注册中.....");

			FormEncodingBuilder builder = new FormEncodingBuilder();

			builder.add("mobile", mobile);
			builder.add("password", UserPassWord);
			// The typed code is sent as entered; it is never compared with the one the server
			// returned.
			builder.add("code", code);

			initData(Communication.UrlHead + "c=Public&a=register", builder,
					registered_ok, ResultNo);
		}
	}

	/**
	 * 倒计时运行
	 */
	CountDownTimer timer = new CountDownTimer(120000, 1000) {
		// 总时长120秒，每隔1秒回调一次

		@Override
		public void onTick(long millisUntilFinished) {
			// CountDownTimer calls onTick once as soon as it starts, so the label reads 119 right
			// away and then drops by one each second.
			count--;
			VerificationCodeBtn.setText(count + "秒后重发");
		}

		@Override
		public void onFinish() {
			// Resetting here lets the next start count down from 120 again.
			count = 120;
			VerificationCodeBtn.setClickable(true);
			VerificationCodeBtn.setText("获取验证码");

		}
	};

	@Override
	protected void onDestroy() {
		// the countdown stops with the screen
		timer.cancel();
		super.onDestroy();
	}
}
