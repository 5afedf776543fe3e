/*
 * Lets the user pay an amount already known to the caller, passed in the "waitpay" extra for the
 * order in "oid". Nothing is loaded on start; the screen only shows the amount. A pay-button tap
 * posts the order to c=Pay&a=pingxx on a worker thread. On success, the handler hands the answer
 * as the charge to the package's wxapi.WXPayEntryActivity. That activity's result returns through
 * onActivityResult, which closes this screen.
 */
package com.jalbeza.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付列表
 */
public class PaymentMJMHActivity extends BaseActivity
{
	private Intent intent;
	private String oid;
	/**
	 * Shown as is with the yuan suffix; a missing extra is concatenated as the text null.
	 */
	private String waitpay;
	
	/**
	 * Answer of the pay request, written on the worker thread before wx_pay_ok is posted so the
	 * handler sees it.
	 */
	private String data;
	private TextView pay_money_text;
	private final int wx_pay_ok = 1002;//微信
	private final int wx_pay_no = 1004;//微信
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_nursing);
		
		//初始化所有id对象
		findAllView();
		// findAllView must run first, because pay_money_text is set from the extras right after.
		intent = getIntent();
		oid = intent.getStringExtra("oid");
		waitpay = intent.getStringExtra("waitpay");
		pay_money_text.setText(waitpay + "元");
		
		// This handler knows only the two pay codes, since this screen starts no initData request.
		handler = new Handler()
		{

			//接收返回信息
			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{
					
				case wx_pay_ok://微信

					mProgressDialog.dismiss();
					
					intent = new Intent();
					
					String packageName = getPackageName();

					Log.i("","========================="+packageName);
					
					// Sdk第一步都假进获得Intent这个对象.
					ComponentName componentName = new ComponentName(packageName, packageName
							+ ".wxapi.WXPayEntryActivity");

					intent.setComponent(componentName);

					// The raw server answer is passed through unparsed as the charge.
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
					
					// Request code 1 ties this launch to the check in onActivityResult.
					startActivityForResult(intent, 1);
				

					break;
				case wx_pay_no:
					mProgressDialog.dismiss();
					Toast.makeText(PaymentMJMHActivity.this, "请求失败", Toast.LENGTH_LONG).show();

					break;
				}
				super.handleMessage(msg);
			}
		};

	

	}

	//初始化所有id对象
	private void findAllView()
	{	
		setTitle("支付列表");
		pay_money_text = (TextView) findViewById(R.id.pay_money_text);
	}

	//底部两个按扭的处理事件
	public void doClick(View v)
	{
		// Ids other than RlWx and Rl_Alpay match no case and do nothing.
		switch (v.getId())
		{

		case R.id.RlWx:// 微信支付
			
			showTipMsg("支付中.....");
			final List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("member_id", NursingApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("oid", oid));
			pairList.add(new BasicNameValuePair("token", NursingApplication.getInstance().userBean.getToken()));
			// The Alipay branch below sends the same parameters with pay_type "alipay".
			pairList.add(new BasicNameValuePair("pay_type", "wx"));
			Runnable payTask = new Runnable()
			{

				@Override
				public void run()
				{

					try
					{
						// Any exception from the call becomes wx_pay_no, which closes the dialog
						// and shows "请求失败".
						data = Communication.showResultWithPost(Communication.UrlHead + "c=Pay&a=pingxx", pairList);
						Log.i("---", ">>>>>>>>>>" + data);
						handler.sendEmptyMessage(wx_pay_ok);

					}
					catch (Exception e)
					{
						handler.sendEmptyMessage(wx_pay_no);

					}

				}
			}; 

			new Thread(payTask).start();

			break;

		case R.id.Rl_Alpay:// 支付宝支付
			
			showTipMsg("支付中.....");
			final List<NameValuePair> alipayPairList = new ArrayList<NameValuePair>();
			alipayPairList.add(new BasicNameValuePair("member_id", NursingApplication.getInstance().userBean.getId()));
			alipayPairList.add(new BasicNameValuePair("oid", oid));
			alipayPairList.add(new BasicNameValuePair("token", NursingApplication.getInstance().userBean.getToken()));
			alipayPairList.add(new BasicNameValuePair("pay_type", "alipay"));
			Runnable alipayTask = new Runnable()
			{

				@Override
				public void run()
				{

					try
					{
						data = Communication.showResultWithPost(Communication.UrlHead + "c=Pay&a=pingxx", alipayPairList);
						Log.i("---", ">>>>>>>>>>" + data);
						// Alipay also posts wx_pay_ok, so both pay types go through the same entry
						// activity.
						handler.sendEmptyMessage(wx_pay_ok);

					}
					catch (Exception e)
					{
						handler.sendEmptyMessage(wx_pay_no);

					}

				}
			};

			new Thread(alipayTask).start();

			break;
		}
	}

//支付回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    //支付页面返回处理
	    if (requestCode == 1) {
	        // A result code other than RESULT_OK leaves this screen open without a message.
	        if (resultCode == RESULT_OK) {
	            String result = data.getExtras().getString("pay_result");
	            // Only "success" sets RESULT_OK for the caller; other values finish without a
	            // result and toast "支付失败!".
	            if (result.equals("success")) {
	            	setResult(RESULT_OK);
	            	finish();
	            	
				}else
				{
					finish();
					Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
				}
	        }
	    }

		
	}

	
}
