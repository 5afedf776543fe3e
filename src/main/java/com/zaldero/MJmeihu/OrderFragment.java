/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list filtered by a status tab.
 * Every load goes through startRequestUrl, which posts member id, token, status and page to the
 * orders endpoint through the inherited initData. The reply arrives as a message on the handler
 * built in onActivityCreated, which reads the parsed orders from baseBean. A first load or a tab
 * change replaces the rows, a footer pull appends the next page, and a header pull reloads page 0.
 * The shared page and status fields must be set before each startRequestUrl call, because the
 * request reads them at that moment.
 */
package com.zaldero.MJmeihu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalbeza.adapter.OrderAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
	private AutoRefreshListView orderList;
	private OrderAdapter orderAdapter;
	private List<CommonBean> orderBeans;
	private View rootView;
	private RadioButton allOrder, waitPay, servering, waitAssessment, backOrder;
	private final int init_ok = 1001;
	private int page = 0;
	private final int more_ok = 1002;
	private String status = "0";
	private String orderId;
	private int positionNum;
	private RelativeLayout title;
	private boolean IsLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls so the list state survives. It is detached from
		// any previous parent first, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_nursing, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// IsLoad makes the handler, the view lookup and the first request happen once per fragment
		// instance, even when onActivityCreated runs again.
		if (!IsLoad) {
			IsLoad = true;
			handler = new Handler() {
				@SuppressLint("ShowToast")
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case init_ok:
						// On the first success, the list object from the reply becomes orderBeans
						// itself and the adapter is built around it. Later successes refill that
						// same list in place, so the adapter keeps one backing list.
						if (orderAdapter == null) {
							orderBeans = baseBean.getData().getOrders();
							adapterOrder();
						} else {
							orderBeans.clear();
							orderBeans.addAll(baseBean.getData().getOrders());
							orderAdapter.notifyDataSetChanged();
							orderList.onRefreshFinished(true);
						}
						orderList.onRefreshFinished(false);
						mProgressDialog.dismiss();
						break;
					// Appends the next page to the rows already shown. This relies on the adapter
					// already existing, which holds because paging is only reachable from the
					// footer listener set in adapterOrder.
					case more_ok:
						mProgressDialog.dismiss();
						orderBeans.addAll(baseBean.getData().getOrders());
						orderAdapter.notifyDataSetChanged();
						orderList.onRefreshFinished(true);
						break;
					// A failed full load empties any rows shown and displays the server's error
					// text from baseBean.
					case ResultNo:
						mProgressDialog.dismiss();
						if (orderAdapter != null) {
							orderBeans.clear();
							orderAdapter.notifyDataSetChanged();
						}
						Toast.makeText(getActivity(),
								baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
						break;
					// Used for failed footer and header reloads: the rows stay and only the
					// refresh indicator is reset.
					case MoreResultNo:
						orderList.onRefreshFinished(false);
						Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_LONG).show();
						break;
					}
					super.handleMessage(msg);
				};
			};
			showTipMsg("数据加载中.....");
			findAllView();
			page = 0;
			requestType = "1";
			// The first load asks for page 0 with the default status "0".
			startRequestUrl();
		}
	}

	private void findAllView() {
		title = (RelativeLayout) rootView.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		orderList = (AutoRefreshListView) rootView.findViewById(R.id.orderList);
		orderList.setIsFooterVisible(true);
		orderList.setIsHeadVisible(true);
		allOrder = (RadioButton) rootView.findViewById(R.id.allOrder);
		waitPay = (RadioButton) rootView.findViewById(R.id.waitPay);
		servering = (RadioButton) rootView.findViewById(R.id.servering);
		waitAssessment = (RadioButton) rootView
				.findViewById(R.id.waitAssessment);
		backOrder = (RadioButton) rootView.findViewById(R.id.backOrder);
		allOrder.setOnClickListener(this);
		waitPay.setOnClickListener(this);
		servering.setOnClickListener(this);
		waitAssessment.setOnClickListener(this);
		backOrder.setOnClickListener(this);
	}

	/**
	 * Builds the adapter and wires item taps and both refresh gestures; it runs only on the first
	 * successful load.
	 */
	private void adapterOrder() {
		orderAdapter = new OrderAdapter(getActivity(), orderBeans);
		orderList.setAdapter(orderAdapter);
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setAction(".OrderDetailActivity");
				// List positions are offset by one from orderBeans, so a tap at position 3 opens
				// orderBeans index 2. That index is kept in positionNum for onActivityResult.
				positionNum = position - 1;
				orderId = orderBeans.get(position - 1).getId();
				intent.putExtra("orderId", orderId);
				startActivityForResult(intent, Struts.order_detail);
			}
		});
		orderList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {
				// A type "3" reload replaces the list on success like a first load. On failure it
				// reports MoreResultNo, so the rows stay.
				page = 0;
				requestType = "3";
				startRequestUrl();
			}

			@Override
			public void toFooterRefresh() {
				// page is incremented before the request, so after page 0 has loaded, the first
				// footer pull asks for p=1.
				page++;
				requestType = "2";
				startRequestUrl();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab starts over from page 0 with request type 1, so a success replaces the rows.
		// The chosen status stays in effect for later footer and header pulls.
		switch (v.getId()) {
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
			// When the detail screen returns RESULT_OK, the tapped row is dropped using the index
			// saved when it was opened, without reloading from the server.
			if (resultCode == getActivity().RESULT_OK) {
				orderBeans.remove(positionNum);
				orderAdapter.notifyDataSetChanged();
			}
			break;

		}
	}

	@Override
	public void startRequestUrl() {
		// All three types send the same parameters. They differ only in which message codes report
		// success and failure: "1" uses init_ok/ResultNo, "2" uses more_ok/MoreResultNo, and "3"
		// uses init_ok/MoreResultNo.
		switch (requestType) {
		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			// p is the page counter sent as text, for example "0" for the first page.
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			builder.add("status", status);
			builder.add("p", page + "");
			initData(Communication.UrlHead + "c=Member&a=orders", builder,
					init_ok, ResultNo);
			break;
		case "2":
			FormEncodingBuilder builderAdd = new FormEncodingBuilder();
			builderAdd.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builderAdd.add("token", NursingApplication.getInstance().userBean
					.getToken());
			builderAdd.add("status", status);
			builderAdd.add("p", page + "");
			initData(Communication.UrlHead + "c=Member&a=orders", builderAdd,
					more_ok, MoreResultNo);
			break;
		case "3":
			FormEncodingBuilder builderRe = new FormEncodingBuilder();
			builderRe.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builderRe.add("token", NursingApplication.getInstance().userBean
					.getToken());
			builderRe.add("status", status);
			builderRe.add("p", page + "");
			initData(Communication.UrlHead + "c=Member&a=orders", builderRe,
					init_ok, MoreResultNo);
			break;
		}
	}

}
