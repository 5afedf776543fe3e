/*
 * Shows the status history of one order. onCreate installs the handler, reads the "oid" extra and
 * requests c=Order&a=orderStatus as a form POST. An init_ok reply fills the list from baseBean's
 * order_state entries and shows the order number. It also shows the status of the entry flagged as
 * current.
 */
package com.jalbeza.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.adapter.OrderStateAdapter;
import com.jalbeza.bean.OrderStateBean;
import com.jalbeza.common.Communication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 订单状态
 */
public class OrderStateActivity extends BaseActivity
{
	private final int init_ok = 1001;
	private List<OrderStateBean> orderStateBeans;
	private ListView orderStateList;
	private TextView TvOrderState, TvOrderNo;
	private OrderStateAdapter orderStateAdapter;
	/**
	 * Taken from the "oid" extra before startRequestUrl runs, since the form needs it.
	 */
	private String orderId;

	/**
	 * Not read anywhere in this class.
	 */
	private String OrderNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_state);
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

					// adapterOrderState iterates this list, so it must be assigned first.
					orderStateBeans = baseBean.getData().getOrder_state();
					adapterOrderState();
					break;

				// ResultNo matches the second code passed to initData; it shows the server's error
				// text instead of the list.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(OrderStateActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_SHORT).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		orderId = getIntent().getStringExtra("oid");
		findAllView();
		requestType = "1";

		// 获取网络数据
		startRequestUrl();
	}

	private void findAllView()
	{
		// 获得id
		setTitle("订单状态");
		orderStateList = (ListView) findViewById(R.id.orderStateList);
		TvOrderState = (TextView) findViewById(R.id.TvOrderState);
		TvOrderNo = (TextView) findViewById(R.id.OrderNo);
	}

	private void adapterOrderState()
	{
		TvOrderNo.setText("订单号:" + baseBean.getData().getOrder_no());
		orderStateAdapter = new OrderStateAdapter(this, orderStateBeans);
		// Only the first entry whose isCurr is "1" is shown; if none is flagged, TvOrderState
		// keeps its layout text.
		for (int i = 0; i < orderStateBeans.size(); i++)
		{
			if (orderStateBeans.get(i).getIsCurr().equals("1"))
			{
				TvOrderState.setText("订单状态:" + orderStateBeans.get(i).getStatus());
				break;
			}
		}

		orderStateList.setAdapter(orderStateAdapter);
	}

	// 获取网络数据
	@Override
	public void startRequestUrl()
	{
		super.startRequestUrl();

		switch (requestType)
		{
		case "1":
			showTipMsg("数据加载中.....");
			// Unlike the deposit request, the credentials and oid travel as a form body rather
			// than in the URL.
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean.getToken());
			builder.add("oid", orderId);
			initData(Communication.UrlHead + "c=Order&a=" + "orderStatus", builder, init_ok, ResultNo);
			break;

		}

	}

}
