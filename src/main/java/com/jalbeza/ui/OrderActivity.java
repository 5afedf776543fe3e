/*
 * Shows the signed-in member's orders in a paged list filtered by status, loaded from the Member
 * orders endpoint. The intent's OrderStatus extra or a tab click sets page, status and
 * requestType, and then startRequestUrl builds the form and calls initData with a success code and
 * a failure code. The Handler built in onCreate matches those codes and fills, extends or clears
 * orderBeans. The first page creates the adapter, later pages append to the same list, and a
 * detail screen that returns RESULT_OK removes the row that was opened.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.OrderAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class OrderActivity extends BaseActivity {
	private AutoRefreshListView orderList;
	private RadioButton allOrder, waitPay, servering, waitAssessment,
			backOrder;
	/**
	 * Set on the first successful page and reused afterwards; it is null until init_ok arrives, so
	 * the other handler cases and onActivityResult depend on that first load.
	 */
	private List<CommonBean> orderBeans;
	private OrderAdapter orderAdapter;
	/**
	 * These are the message codes passed to initData as the success codes. ResultNo is the
	 * first-page failure code and MoreResultNo is the next-page failure code.
	 */
	private final int init_ok = 1001, refresh_ok = 1003;
	/**
	 * Page index sent as p; it is reset to 0 whenever the filter changes and goes up by one for
	 * each footer load.
	 */
	private int page = 0;
	/**
	 * Adapter index of the row last opened, which onActivityResult uses to drop that row.
	 */
	private int positionNum;
	private final int more_ok = 1002;
	/**
	 * Server status sent with each request; the tabs map to 0, 3, 9, 13 and 7.
	 */
	private String status = "0";// 订单的状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_nursing);
		Intent ite = getIntent();
		// The Handler is assigned before setOrderState starts the first request, so that request's
		// result has somewhere to go.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// First page: the server list becomes orderBeans and adapterOrder binds it,
					// which also dismisses the progress dialog.
					orderBeans = baseBean.getData().getOrders();
					adapterOrder();
					break;
				case refresh_ok:
					mProgressDialog.dismiss();
					// Contents are swapped in place with clear then addAll, so the list object
					// given to the adapter stays the same.
					orderBeans.clear();
					orderBeans.addAll(baseBean.getData().getOrders());
					orderAdapter.notifyDataSetChanged();
					orderList.onRefreshFinished(true);
					break;
				case more_ok:
					// Next page: items are appended, so pages 0 and 1 of ten orders each leave
					// twenty rows.
					orderBeans.addAll(baseBean.getData().getOrders());
					orderAdapter.notifyDataSetChanged();
					orderList.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// orderAdapter is still null if the very first load fails, so only an existing
					// list is emptied; the server's error message is shown either way.
					if (orderAdapter != null) {
						orderBeans.clear();
						orderAdapter.notifyDataSetChanged();
					}
					Toast.makeText(OrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				case MoreResultNo:
					// A failed next page stops the footer with false and leaves the loaded rows in
					// place.
					orderList.onRefreshFinished(false);
					Toast.makeText(OrderActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findAllView();
		// 根据传送过来的状态信息显示对应的订单数据信息
		setOrderState(ite.getStringExtra("OrderStatus"));
	}

	/**
	 * Maps the caller's tab index to a server status and checks the matching tab: "0" to 0, "1" to
	 * 3, "2" to 9, "3" to 13, "4" to 7, and any other value falls back to all orders. Each branch
	 * restarts at page 0 as a first-page request.
	 */
	private void setOrderState(String OrderState) {
		if (OrderState.equals("0")) {
			showTipMsg("数据加载中.....");
			allOrder.setChecked(true);
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
		} else if (OrderState.equals("1")) {
			showTipMsg("数据加载中.....");
			waitPay.setChecked(true);
			page = 0;
			status = "3";
			requestType = "1";
			startRequestUrl();
		} else if (OrderState.equals("2")) {
			showTipMsg("数据加载中.....");
			servering.setChecked(true);
			page = 0;
			status = "9";
			requestType = "1";
			startRequestUrl();
		} else if (OrderState.equals("3")) {
			showTipMsg("数据加载中.....");
			waitAssessment.setChecked(true);
			page = 0;
			status = "13";
			requestType = "1";
			startRequestUrl();
		} else if (OrderState.equals("4")) {
			showTipMsg("数据加载中.....");
			backOrder.setChecked(true);
			page = 0;
			status = "7";
			requestType = "1";
			startRequestUrl();
		} else {
			showTipMsg("数据加载中.....");
			allOrder.setChecked(true);
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
		}
	}

	private void findAllView() {
		this.setTitle("订单列表");
		allOrder = (RadioButton) this.findViewById(R.id.allOrder);
		waitPay = (RadioButton) this.findViewById(R.id.waitPay);
		servering = (RadioButton) this.findViewById(R.id.servering);
		waitAssessment = (RadioButton) this.findViewById(R.id.waitAssessment);
		backOrder = (RadioButton) this.findViewById(R.id.backOrder);
		orderList = (AutoRefreshListView) this.findViewById(R.id.orderList);
		orderList.setIsFooterVisible(true);
	}

	private void adapterOrder() {
		// Called only from init_ok, so each first-page success builds a new adapter and new
		// listeners over the new list.
		orderAdapter = new OrderAdapter(OrderActivity.this, orderBeans);
		orderList.setAdapter(orderAdapter);
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到订单详情
				Intent intent = new Intent();
				intent.setAction(".OrderDetailActivity");
				// The click position is one higher than the order's index, so row 1 is
				// orderBeans[0]; that index is kept for onActivityResult.
				positionNum = position - 1;
				// 传递订单信息
				intent.putExtra("orderId", orderBeans.get(position - 1).getId());
				OrderActivity.this.startActivityForResult(intent, Struts.order_detail);
			}
		});
		orderList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {

			}

			@Override
			public void toFooterRefresh() {
				// 加载下一页
				page++;
				requestType = "2";
				startRequestUrl();
			}
		});
		mProgressDialog.dismiss();
	}

	/**
	 * Each tab resets to page 0 and reloads with its server status, using the same mapping as
	 * setOrderState.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.waitPay:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "3";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.waitAssessment:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "13";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.allOrder:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.backOrder:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "7";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.servering:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "9";
			requestType = "1";
			startRequestUrl();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.order_detail:
			if (resultCode == RESULT_OK) {
				// Removes the opened row by its stored index, which assumes the list was not
				// reloaded while the detail screen was open.
				orderBeans.remove(positionNum);
				orderAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Both branches post the same fields to the same endpoint. They differ only in the codes
		// handed to initData, and those codes decide whether the handler replaces or appends.
		switch (requestType) {
		// 初始化数据
		case "1":
			FormEncodingBuilder form = new FormEncodingBuilder();
			form.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			form.add("token", NursingApplication.getInstance().userBean
					.getToken());
			form.add("p", page + "");
			form.add("status", status);
			initData(Communication.UrlHead + "c=Member&a=orders", form,
					init_ok, ResultNo);
			break;
		// 请求更多条目
		case "2":
			FormEncodingBuilder moreForm = new FormEncodingBuilder();
			moreForm.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			moreForm.add("token", NursingApplication.getInstance().userBean
					.getToken());
			moreForm.add("p", page + "");
			moreForm.add("status", status);
			initData(Communication.UrlHead + "c=Member&a=orders", moreForm,
					more_ok, MoreResultNo);
			break;
		}
	}
}
