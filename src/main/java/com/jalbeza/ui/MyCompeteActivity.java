/*
 * Shows the user's bids in one list view that switches between two data sets taken from the same
 * myAuction reply: compete orders, or employee info. requestType picks which request
 * startRequestUrl builds, and tastuds picks which part of the shared baseBean the handler shows
 * when a load succeeds. Callers must set these fields, and id for ending a bid, before calling
 * startRequestUrl. Each data set keeps its own adapter, and both share my_competeList.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.Compete_NoAdapter;
import com.jalbeza.adapter.MyComepeteAdapter;
import com.jalbeza.bean.CompeteOrderBean;
import com.jalbeza.bean.EmployeeBeanInfo;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class MyCompeteActivity extends BaseActivity {
	private final int init_ok = 1001;
	private int page = 0;
	private final int more_ok = 1002;
	private final int dele_ok = 3001;
	/**
	 * Picks the list that a successful load fills: "1" shows compete orders through
	 * mycompeteAdapter, and any other value shows employee info through compete_NoAdapter. doClick
	 * sets it before each load.
	 */
	private String tastuds = "1";
	// 我的竞价
	public MyComepeteAdapter mycompeteAdapter;
	public RadioButton comepete_list;
	public RadioButton delet_mater;
	public AutoRefreshListView my_competeList;

	/**
	 * After the first load this list is refilled in place with clear and addAll, so
	 * mycompeteAdapter keeps the same list reference.
	 */
	private List<CompeteOrderBean> competeOrderBean;
	// 删除竞价
	public Compete_NoAdapter compete_NoAdapter;
	private List<EmployeeBeanInfo> employeeInfo;
	/**
	 * Order id stored by jieshu and read when requestType "3" builds its form.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_compete);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// The cases match the success and failure codes that startRequestUrl passes to
				// initData.
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					if (tastuds.equals("1")) {
						// The first reply creates the adapter. Later replies refill its list, and
						// the adapter is set again because the other tab's adapter may be on the
						// list view.
						if (mycompeteAdapter != null) {

							competeOrderBean.clear();
							competeOrderBean.addAll(baseBean.getData()
									.getCompeteOrder());
							mycompeteAdapter.notifyDataSetChanged();
							my_competeList.setAdapter(mycompeteAdapter);
						} else {
							competeOrderBean = baseBean.getData()
									.getCompeteOrder();
							adapter();
						}
					} else {
						if (compete_NoAdapter != null) {

							employeeInfo.clear();
							employeeInfo.addAll(baseBean.getData()
									.getEmployeeInfo());
							compete_NoAdapter.notifyDataSetChanged();
							my_competeList.setAdapter(compete_NoAdapter);
						} else {
							employeeInfo = baseBean.getData().getEmployeeInfo();
							Dele_adapter();
						}
					}

					break;
				// Both the load ("1") and the end-bid ("3") requests report failure with this
				// code.
				case ResultNo:
					mProgressDialog.dismiss();
					// a failed end of a bid ("3") keeps the list
					if (mycompeteAdapter != null && !requestType.equals("3")) {
						competeOrderBean.clear();
						mycompeteAdapter.notifyDataSetChanged();

					}
					Toast.makeText(MyCompeteActivity.this,
							baseBean.getData().getErrMsg(),
							Toast.LENGTH_LONG).show();

					break;
				// Reply to ending a bid: it shows the result text and does not reload the list.
				case dele_ok:
					Toast.makeText(MyCompeteActivity.this,
							baseBean.getData().getResult(),
							Toast.LENGTH_LONG).show();
					mProgressDialog.dismiss();
					break;
				}

				super.handleMessage(msg);
			}
		};
		findViewAll();

		showTipMsg("数据加载中.....");
		// With tastuds still at its default "1", the first screen shows compete orders.
		requestType = "1";
		startRequestUrl();
	}

	public void findViewAll() {
		setTitle("竞价列表");
		comepete_list = (RadioButton) findViewById(R.id.comepete_list);
		delet_mater = (RadioButton) findViewById(R.id.delet_mater);
		my_competeList = (AutoRefreshListView) findViewById(R.id.my_competeList);

	}

	/**
	 * 我的竞价
	 */
	public void adapter() {
		mycompeteAdapter = new MyComepeteAdapter(this, competeOrderBean);
		my_competeList.setAdapter(mycompeteAdapter);

	}

	// 删除竞价
	public void Dele_adapter() {
		compete_NoAdapter = new Compete_NoAdapter(this, employeeInfo);
		my_competeList.setAdapter(compete_NoAdapter);

	}

	/**
	 * Both buttons send the same request "1". Only tastuds differs, so which list is shown is
	 * decided when the reply arrives.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.comepete_list:
			showTipMsg("数据加载中.....");
			tastuds = "1";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.delet_mater:
			showTipMsg("数据加载中.....");
			tastuds = "2";
			requestType = "1";
			startRequestUrl();
			break;
		}

	}

	/**
	 * Stores the id first because the "3" branch of startRequestUrl reads the field, not a
	 * parameter.
	 */
	public void jieshu(String Id) {
		id = Id;
		showTipMsg("结束中......");
		requestType = "3";
		startRequestUrl();
	}

	/**
	 * Opens SelectCompeteActivity with the given id under the extra "id".
	 */
	public void select_compete(String Id) {

		Intent intent = new Intent();
		intent.setClass(this, SelectCompeteActivity.class);
		intent.putExtra("id", Id);
		startActivity(intent);

	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// "1" and "2" post the same member_id and token form to myAuction and differ only in their
		// result codes. "3" also posts id to overCompeteOrder.
		switch (requestType) {
		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token",
					NursingApplication.getInstance().userBean.getToken());
			initData(Communication.UrlHead + "c=Order&a=myAuction", builder, init_ok,
					ResultNo);
			break;
		case "2":
			FormEncodingBuilder build = new FormEncodingBuilder();
			build.add("member_id",
					NursingApplication.getInstance().userBean.getId());
			build.add("token",
					NursingApplication.getInstance().userBean.getToken());
			initData(Communication.UrlHead + "c=Order&a=myAuction", build, more_ok, MoreResultNo);
			break;

		case "3":
			FormEncodingBuilder b = new FormEncodingBuilder();
			b.add("member_id",
					NursingApplication.getInstance().userBean.getId());
			b.add("token",
					NursingApplication.getInstance().userBean.getToken());
			b.add("id", id);
			initData(Communication.UrlHead + "c=Order&a=overCompeteOrder", b, dele_ok,
					ResultNo);
			break;
		}
	}

}
