/*
 * Shows the comments for one order as a paged list. onCreate reads the order id from the intent,
 * binds the views and asks for page 0 with requestType "1". On success the handler builds the
 * adapter and hooks up footer loading. Each footer load increments page and requests with
 * requestType "2", whose success appends to the same list. startRequestUrl and the handler share
 * the inherited requestType and baseBean, and the result codes handed to initData decide which
 * handler branch runs.
 */
package com.jalbeza.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.adapter.AssessmentListAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class AssessmentListActivity extends BaseActivity {

	private AutoRefreshListView assessmentList;
	private TextView title_text;
	private Button title_left;
	private AssessmentListAdapter assessmentAdapter;
	// 评论
	private List<CommonBean> assessmentBeans;

	/**
	 * Order id from the intent extra "oid", sent with every page request.
	 */
	private String oid;

	/**
	 * Success codes for initData: 1001 replaces the list and 1002 appends a page.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;

	/**
	 * Zero-based page sent as "p"; it is reset in onCreate and advanced before each footer load.
	 */
	private int page = 0;// 评论数据页

	private String employee_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessmentlist);
		showTipMsg("数据加载中.....");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// 获取评论数据成功
					mProgressDialog.dismiss();
					// adapterComment hands this same list object to a new adapter, so later addAll
					// calls show up through notifyDataSetChanged.
					assessmentBeans = baseBean.getData().getMas();
					adapterComment();
					break;
				case more_ok:
					// Relies on init_ok having run first, since only that branch sets
					// assessmentBeans and assessmentAdapter.
					assessmentBeans.addAll(baseBean.getData().getMas());
					assessmentAdapter.notifyDataSetChanged();
					assessmentList.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// If no adapter exists yet, assessmentBeans is still unset, so only the toast
					// runs.
					if (assessmentAdapter != null) {
						assessmentBeans.clear();
						assessmentAdapter.notifyDataSetChanged();
					}
					Toast.makeText(AssessmentListActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;

				case MoreResultNo:
					// A failed next page keeps the loaded rows and only ends the footer refresh.
					assessmentList.onRefreshFinished(false);
					Toast.makeText(AssessmentListActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		getIntentData();
		findAllView();
		showTipMsg("数据加载中.....");
		page = 0;
		requestType = "1";
		startRequestUrl();
	}

	private void getIntentData() {
		oid = getIntent().getStringExtra("oid");
	}

	private void findAllView() {
		assessmentList = (AutoRefreshListView) findViewById(R.id.assessmentList);
		assessmentList.setIsFooterVisible(true);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("评价列表");
		title_left = (Button) findViewById(R.id.title_left_btn);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 评论
	private void adapterComment() {
		assessmentAdapter = new AssessmentListAdapter(this, assessmentBeans);
		assessmentList.setAdapter(assessmentAdapter);
		// The listener is attached only after the first page arrives, so a footer load cannot
		// start before the list exists.
		assessmentList
				.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
					@Override
					public void toHeadRefresh() {
					}

					@Override
					public void toFooterRefresh() {
						// Advancing first makes the form carry the next page: after page 0 the
						// request sends p=1.
						page++;
						requestType = "2";
						startRequestUrl();
					}
				});
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		FormEncodingBuilder builder;
		// Both branches send the same form and differ only in the result codes: the success code
		// decides whether the handler replaces or appends, and a failed next page keeps the list.
		switch (requestType) {
		//评价列表
		case "1":
			builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance()
					.userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			builder.add("p", page + "");
			builder.add("oid", oid);
			initData(Communication.UrlHead + "c=Order&a=comment", builder,
					init_ok, ResultNo);
			break;

		// 评价更多
		case "2":
			builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance()
					.userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			builder.add("p", page + "");
			builder.add("oid", oid);
			initData(Communication.UrlHead + "c=Order&a=comment", builder,
					more_ok, MoreResultNo);
			break;
		}
	}
}
