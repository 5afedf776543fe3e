/*
 * Links a WeChat sign-in to a phone number. The WeChat profile arrives in the intent, and the user
 * requests an SMS code for a validated mobile number, then submits the number and code with the
 * profile to the bind endpoint. While a code request runs, the code button is locked and a
 * 120-second countdown shows the seconds left. A successful bind counts as a login: the returned
 * user becomes the application's user, is saved to the "login" preferences, and the screen
 * finishes with RESULT_OK. The back button finishes with RESULT_CANCELED.
 */
package com.jalbeza.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.WXInfoBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.common;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

public class BindMobileActivity extends BaseActivity {

	/**
	 * Editor on the private "login" preferences. It is opened in onCreate and written only by
	 * login.
	 */
	private SharedPreferences.Editor editor = null;

	private String UserPassWord;

	/**
	 * 手机号
	 */

	private String mobile;

	/**
	 * UI:电话号码，验证码
	 */

	private EditText UserMobile;

	private EditText VerificationCode;

	/**
	 * 获取验证码，标题，返回
	 */

	private Button VerificationCodeBtn;

	private TextView titleName;

	private Button titleReturn;

	/**
	 * 重发验证码
	 */

	private int count = 120;

	/**
	 * 从微信返回携带的信息
	 */

	private WXInfoBean wxInfoBean;

	/**
	 * 验证码
	 */

	private String code;

	/**
	 * Success code for the SMS request. Its reply carries the code that handleMessage stores.
	 */
	private final int code_ok = 1002;

	/**
	 * Success code for the bind request. Its reply carries the user data that login copies.
	 */
	private final int seek_ok = 1003;

	private final int summit_ok = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_mobile);
		wxInfoBean = (WXInfoBean) getIntent().getSerializableExtra("wxInfoBean");
		editor = getSharedPreferences("login", MODE_PRIVATE).edit();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(BindMobileActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case code_ok:
					// 获取验证码信息
					mProgressDialog.dismiss();
					// The server's code is kept in the field, but summit later overwrites it with
					// what the user typed.
					code = baseBean.getData().getCode();
					break;
				case summit_ok:
					// 绑定手机
					mProgressDialog.dismiss();
					finish();
					break;
				case seek_ok:
					mProgressDialog.dismiss();
					login();
					break;
				}
			}
		};
		findAllView();
		// This override has no case for requestType 1, so only the base class's startRequestUrl
		// acts on it.
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * 初始化所有view
	 */

	private void findAllView() {

		UserMobile = (EditText) findViewById(R.id.UserMobile);
		VerificationCode = (EditText) findViewById(R.id.VerificationCode);
		VerificationCodeBtn = (Button) findViewById(R.id.VerificationCodeBtn);
		titleName = (TextView) findViewById(R.id.title_text);
		titleName.setText("绑定手机");
		titleReturn = (Button) findViewById(R.id.title_left_btn);
		titleReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BindMobileActivity.this.setResult(RESULT_CANCELED);
				BindMobileActivity.this.finish();
			}
		});
	}

	/**
	 * 登录
	 */

	private void login() {
		// Runs on the bind reply. The reply's data becomes the application's user, and the same
		// fields are saved so they outlive the process. commit writes synchronously before the
		// result is set and the screen closes.
		mProgressDialog.dismiss();
		NursingApplication.isLogin = true;
		NursingApplication.userBean = baseBean.getData();
		editor.putBoolean("IsLogin", true);
		editor.putString("mobile", NursingApplication.userBean.getMobile());
		editor.putString("token", NursingApplication.userBean.getToken());
		editor.putString("id", NursingApplication.userBean.getId());
		editor.putString("title", NursingApplication.userBean.getTitle());
		editor.putString("titlepic", NursingApplication.userBean.getTitlepic());
		editor.putString("sex", NursingApplication.userBean.getSex());
		editor.putString("address", NursingApplication.userBean.getAddress());
		editor.putString("Nickname", NursingApplication.userBean.getNickname());
		editor.putString("Realname", NursingApplication.userBean.getRealname());
		editor.putString("intro", NursingApplication.userBean.getIntro());
		editor.commit();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Counts 120 seconds in one-second ticks. Each tick lowers count by one and shows it on the
	 * button. onFinish restores count to 120 and re-enables the button, so the next request counts
	 * from 120 again. The countdown runs even when the code request fails, so the button stays
	 * locked until it ends.
	 */
	CountDownTimer timer = new CountDownTimer(120000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			count--;
			VerificationCodeBtn.setText(count + "秒后重发");
		}

		@Override
		public void onFinish() {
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

	/**
	 * 监听事件
	 */

	public void doClick(View v) {

		// seekBtn submits the bind, and the code button requests a new SMS code.
		switch (v.getId()) {

		case R.id.VerificationCodeBtn:

			getCode();
			break;

		case R.id.seekBtn:
			summit();
			break;
		}
	}

	/**
	 * 提交手机号
	 */

	private void summit() {
		mobile = UserMobile.getText().toString();
		UserPassWord = "abcd12345";
		code = VerificationCode.getText().toString();
		// Only the number's format is checked before submitting. The code field is sent as typed,
		// even when empty.
		if (!common.isMobileNO(mobile)) {
			Toast.makeText(BindMobileActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		} else {
			showTipMsg("提交中.....");
			requestType = "2";
			startRequestUrl();
		}
	}

	/**
	 * 获取验证码
	 */

	private void getCode() {
		mobile = UserMobile.getText().toString();
		if (!common.isMobileNO(mobile)) {
			Toast.makeText(BindMobileActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		} else {
			showTipMsg("获取验证码中.....");
			// The button is locked and the countdown started before the request goes out, so
			// further taps are ignored until onFinish.
			VerificationCodeBtn.setClickable(false);
			timer.start();
			FormEncodingBuilder build = new FormEncodingBuilder();
			build.add("mobile", mobile);
			initData(Communication.UrlHead + "c=Public&a=getCode", build, code_ok, ResultNo);
		}
	}

	@Override
	public void startRequestUrl() {
		// The bind form reads the text fields again, not the mobile and code fields, so it posts
		// what is on screen at this moment.
		super.startRequestUrl();
		switch (requestType) {
		case "2":
			// 绑定手机
			FormEncodingBuilder build = new FormEncodingBuilder();
			build.add("mobile", UserMobile.getText().toString());
			build.add("password", "1234");
			// Nickname, picture, sex and unionid are copied from the WeChat profile received in
			// onCreate.
			build.add("nickname", wxInfoBean.getNickname());
			build.add("titlepic", wxInfoBean.getHeadimgurl());
			build.add("sex", wxInfoBean.getSex());
			build.add("qq", "");
			build.add("weixin", wxInfoBean.getUnionid());
			build.add("app_register_id", "YOUR_WECHAT_APP_ID");
			build.add("code", VerificationCode.getText().toString());
			// A success arrives as seek_ok, which logs the user in through login.
			initData(Communication.UrlHead + "c=Public&a=thirdBindMobile", build, seek_ok, ResultNo);
			break;
		}
	}
}
