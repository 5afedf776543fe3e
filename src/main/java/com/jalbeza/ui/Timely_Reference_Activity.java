/*
 * Shows a paged list fetched from the server for one of three type values chosen by radio buttons,
 * and opens a detail screen for a tapped row. Each request goes through the inherited
 * startRequestUrl and initData, which are given a success code and a failure code that the handler
 * below switches on, reading the response from the inherited baseBean. A first-page load replaces
 * the list contents, and a footer load appends the next page. The page, type and requestType
 * fields are shared state that each click or refresh sets before calling startRequestUrl.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.TimelyReferenceAdapter;
import com.jalbeza.bean.AntenatalListBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 实时资讯
 * */
public class Timely_Reference_Activity extends BaseActivity {

	private RadioButton diet_rbtn, outWalk_rbtn, yunbei_rbtn;
	private final int init_ok = 1001, refresh_ok = 1003;
	private AutoRefreshListView TimeRefer_list;
	private List<AntenatalListBean> antenatallistBeans;
	private TimelyReferenceAdapter timeAdapter;
	private int page = 0, type = 1;
	private final int more_ok = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timelyreference_nursing);
		// Each case reads the same baseBean, so only one request's result is handled per message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// The first successful load builds the adapter around the returned list; later
					// loads clear and refill that same list object, so the adapter keeps seeing
					// the current rows.
					if (timeAdapter == null) {
						antenatallistBeans = baseBean.getData()
								.getAntenatal_list();
						adapterPostpartum();
					} else {
						antenatallistBeans.clear();
						antenatallistBeans.addAll(baseBean.getData()
								.getAntenatal_list());
						timeAdapter.notifyDataSetChanged();
					}
					TimeRefer_list.onRefreshFinished(true);
					break;
				// A failed first-page load empties the shown list, so rows from the previous type
				// or page do not stay on screen under the error toast.
				case ResultNo:
					mProgressDialog.dismiss();
					TimeRefer_list.onRefreshFinished(false);
					if (timeAdapter != null) {
						antenatallistBeans.clear();
						timeAdapter.notifyDataSetChanged();
					}
					Toast.makeText(Timely_Reference_Activity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// When loading more fails, the rows already shown are kept.
				case MoreResultNo:
					TimeRefer_list.onRefreshFinished(false);
					Toast.makeText(Timely_Reference_Activity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				// requestType "2" is only set by the footer listener, which is registered after
				// the adapter exists, so timeAdapter is not null here.
				case more_ok:
					mProgressDialog.dismiss();
					antenatallistBeans.addAll(baseBean.getData()
							.getAntenatal_list());
					timeAdapter.notifyDataSetChanged();
					TimeRefer_list.onRefreshFinished(true);
					break;
				default:
					break;
				}
			};
		};
		showTipMsg("数据加载中.....");
		findviewAll();
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * 绑定控件
	 * */
	private void findviewAll() {
		setTitle("实时资讯");
		diet_rbtn = (RadioButton) findViewById(R.id.diet_rbtn);
		outWalk_rbtn = (RadioButton) findViewById(R.id.outWalk_rbtn);
		yunbei_rbtn = (RadioButton) findViewById(R.id.yunbei_rbtn);
		TimeRefer_list = (AutoRefreshListView) findViewById(R.id.TimeRefer_list);
		// The footer is shown so the list can fire toFooterRefresh for the next page.
		TimeRefer_list.setIsFooterVisible(true); // 显示
	}

	/**
	 * 点击事件
	 * */
	public void doClick(View v) {
		// Each button sets its own type (1, 2 or 3), resets page to 0 and requests a fresh first
		// page, whose result replaces the list through init_ok.
		switch (v.getId()) {
		case R.id.diet_rbtn:
			showTipMsg("数据加载中.....");
			type = 1;
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.outWalk_rbtn:
			showTipMsg("数据加载中.....");
			type = 2;
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.yunbei_rbtn:
			showTipMsg("数据加载中.....");
			type = 3;
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		default:
			break;

		}
	}

	/**
	 * 产后
	 * */
	private void adapterPostpartum() {
		timeAdapter = new TimelyReferenceAdapter(Timely_Reference_Activity.this,	antenatallistBeans);
		TimeRefer_list.setAdapter(timeAdapter);
		TimeRefer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("tag", "该item的索引值：" + position);
				Intent intent = new Intent();
				// The click position is shifted down by one before indexing, so position 1 maps to
				// the first bean.
				intent.putExtra("Id", antenatallistBeans.get(position - 1)
						.getId());
				intent.putExtra("url", antenatallistBeans.get(position - 1)
						.getUrl());
				intent.setClass(Timely_Reference_Activity.this,
						Timely_ReferenceDetailActivity.class);
				// Request code 4288 is matched in onActivityResult.
				startActivityForResult(intent, 4288);
			}
		});

		TimeRefer_list
				.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

					@Override
					public void toHeadRefresh() {
						page = 0;
						requestType = "1";
						startRequestUrl();
					}

					@Override
					public void toFooterRefresh() {
						// Example: after the first page (p=0), two footer pulls request p=1 and
						// then p=2 with the same type.
						page++;
						requestType = "2";
						startRequestUrl();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4288:
			// A success result from the detail screen is passed on to this screen's caller, and
			// this screen closes.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			// Example: type 2 and page 0 give the URL head followed by
			// "c=Other&a=antenatalList&type=2&p=0".
			initData(
					Communication.UrlHead + "c=Other&a=antenatalList" + "&type="
							+ type + "&p=" + page, init_ok, ResultNo);
			break;
		case "2":
			// 加载更多：结果追加到列表末尾
			initData(
					Communication.UrlHead + "c=Other&a=antenatalList" + "&type="
							+ type + "&p=" + page, more_ok, MoreResultNo);
			break;
		default:
			break;
		}
	}
}
