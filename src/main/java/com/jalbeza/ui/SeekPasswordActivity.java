/*
 * Lets a user reset a forgotten password by phone number. getCode checks the number, locks the
 * code button for a 120-second countdown and requests a code, while seekPassword validates the
 * form and posts the mobile number, new password and code. Both requests pass a success code and
 * ResultNo to initData, and the Handler built in onCreate reacts to those message codes, reading
 * the reply from baseBean. A successful reset returns RESULT_OK with the mobile number and
 * password as extras, and the title's back button returns RESULT_CANCELED.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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

public class SeekPasswordActivity extends BaseActivity {

	private TextView titleName;
	private Button titleReturn;
	private EditText UserMobile,VerificationCode,Password,AgainPassword;
	private Button VerificationCodeBtn;
	private String mobile,UserPassWord,code;

	/**
	 * Seconds left on the resend countdown; the timer lowers it on each tick and onFinish puts it
	 * back to 120, matching the timer's 120000 ms span.
	 */
	private int count = 120;

	private final int code_ok = 1002,
					  seek_ok = 1003;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_password_nursing);
		
		// Built before findAllView, so it exists before any button can start a request; its what
		// values are the success and failure codes handed to initData.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(SeekPasswordActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case code_ok:
					mProgressDialog.dismiss();
					// Keeps the code from the reply, but seekPassword overwrites code with the
					// field's text before sending, so the reset posts what the user typed.
					code = baseBean.getData().getCode();
					break;
				case seek_ok:
					mProgressDialog.dismiss();
					Intent intent=new Intent();
					intent.putExtra("mobile", mobile);
					intent.putExtra("password", UserPassWord);
					setResult(RESULT_OK, intent);
					finish();
					break;
				}
			};
		};
		
		findAllView();
	}
	
	private void findAllView(){
		UserMobile=(EditText)findViewById(R.id.UserMobile);
		VerificationCode=(EditText)findViewById(R.id.VerificationCode);
		Password=(EditText)findViewById(R.id.Password);
		AgainPassword=(EditText)findViewById(R.id.AgainPassword);
		
		VerificationCodeBtn=(Button)findViewById(R.id.VerificationCodeBtn);
		
		titleName=(TextView)findViewById(R.id.title_text);
		titleName.setText("找回密码");
		
		titleReturn=(Button)findViewById(R.id.title_left_btn);
		titleReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
	}
	
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.VerificationCodeBtn://获取验证码
			getCode();
			break;
		case R.id.seekBtn://找回密码
			seekPassword();
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is shown: phone format, empty password, empty
	 * confirmation, then mismatch; the code field is not checked and is sent even if empty.
	 */
	private void seekPassword() {
		mobile=UserMobile.getText().toString();
		UserPassWord=Password.getText().toString();
		code=VerificationCode.getText().toString();
		
		if(!common.isMobileNO(mobile)){
			Toast.makeText(SeekPasswordActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		}else if(Password.getText().toString().equals("")){
			Toast.makeText(SeekPasswordActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
		}else if(AgainPassword.getText().toString().equals("")){
			Toast.makeText(SeekPasswordActivity.this, "请确认密码", Toast.LENGTH_LONG).show();
		}else if(!Password.getText().toString().equals(AgainPassword.getText().toString())){
			Toast.makeText(SeekPasswordActivity.this, "2次密码不匹配", Toast.LENGTH_LONG).show();
		}else{
			showTipMsg("重置中.....");
			FormEncodingBuilder feBuilder=new FormEncodingBuilder();
			feBuilder.add("mobile", mobile);
			feBuilder.add("password", UserPassWord);
			feBuilder.add("code", code);

			initData(Communication.UrlHead+ "c=Public&a=repassword", feBuilder, seek_ok, ResultNo);
		}
	}

	/**
	 * Ticks once a second for 120 s: the first tick lowers count from 120 to 119 and labels the
	 * button 119秒后重发; onFinish re-enables the button and restores its label.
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

	private void getCode() {
		mobile=UserMobile.getText().toString();
		if(common.isMobileNO(mobile)){
			showTipMsg("获取验证码中.....");
			
			// Locked and counted down before the request is sent; ResultNo does not touch the
			// button, so it stays locked for the full countdown even if the request fails.
			VerificationCodeBtn.setClickable(false);
			timer.start();
			
			FormEncodingBuilder feBuilder=new FormEncodingBuilder();
			feBuilder.add("mobile", mobile);
			initData(Communication.UrlHead + "c=Public&a=getCode", feBuilder, code_ok, ResultNo);
		}else{
			Toast.makeText(SeekPasswordActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		}
	}
}
