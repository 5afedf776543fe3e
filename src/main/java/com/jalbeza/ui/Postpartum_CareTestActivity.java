/*
 * Shows a paged list of care service items with a reload at the head, load-more at the footer, and
 * two filter buttons. onCreate sets a handler that matches the codes passed to initData and either
 * replaces, appends or clears the list, then starts the first request. The sort, imp, fx and page
 * fields are shared state read by startRequestUrl each time it builds the query. A row tap opens
 * the detail screen, and a result_ok from it also closes this one.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalbeza.adapter.Postpartum_CareAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/*
 * 护理项目列表界面
 */
public class Postpartum_CareTestActivity extends BaseActivity {

	private final int init_ok = 1001;
	private final int more_ok = 1002;
	/**
	 * Same list object throughout after the first full load, since the adapter was built around
	 * it.
	 */
	private List<CommonBean> commonBeans;
	private Postpartum_CareAdapter postpartum_CareAdapter;// 产后护理的适配器
	private AutoRefreshListView listView = null;

	private String sort = "id";// 排序字段：id、recommend
	private String fx = "desc";
	/**
	 * Flag sent as imp: 0 after the all button, 1 after the choose button; head and footer
	 * refreshes reuse whichever value was set last.
	 */
	private String imp = "0";
	private int page = 0;// 页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpartum_care_maintest);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 1001 and 1002 replace or extend the list. ResultNo and MoreResultNo are the failure
				// codes given to initData.
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// Only the first successful full load creates the adapter and listeners; later
					// ones clear and refill commonBeans in place.
					if (postpartum_CareAdapter == null) {
						commonBeans = baseBean.getData().getService_list();
						adapterPostpartum();
					} else {
						commonBeans.clear();
						commonBeans.addAll(baseBean.getData().getService_list());
						postpartum_CareAdapter.notifyDataSetChanged();
					}
					listView.onRefreshFinished(true);
					break;

				case more_ok:
					commonBeans.addAll(baseBean.getData().getService_list());// 加上更多数据
					postpartum_CareAdapter.notifyDataSetChanged();
					listView.onRefreshFinished(true);
					break;

				case ResultNo:
					mProgressDialog.dismiss();
					// On a failed full load the old rows are removed, so an earlier filter's
					// results are not left showing.
					listView.onRefreshFinished(false);
					if (postpartum_CareAdapter != null) {
						commonBeans.clear();// 清空原来的数据
						postpartum_CareAdapter.notifyDataSetChanged();
					}
					Toast.makeText(Postpartum_CareTestActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;

				case MoreResultNo:// 没有更多数据
					listView.onRefreshFinished(false);
					// Example: page 4 after load-more drops back to 3 when nothing came, so the
					// next load-more requests 4 again.
					page--;// 下次仍请求这一页
					Toast.makeText(Postpartum_CareTestActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		showTipMsg("数据加载中.....");
		findAllView();
		requestType = "1";
		startRequestUrl();

	}

	/**
	 * 设置产后护理的适配器
	 */
	private void adapterPostpartum() {
		postpartum_CareAdapter = new Postpartum_CareAdapter(Postpartum_CareTestActivity.this, commonBeans);
		listView.setAdapter(postpartum_CareAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.i("tag", "该item的索引值：" + arg2);
				Intent intent = new Intent();
				// Positions are shifted by one, so position 1 maps to commonBeans index 0.
				intent.putExtra("Id", commonBeans.get(arg2 - 1).getId());
				intent.setClass(Postpartum_CareTestActivity.this, Postpartum_Care_DetailActivity.class);
				startActivityForResult(intent, Struts.base_next);
			}
		});
		listView.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {
				page = 0;
				requestType = "1";
				startRequestUrl();
			}

			@Override
			public void toFooterRefresh() {
				// The page is raised before the request; more_ok keeps it and MoreResultNo undoes
				// it.
				page++;
				requestType = "2";
				startRequestUrl();
			}
		});

	}

	/**
	 * 初始化view
	 */
	private void findAllView() {
		this.setTitle("项目列表");
		listView = (AutoRefreshListView) this.findViewById(R.id.postpartum_care_list);
		listView.setIsFooterVisible(true);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		// Both buttons set page to 0 and set sort and imp together, so the reload uses a matching
		// pair.
		case R.id.post_care_all_btn:
			showTipMsg("数据加载中.....");
			page = 0;
			sort = "id";
			imp = "0";
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.post_care_choose_btn:
			showTipMsg("数据加载中.....");
			page = 0;
			sort = "recommend";
			requestType = "1";
			imp = "1";
			startRequestUrl();
			break;
		}
	}

	/**
	 * 详情页返回4400时一并关闭本页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.base_next:
			// Passes result_ok up and finishes, so this list closes along with the detail screen.
			if (resultCode == Struts.result_ok) {
				this.setResult(Struts.result_ok);
				this.finish();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Both cases build the same URL, now with imp after sort; only the codes for the handler
		// differ. Example: choose button gives sort=recommend&imp=1&fx=desc&p=0.
		switch (requestType) {
		case "1":
			initData(Communication.UrlHead + "c=Index&a=hl" + "&sort=" + sort + "&imp=" + imp + "&fx=" + fx + "&p=" + page, init_ok,
					ResultNo);
			break;

		case "2":
			initData(Communication.UrlHead + "c=Index&a=hl" + "&sort=" + sort + "&imp=" + imp + "&fx=" + fx + "&p=" + page, more_ok,
					MoreResultNo);

			break;
		}
	}

}
