/*
 * Lists technicians for the store, service and start time passed in by the launching intent, and
 * loads them page by page from a server URL built in startRequestUrl. onCreate installs the
 * message handler, reads the extras, finds the list view and requests the first page with
 * requestType "1". The first successful reply builds the adapter and registers the click and
 * footer-refresh listeners. Each later footer pull raises page and requests type "2", which
 * appends rows. Tapping a technician opens the order page for a result; if it answers
 * Struts.result_ok, this page also returns result_ok and finishes.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalbeza.adapter.Daodian_TecAdapter;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.StoreBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 产后护技师列表
 */
public class Daodian_TecActivity extends BaseActivity {

	/**
	 * onItemClick reads commonBeans at position - 1, so list positions run one ahead of data
	 * indices.
	 */
	private AutoRefreshListView daodianList;
	private Daodian_TecAdapter daodian_TecAdapter; 
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	/**
	 * Backing list shared with the adapter. The first success assigns the server's list itself,
	 * and later replies change it in place so the adapter keeps seeing the same object.
	 */
	private List<CommonBean> commonBeans;
	private AddressBean addressBean;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daodian_tec);
		// Message codes: init_ok and more_ok mean a first load or a next page succeeded. ResultNo
		// means a failed first load and MoreResultNo a failed next page. Each pair is handed to initData
		// in startRequestUrl.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case ResultNo:
						mProgressDialog.dismiss();
						if (daodian_TecAdapter != null) {
							// A failed reload after the list is shown empties it, so stale
							// technicians are not left visible with the error.
							commonBeans.clear();
							daodian_TecAdapter.notifyDataSetChanged();
						}
						Toast.makeText(Daodian_TecActivity.this,
								baseBean.getData().getErrMsg(),
								Toast.LENGTH_LONG).show();
						break;
					case init_ok:
						mProgressDialog.dismiss();
						if (daodian_TecAdapter == null) {
							// First success: the adapter does not exist yet, so take the server
							// list directly and build the adapter around it.
							commonBeans = baseBean.getData().getMas();
							adapterMaternityMatron();
						} else {
							// Clear and addAll rather than reassign, because the adapter holds a
							// reference to this list object.
							commonBeans.clear();
							commonBeans.addAll(baseBean.getData().getMas());
							daodian_TecAdapter.notifyDataSetChanged();
							daodianList.onRefreshFinished(true);
						}
						break;
					case more_ok:
						// Only reachable after the adapter exists, since the footer listener that
						// requests more_ok is registered in adapterMaternityMatron.
						commonBeans.addAll(baseBean.getData().getMas());
						daodian_TecAdapter.notifyDataSetChanged();
						daodianList.onRefreshFinished(true);
						break;
					case MoreResultNo:
						daodianList.onRefreshFinished(false);
						Toast.makeText(Daodian_TecActivity.this,"无更多数据", Toast.LENGTH_LONG).show();
						break;
						
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");
		getIntentData();
		findAllView();
		// Selects the first-page branch of startRequestUrl.
		requestType = "1";
		startRequestUrl();
	}

	private void findAllView() {
		setTitle("技师列表");
		daodianList = (AutoRefreshListView) findViewById(R.id.daodianList);
	}
	private Intent MainIntent;
	private String startTime; // 预约开始时间
	private String store_id; // 门店id
	private String service_id; // 服务id
	private StoreBean storeBeans; // 门店实体
	/**
	 * storeBeans must be present in the intent, because both the request URL and the item click
	 * call its getId().
	 */
	private void getIntentData(){
		MainIntent = getIntent();
		startTime = MainIntent.getStringExtra("startTime");
		store_id = MainIntent.getStringExtra("store_id");
		service_id = MainIntent.getStringExtra("service_id");
		storeBeans = (StoreBean) MainIntent.getSerializableExtra("storeBeans");
	}
	
	/**
	 * Runs once, on the first successful load. It binds the adapter and registers the listeners
	 * that drive paging and ordering.
	 */
	private void adapterMaternityMatron() {
		daodian_TecAdapter = new Daodian_TecAdapter(this, commonBeans);
		daodianList.setAdapter(daodian_TecAdapter);
		daodianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				intent = new Intent();
				intent.setClass(Daodian_TecActivity.this, Postpartum_Care_OrderTestActivity.class);
				Bundle bundle = new Bundle();
				// Service_info is forwarded from the launching intent without being read here.
				bundle.putSerializable("Service_info", MainIntent.getSerializableExtra("Service_info"));
				bundle.putSerializable("commonBeans",commonBeans.get(position-1));
				bundle.putSerializable("storeBeans",storeBeans);
				intent.putExtra("startTime", startTime);
				// store_id is taken from storeBeans rather than from the store_id extra read in
				// getIntentData.
				intent.putExtra("store_id", storeBeans.getId());
				intent.putExtra("service_id", service_id);
				intent.putExtra("time_stamp", startTime);
				intent.putExtras(bundle);
				// Started with Struts.base_next so that onActivityResult can recognise the reply
				// from the order page.
				startActivityForResult(intent, Struts.base_next);
			}
		});
		daodianList
				.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

					@Override
					public void toHeadRefresh() {
					}

					@Override
					public void toFooterRefresh() {
						// page is raised before the request. It starts at 0, so the first footer
						// pull sends p=1 and the next sends p=2.
						page = page + 1;
						requestType = "2";
						startRequestUrl();
					}

				});
		mProgressDialog.dismiss();
	}
	
	@Override
	public void startRequestUrl() {

		super.startRequestUrl();

		String Url;
		// The two branches build the same query and differ in the message codes passed on, so a
		// reply either replaces or appends rows.
		switch (requestType) {
			case "1": // 初始化
				Url = Communication.UrlHead + "c=Ma&a=maStoreList";
				Url += "&store_id="+storeBeans.getId();
				Url += "&time_stamp="+startTime;
				Url += "&service_id="+service_id;
				Url += "&p="+page;
				initData(Url, init_ok, ResultNo);
				break;
			case "2": // 上拉刷新
				Url = Communication.UrlHead + "c=Ma&a=maStoreList";
				Url += "&store_id="+storeBeans.getId();
				Url += "&time_stamp="+startTime;
				Url += "&p="+page;
				Url += "&service_id="+service_id;
				initData(Url, more_ok, MoreResultNo);
				break;
		}
	}
	private int page=0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 订单页返回4400时一并关闭本页
		if (requestCode == Struts.base_next && resultCode == Struts.result_ok) {
			// Passes the same result code back to this page's own caller.
			setResult(Struts.result_ok);
			finish();
		}
	}
}
