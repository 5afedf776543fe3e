/*
 * Shows one order's details and starts its payment. onCreate reads the order id, then requests the
 * order's deposit data from c=Order&a=deposit. The reply comes back on the handler as init_ok,
 * which fills the views from baseBean, or as ResultNo, which toasts the server's error text.
 * Tapping RlWx or Rl_Alpay posts the order to c=Pay&a=pingxx on a worker thread and keeps the
 * answer in data. The handler then passes data as the charge to the package's
 * wxapi.WXPayEntryActivity, whose result arrives in onActivityResult.
 */
package com.jalbeza.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.ServiceBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单确认
 */
public class OrderDetailTestActivity extends BaseActivity
{

	public TextView name, mobile, address, serverDate2, serverDate1, Technician, TvOrderNo, titleName, title_money;
	public ImageView projectImg;
	/**
	 * Set from baseBean's service in the init_ok case just before fullData reads its technician
	 * title, total, times and picture.
	 */
	public ServiceBean serviceBean;// 服务

	/**
	 * Handler codes: the WeChat and Alipay tasks both send wx_pay_ok or wx_pay_no, and init_ok is
	 * the success code given to initData.
	 */
	private final int wx_pay_ok = 1002;// 微信
	private final int wx_pay_no = 1004;// 微信
	private final int init_ok = 1001;
	/**
	 * Raw answer from c=Pay&a=pingxx. It is written on the worker thread before wx_pay_ok is sent,
	 * so the handler reads the answer for the latest tap.
	 */
	private String data;
	private Intent intent;
	/**
	 * Read from the "oid" extra in findviewAll, and used both in the deposit URL and in every pay
	 * request.
	 */
	private String oid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detailtest);

		// 初始化所有id对象
		findviewAll();

		handler = new Handler()
		{

			// 接收返回信息
			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{

				case init_ok:
					mProgressDialog.dismiss();

					// serviceBean has to be assigned before fullData, because fullData
					// dereferences it without a check.
					serviceBean = baseBean.getData().getService();
					fullData();

					break;
				
				case wx_pay_ok:
					
					mProgressDialog.dismiss();

					intent = new Intent();
					
					String packageName = getPackageName();
					
					Log.i("", "=========================" + packageName);
					
					// Sdk第一步都假进获得Intent这个对象.
					ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
					
					intent.setComponent(componentName);
					
					// The whole pay response text goes in as the charge extra; nothing here parses
					// it.
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
					
					// Request code 1 is the only code onActivityResult acts on.
					startActivityForResult(intent, 1);

					break;
				case wx_pay_no:
					mProgressDialog.dismiss();
					Toast.makeText(OrderDetailTestActivity.this, "请求失败", Toast.LENGTH_LONG).show();

					break;
				// ResultNo is the failure code handed to initData; its toast shows the error
				// message the server put in baseBean.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(OrderDetailTestActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		// findviewAll has already read oid, which the deposit URL needs, and requestType "1"
		// selects the only branch of startRequestUrl.
		showTipMsg("数据加载中.....");
		requestType = "1";
		startRequestUrl();
	}

	// 初始化所有id对象
	public void findviewAll()
	{
		setTitle("订单详情");
		oid = getIntent().getStringExtra("oid");
		// 从布局中拿对象
		name = (TextView) findViewById(R.id.name);
		mobile = (TextView) findViewById(R.id.mobile);
		address = (TextView) findViewById(R.id.address);
		TvOrderNo = (TextView) findViewById(R.id.TvOrderNo);
		titleName = (TextView) findViewById(R.id.titleName);
		serverDate1 = (TextView) findViewById(R.id.serverDate1);
		serverDate2 = (TextView) findViewById(R.id.serverDate2);
		title_money = (TextView) findViewById(R.id.title_money);
		projectImg = (ImageView) findViewById(R.id.projectImg);
		Technician = (TextView) findViewById(R.id.Technician);

	}

	// 给布局赋值
	public void fullData()
	{
		// The labels receive fixed prefixes, so a total of 88 displays as "¥：88".
		if (baseBean != null)
		{
			name.setText(baseBean.getData().getMember_name());
			mobile.setText(baseBean.getData().getMobile());
			address.setText(baseBean.getData().getAddress());
			TvOrderNo.setText("订单号：" + baseBean.getData().getOrder_no());
			Technician.setText("服务技师:" + serviceBean.getTitle());
			title_money.setText("¥：" + serviceBean.getTotal());
			serverDate1.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd ", serviceBean.getStart_time()));
			serverDate2.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", serviceBean.getEnd_time()));
			imgCommon.getImageLoader(serviceBean.getTitlepic(), projectImg, OrderDetailTestActivity.this, R.drawable.photo1, 124, 124);
		}
	}

	// 支付按扭的处理事件
	public void doClick(View v)
	{
		switch (v.getId())
		{
		case R.id.RlWx:// 微信支付
			
			showTipMsg("支付中.....");
			final List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("member_id", NursingApplication.getInstance().userBean.getId()));
			pairList.add(new BasicNameValuePair("oid", oid));
			pairList.add(new BasicNameValuePair("token", NursingApplication.getInstance().userBean.getToken()));
			// The two pay buttons build the same four parameters and differ only in pay_type, "wx"
			// here and "alipay" below.
			pairList.add(new BasicNameValuePair("pay_type", "wx"));
			Runnable payTask = new Runnable()
			{

				@Override
				public void run()
				{

					try
					{
						// The network call runs off the main thread, and any exception it throws
						// becomes wx_pay_no, which closes the progress dialog and shows "请求失败".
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
						// A successful Alipay request also posts wx_pay_ok, so both pay types
						// launch the same entry activity with the charge.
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
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 支付页面返回处理
		if (requestCode == 1)
		{
			// A result code other than RESULT_OK leaves this screen open with no message.
			if (resultCode == RESULT_OK)
			{
				String result = data.getExtras().getString("pay_result");

				data.getExtras().getString("error_msg");
				data.getExtras().getString("extra_msg");
				// "success" returns RESULT_OK to the caller before finishing; any other pay_result
				// finishes with no result set and shows "支付失败!".
				if (result.equals("success"))
				{
					setResult(RESULT_OK);
					finish();

				}
				else
				{
					finish();
					Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	// 获取网络数据
	@Override
	public void startRequestUrl()
	{
		super.startRequestUrl();

		switch (requestType)
		{
		case "1":
			// The parameters are appended to the query string, so for member id 7 and oid 42 the
			// URL ends "&member_id=7&token=…&oid=42".
			initData(Communication.UrlHead + "c=Order&a=deposit&member_id=" + NursingApplication.getInstance().userBean.getId() + "&token=" + NursingApplication.getInstance().userBean.getToken()+"&oid="+oid, init_ok, ResultNo);
			break;

		}

	}

}
