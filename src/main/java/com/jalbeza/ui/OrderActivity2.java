/*
 * Lists the member's orders under three status tabs from the Order myOrder endpoint, with paging
 * and per-order cancel, pay, review and status actions. As in the other order list, page, status,
 * requestType and oid are set before startRequestUrl, which picks one of three requests by
 * requestType, and the Handler acts on the returned code. The first page builds an
 * OrderActivityAdapter, and the public methods taking an order id store it in oid before acting. A
 * successful cancel reloads the first page, and a RESULT_OK from the pay screen removes that
 * order's row.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.OrderActivityAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class OrderActivity2 extends BaseActivity {
	private AutoRefreshListView orderList;
	private RadioButton waitPay, finish,
			waitAssessment;
	private List<CommonBean> orderBeans;
	private OrderActivityAdapter orderAdapter;
	private final int init_ok = 1001, refresh_ok = 1003;
	private int page = 0;
	private int positionNum;
	private final int more_ok = 1002;
	/**
	 * Server status sent with requests; the tabs map to 1, 4 and 5, the same values setOrderState
	 * accepts.
	 */
	private String status = "1";// 订单的状态
	/**
	 * Order id of the last row action, read by the cancel request and passed to the screens that
	 * are opened.
	 */
	private String oid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order2_nursing);
		Intent ite = getIntent();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 初始化列表数据
				case init_ok:
					mProgressDialog.dismiss();
					// Each first-page success replaces orderBeans and builds a new adapter over
					// it, so a reload after a cancel starts the list over.
					orderBeans = baseBean.getData().getMas();
					adapterOrder();
					break;
				// Reached only after a successful cancel: it switches requestType back to 1 and
				// reloads with the current status, then shows the success toast.
				case refresh_ok:
					mProgressDialog.dismiss();
					// 刷新当前的列表
					requestType = "1";
					startRequestUrl();
					Toast.makeText(OrderActivity2.this, "订单删除成功", Toast.LENGTH_LONG).show();
					break;
				case more_ok:
					orderBeans.addAll(baseBean.getData().getMas());
					orderAdapter.notifyDataSetChanged();
					orderList.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// a failed cancel ("3") keeps the list
					if (orderAdapter != null && !requestType.equals("3")) {
						orderBeans.clear();
						orderAdapter.notifyDataSetChanged();
					}
					Toast.makeText(OrderActivity2.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				case MoreResultNo:
					orderList.onRefreshFinished(false);
					Toast.makeText(OrderActivity2.this, "无更多数据",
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
	 * Accepts only "1", "4" and "5", which equal the server statuses sent; any other value checks
	 * no tab and starts no request.
	 */
	private void setOrderState(String OrderState) {
		if (OrderState.equals("1")) {
			// 待付款
			showTipMsg("数据加载中.....");
			waitPay.setChecked(true);
			page = 0;
			status = "1";
			requestType = "1";
			startRequestUrl();
		} else if (OrderState.equals("4")) {
			// 待评价
			showTipMsg("数据加载中.....");
			waitAssessment.setChecked(true);
			page = 0;
			status = "4";
			requestType = "1";
			startRequestUrl();
		} else if (OrderState.equals("5")) {
			// 已完成 
			showTipMsg("数据加载中.....");
			finish.setChecked(true);
			page = 0;
			status = "5";
			requestType = "1";
			startRequestUrl();
		}
	}

	private void findAllView() {
		this.setTitle("订单列表");
		waitPay = (RadioButton) this.findViewById(R.id.waitPay);
		finish = (RadioButton) this.findViewById(R.id.finish);
		waitAssessment = (RadioButton) this.findViewById(R.id.waitAssessment);
		orderList = (AutoRefreshListView) this.findViewById(R.id.orderList);
		orderList.setIsFooterVisible(true);
	}

	private void adapterOrder() {
		orderAdapter = new OrderActivityAdapter(OrderActivity2.this, orderBeans);
		orderList.setAdapter(orderAdapter);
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

	public void doClick(View view) {
		switch (view.getId()) {
		// 待付款
		case R.id.waitPay:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "1";
			requestType = "1";
			startRequestUrl();
			break;
		// 待评价
		case R.id.waitAssessment:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "4";
			requestType = "1";
			startRequestUrl();
			break;
		// 已完成
		case R.id.finish:
			showTipMsg("数据加载中.....");
			page = 0;
			status = "5";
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
				orderBeans.remove(positionNum);
				orderAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		// 初始化数据
		case "1":
			// Sends member_id, token and status in the URL query with no form, unlike the paging
			// and cancel requests.
			initData(Communication.UrlHead + "c=Order&a=myOrder&"
					+ "member_id="
					+ NursingApplication.getInstance().userBean.getId()
					+ "&token="
					+ NursingApplication.getInstance().userBean.getToken() + "&status="
					+ status, init_ok, ResultNo);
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
			initData(Communication.UrlHead + "c=Order&a=myOrder", moreForm,
					more_ok, MoreResultNo);
			break;
		// 删除订单
		case "3":
			// Cancel posts the order id kept in oid; success goes to refresh_ok, and failure goes
			// to ResultNo, where requestType 3 keeps the current rows.
			FormEncodingBuilder cancelForm = new FormEncodingBuilder();
			cancelForm.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			cancelForm.add("token", NursingApplication.getInstance().userBean
					.getToken());
			cancelForm.add("order_id", oid);
			initData(Communication.UrlHead + "c=Order&a=cancleOrder", cancelForm, refresh_ok,
					ResultNo);
			break;
		}
	}

	/**
	 * 付款
	 * 
	 * @param order_id
	 */
	public void paymont(String order_id) {
		// The scan below stores the order's index for onActivityResult; if several rows share the
		// id the last one wins, and if none matches, positionNum keeps its earlier value.
		oid = order_id;
		// the row of this order, which a paid result (4000) takes off the list
		for (int i = 0; i < orderBeans.size(); i++) {
			if (orderBeans.get(i).getId().equals(order_id)) {
				positionNum = i;
			}
		}
		Intent intent = new Intent();
		intent.setClass(OrderActivity2.this, OrderDetailTestActivity.class);
		intent.putExtra("oid", oid);
		// The result of this screen comes back in onActivityResult under Struts.order_detail.
		startActivityForResult(intent, Struts.order_detail);
	}

	/**
	 * cancle
	 * 
	 * @param order_id
	 */
	public void deletOrder(String order_id) {
		oid = order_id;
		// The cancel request starts at once with a loading tip and no confirmation step.
		showTipMsg("删除订单中.....");
		requestType = "3";
		startRequestUrl();
	}

	/**
	 * 评价
	 * 
	 * @param order_id
	 */
	public void assment(String order_id) {
		oid = order_id;
		Intent intent = new Intent();
		intent.setClass(OrderActivity2.this, AssessmentListActivity.class);
		intent.putExtra("oid", oid);
		// Started without a result, so the list is not changed when the review screen closes.
		startActivity(intent);
	}

	/**
	 * 查看状态
	 * 
	 * @param order_id
	 */
	public void selsectState(String order_id) {
		oid = order_id;
		Intent intent = new Intent();
		intent.setClass(OrderActivity2.this, OrderStateActivity.class);
		intent.putExtra("oid", oid);
		// Also started without a result, so returning from the status screen does not refresh the
		// list.
		startActivity(intent);
	}
}
