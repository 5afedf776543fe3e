package com.jalbeza.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择支付方式
 */
public class Payment_Activity extends BaseActivity{
	private RelativeLayout Rl_Weixin,Rl_Alpay;
	private TextView pay_money_text;
	
	protected Handler handler;
	private CommonBean orderBean; 
	private CommonBean serverBean; 
	
	/**
	 * init_ok keeps the order and service beans, pay_ok launches the charge, modify_ok returns to
	 * the caller, and pay_no reports a failed request.
	 */
	private final int init_ok = 1001;
	private final int pay_ok = 1002;
	private final int modify_ok = 1003;
	private final int pay_no = 1004;
	private Intent intent;
	private String orderId = "";
	private String data = "";
	private String pay_money = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_nursing);
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{

				case init_ok:
					// 调用父的dismiss
					
					mProgressDialog.dismiss();
					
					orderBean = baseBean.getData().getOrderInfo();
					serverBean = baseBean.getData().getServiceInfo();
					break;
					
				case pay_ok://微信
					
					mProgressDialog.dismiss();

					intent = new Intent();
					
					String packageName = getPackageName();

					// Sdk第一步都假进获得Intent这个对象.
					ComponentName componentName = new ComponentName(packageName, packageName
							+ ".wxapi.WXPayEntryActivity");

					intent.setComponent(componentName);

					// data holds the server's answer to c=Pay&a=pingxx, passed on as the charge.
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);

					startActivityForResult(intent, 1);

					break;
				case modify_ok:
					mProgressDialog.dismiss();
					// Finishing with RESULT_OK lets the caller tell this screen completed.
					setResult(RESULT_OK);
					finish();
					break;
					
				case pay_no:
					mProgressDialog.dismiss();
					Toast.makeText(Payment_Activity.this, "请求失败", Toast.LENGTH_LONG).show();

					break;
				// ResultNo shows the error text carried in baseBean.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Payment_Activity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					
					break;
				}
				super.handleMessage(msg);
			}
		};

		// The loading tip is shown before the views are looked up; findviewAll sets the amount
		// label from the "price" extra, and the tip then closes, as nothing more is loaded.
		showTipMsg("数据加载中.....");
		findviewAll();
		mProgressDialog.dismiss();
	}

	public void findviewAll(){
		setTitle("选择支付");
		
		// The cash price of the good (StoreConvertActivity's "price"), shown with the yuan suffix.
		pay_money = getIntent().getStringExtra("price");
		pay_money_text = (TextView) findViewById(R.id.pay_money_text);
		pay_money_text.setText(pay_money+"元");
		
	}
	
	//底部两个按扭的处理事件: a charge for this good (its points are taken once it is paid)
	public void doClick(View v){
		showTipMsg("支付中.....");
		final List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("member_id", NursingApplication.getInstance().userBean.getId()));
		pairList.add(new BasicNameValuePair("token", NursingApplication.getInstance().userBean.getToken()));
		for (String key : new String[] { "goods_id", "address_id", "score" }) {
			pairList.add(new BasicNameValuePair(key, getIntent().getStringExtra(key)));
		}
		pairList.add(new BasicNameValuePair("pay_type", v.getId() == R.id.RlWx ? "wx" : "alipay"));
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					data = Communication.showResultWithPost(Communication.UrlHead + "c=Pay&a=pingxx", pairList);
					handler.sendEmptyMessage(pay_ok);
				}
				catch (Exception e)
				{
					handler.sendEmptyMessage(pay_no);
				}
			}
		}).start();
	}

	//支付回调: "success" returns RESULT_OK to the caller; any other answer finishes without one.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if ("success".equals(data.getExtras().getString("pay_result"))) {
				handler.sendEmptyMessage(modify_ok);
			} else {
				finish();
				Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
