/*
 * Shows one employee's comments filtered by rating. The employee id and the starting filter come
 * from the launching intent, the matching radio button is checked, and the list is fetched from
 * the comment endpoint. Every fetch is answered through the handler built in onCreate. The first
 * success creates the adapter, and later successes swap the rows inside the same list so the
 * adapter keeps seeing them. A rating button re-requests with its code, and a failed fetch empties
 * any shown rows and toasts the server's message.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.adapter.AssessmentAdapter;
import com.jalbeza.bean.AssessmentBean;
import com.jalbeza.common.Communication;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 查看评论
 */
public class AssessmentOrderListActivity extends BaseActivity {

	/**
	 * Message codes handed to initData. The handler also receives ResultNo, where the request failed
	 * and the server's errMsg is shown, and MoreResultNo, where there is no more data.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	private final int refresh_ok = 1003;

	/**
	 * List that shows the comments and reports the end of a refresh through onRefreshFinished.
	 */
	private AutoRefreshListView assessmentList;
	private List<AssessmentBean> assessmentBeans;
	private String employee_id;
	private String type = "0";// 0全部1差评3中评5好评
	private AssessmentAdapter assessmentAdapter;

	private RadioButton allAssessment;
	private RadioButton goodAssessment;
	private RadioButton midAssessment;
	private RadioButton badAssessment;

	private TextView title_text;
	private Button title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_list);
		showTipMsg("数据加载中.....");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// The first success takes the server's list object itself, so this reference
					// must stay the one handed to the adapter in adapterComment.
					assessmentBeans = baseBean.getData().getComment_list();
					adapterComment();
					break;
				case refresh_ok:
					mProgressDialog.dismiss();
					// Clearing and refilling in place, rather than reassigning, keeps the adapter
					// bound to the rows it displays.
					assessmentBeans.clear();
					assessmentBeans.addAll(baseBean.getData().getComment_list());
					assessmentAdapter.notifyDataSetChanged();
					assessmentList.onRefreshFinished(true);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// Before the first success the list is still null, so rows are cleared only
					// once an adapter exists.
					if (assessmentAdapter != null) {
						assessmentBeans.clear();
						assessmentAdapter.notifyDataSetChanged();
					}
					Toast.makeText(AssessmentOrderListActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case MoreResultNo:
					assessmentList.onRefreshFinished(false);
					Toast.makeText(AssessmentOrderListActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The intent is read first because setBtn and the request URL both use type and
		// employee_id. findAllView must run before setBtn, which checks one of the radio buttons
		// it looks up.
		getIntentData();
		findAllView();
		setBtn();
		// Example: employee_id 7 with type 5 requests the comment URL ending in
		// &employee_id=7&type=5, and its success is reported as init_ok.
		initData(Communication.UrlHead + "c=Index&a=comment" + "&employee_id=" + employee_id + "&type=" + type, init_ok, ResultNo);
	}

	private void setBtn() {
		// A type other than 0, 5, 3 or 1 leaves every radio button unchecked.
		switch (type) {
		case "0":
			allAssessment.setChecked(true);
			break;
		case "5":
			goodAssessment.setChecked(true);
			break;
		case "3":
			midAssessment.setChecked(true);
			break;
		case "1":
			badAssessment.setChecked(true);
			break;
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		employee_id = intent.getStringExtra("employee_id");
	}

	private void findAllView() {
		assessmentList = (AutoRefreshListView) findViewById(R.id.assessmentList);
		allAssessment = (RadioButton) findViewById(R.id.allAssessment);
		goodAssessment = (RadioButton) findViewById(R.id.goodAssessment);
		midAssessment = (RadioButton) findViewById(R.id.midAssessment);
		badAssessment = (RadioButton) findViewById(R.id.badAssessment);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("评价");
		title_left = (Button) findViewById(R.id.title_left_btn);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AssessmentOrderListActivity.this.finish();
			}
		});
	}

	private void adapterComment() {
		assessmentAdapter = new AssessmentAdapter(this, assessmentBeans);
		assessmentList.setAdapter(assessmentAdapter);
	}

	/**
	 * Maps the clicked radio button to the server's rating code and refetches. An id outside the
	 * four keeps the current type but still reloads.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.allAssessment:
			type = "0";
			break;
		case R.id.goodAssessment:
			type = "5";
			break;
		case R.id.midAssessment:
			type = "3";
			break;
		case R.id.badAssessment:
			type = "1";
			break;
		}
		showTipMsg("数据加载中.....");
		// Until a first load has built the adapter, a filter's list is a first load too.
		initData(Communication.UrlHead + "c=Index&a=comment" + "&employee_id=" + employee_id + "&type=" + type,
				assessmentAdapter == null ? init_ok : refresh_ok, ResultNo);
	}
}
