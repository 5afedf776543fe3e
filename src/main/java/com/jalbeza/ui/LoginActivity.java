/*
 * Runs a login by mobile number and SMS verification code. Tapping the code button checks the
 * number, locks the button for a 120-second countdown and posts the number to the getCode
 * endpoint. The login button checks both fields and posts the number, the typed code and the push
 * registration id to messageLogin. Each initData call is given the success and failure message
 * codes that the Handler from onCreate switches on. On login_ok, login() copies the returned user
 * into the application singleton and the "login" preferences, then returns RESULT_OK. The register
 * and password-recovery screens share request code 2600 and can hand back a mobile and password to
 * prefill.
 */
package com.jalbeza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.jalbeza.common.common;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

public class LoginActivity extends BaseActivity{
	private EditText ETUserName,ETPassword;
	/**
	 * code is set from the getCode reply and is set again from the code field when goLogin runs,
	 * so the request sends what the user typed.
	 */
	private String UserName,Password,code;
	/**
	 * Message codes handed to initData and matched in handleMessage; they must differ from each
	 * other and from the inherited ResultNo.
	 */
	private final int login_ok =1200;
	private Button VerificationCodeBtn;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Seconds left on the resend countdown; onTick lowers it before showing it, and onFinish puts
	 * it back to 120.
	 */
	private int count=120;
	private final int code_ok=1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_login);
		// A single Handler serves both requests: code_ok ends a code request, login_ok ends a
		// login, and ResultNo ends a failure of either with the server's error text.
		handler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(LoginActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case code_ok:
					mProgressDialog.dismiss();
					// The returned code is only stored; it is not shown or checked here.
					code=baseBean.getData().getCode();
					break;
				case login_ok:
					// login() calls finish(), so hiding the keyboard afterwards still works while
					// the activity is finishing.
					login();
					hintKbTwo();
					break;
				
				}
			}
		};
		// The editor is kept for the whole screen so login() can write every field and commit
		// once.
		sp=getSharedPreferences("login", MODE_PRIVATE);
		editor=sp.edit();
		findviewAll();
	}
	
	public void findviewAll(){
		setTitle("短信登录");
		ETUserName=(EditText) findViewById(R.id.MessageUserMobile);
		ETPassword=(EditText) findViewById(R.id.messageVerificationCode);
		VerificationCodeBtn=(Button) findViewById(R.id.VerificationCodeBtn);
	}
	/**
	 * 获取验证码
	 */
	private void getCode(){
		UserName=ETUserName.getText().toString();
		if(common.isMobileNO(UserName)){
			showTipMsg("获取验证码中.....");
			// The button stays unclickable until the timer's onFinish, even if the request fails,
			// which limits the user to one code request per 120 seconds.
			VerificationCodeBtn.setClickable(false);
			timer.start();
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("mobile", UserName);
			// On success the Handler gets code_ok; on failure it gets ResultNo.
			initData(Communication.UrlHead+"c=Public&a=getCode", builder,code_ok, ResultNo);
		}else{
			Toast.makeText(LoginActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
		}
	}
	
	public void doClick(View v){
		switch (v.getId()) {
			case R.id.VerificationCodeBtn:
				getCode();
				break;
			case R.id.registeredBtn:
				common.startActivityWithResult(LoginActivity.this, ".RegisteredActivity", 2600);
				break;
			case R.id.seekPasswordBtn:
				common.startActivityWithResult(LoginActivity.this, ".SeekPasswordActivity", 2600);
				break;
			case R.id.messageLoginBtn:
				goLogin();
				break;
			}
	}
	
	
	private void goLogin(){
		
		// Checks run in order and only the first failure is shown: an empty number, then a bad
		// number format, then an empty code. The dialog is dismissed in each failure branch.
		if(ETUserName.getText().toString().equals("")){
			mProgressDialog.dismiss();
			Toast.makeText(LoginActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if(!common.isMobileNO(ETUserName.getText().toString())){
			mProgressDialog.dismiss();
			Toast.makeText(LoginActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
		}else if(ETPassword.getText().toString().equals("")){
			mProgressDialog.dismiss();
			Toast.makeText(LoginActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			showTipMsg("登录中...");
			UserName=ETUserName.getText().toString();
			code=ETPassword.getText().toString();
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("mobile", UserName);
			builder.add("code", code);
			// The push registration id from the application singleton goes with the login request.
			builder.add("app_register_id", NursingApplication.getInstance().JPushId);
			initData(Communication.UrlHead+"c=Public&a=messageLogin", builder,login_ok, ResultNo);
		}
	}
	
	//隐藏键盘
	private void hintKbTwo() {  
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both the active check and the focus check come before asking for the window token, so a
		// screen with no focused view skips the hide call.
		if(imm.isActive()&&getCurrentFocus()!=null){
			if (getCurrentFocus().getWindowToken()!=null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}  
	
	/**
	 * 120000 ms in 1000 ms steps. count starts at 120 and is lowered before display, so the first
	 * label reads "119秒后重发".
	 */
	CountDownTimer timer = new CountDownTimer(120000, 1000) {
                // 每隔countDownInterval毫秒会回调一次onTick()方法
                @Override
                public void onTick(long millisUntilFinished) {
                     count=count-1;
                     VerificationCodeBtn.setText(count+"秒后重发");
                }
                
                // 倒计时完成后回调这个方法
                @Override
                public void onFinish() {
                        // Resetting count here makes the next countdown start again from 119.
                        count=120;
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
         
         
         
         @Override
 		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 			super.onActivityResult(requestCode, resultCode, data);

 	        switch(requestCode){
 			case 2600:
 				// Registration and password recovery both use 2600. Only a RESULT_OK reply fills
 				// the fields, and the returned password goes into the verification code field.
 				if(resultCode==RESULT_OK){
 					UserName=data.getStringExtra("mobile");
 					Password=data.getStringExtra("password");
 					ETUserName.setText(UserName);
 					ETPassword.setText(Password);
 					
 				}
 				break;
 		
 	        }
 		}
         
     	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			// Back reports RESULT_CANCELED and finishes, and the key is still passed on to the
    			// superclass.
    			setResult(RESULT_CANCELED);
    			finish();
    		}
    		return super.onKeyDown(keyCode, event);
    	}
         
 	    //登录
 	    private void login(){
 				mProgressDialog.dismiss();
 				// The login flag and the user bean on the application singleton are set before the
 				// preferences, so the rest of the app sees the login even before the disk write.
 				NursingApplication.getInstance().isLogin=true;
 				NursingApplication.getInstance().userBean=baseBean.getData();
 				
 				editor.putBoolean("IsLogin", true);
 				editor.putString("mobile",NursingApplication.getInstance().userBean.getMobile());
 				editor.putString("token",NursingApplication.getInstance().userBean.getToken());
 				editor.putString("id",NursingApplication.getInstance().userBean.getId());
 				editor.putString("title",NursingApplication.getInstance().userBean.getTitle());
 				editor.putString("titlepic",NursingApplication.getInstance().userBean.getTitlepic());
 				editor.putString("sex",NursingApplication.getInstance().userBean.getSex());
 				editor.putString("address",NursingApplication.getInstance().userBean.getAddress());
 				editor.putString("Nickname",NursingApplication.getInstance().userBean.getNickname());
 				editor.putString("Realname",NursingApplication.getInstance().userBean.getRealname());
 				editor.putString("intro",NursingApplication.getInstance().userBean.getIntro());
 				// commit() writes synchronously, so the stored session is on disk before finish()
 				// and setResult hand control back to the caller.
 				editor.commit();
 				
 				setResult(RESULT_OK);
 				finish();
 				
 		
 	    }
}
