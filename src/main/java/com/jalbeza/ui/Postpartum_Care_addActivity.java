/*
 * Collects a visit time and an address before an order screen for postpartum care can open.
 * doClick starts the address picker or the time picker for a result, and onActivityResult stores
 * what each returns and updates the matching label. nextActivity sends the user on only once both
 * are set. It forwards the launching intent's Service_info extra, the chosen address and the
 * combined start time. When that order screen later reports Struts.result_ok, this screen passes
 * the same code to its own caller and closes.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.common.Struts;
import com.jalbeza.common.common;
import com.jalbeza.common.strCommon;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.Date;

/**
 * 定制产后护理
 * 
 */
public class Postpartum_Care_addActivity extends BaseActivity {

	/**
	 * Shared by doClick and nextActivity; each branch builds a new Intent before using it.
	 */
	private Intent intent;
	private TextView dateSelect;
	private TextView address;
	/**
	 * The picked day and hour joined as plain strings; onActivityResult parses this joined string
	 * with the pattern yyyyMMddHHmm.
	 */
	private String startTime;
	// 用来保存修改的时间日期
	private String selectTime = "";
	/**
	 * Sent back to TimeWidgetActivity with selectTime on each later pick; both stay empty until
	 * the first time result.
	 */
	private String selectHour = "";

	/**
	 * Null until an address result arrives; nextActivity refuses to continue while it is null.
	 */
	private AddressBean addressBean;
	/**
	 * Kept so nextActivity can forward the Service_info extra that started this screen.
	 */
	private Intent MainIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpartum_care_add);
		MainIntent = getIntent();
		findAllView();
	}

	/**
	 * 找到所有控件
	 */
	private void findAllView() {
		setTitle("产后护理");

		dateSelect = (TextView) findViewById(R.id.dateSelect);
		address = (TextView) findViewById(R.id.address);
	}

	/**
	 * Picks the action by view id; both pickers are started for a result and are told apart later
	 * by their request codes.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RlAddress:
			intent = new Intent(this, AddressActivity.class);
			intent.putExtra("IsUsed", true);
			startActivityForResult(intent, Struts.post_address);
			break;
		// 选择时间
		case R.id.ppt_care_RlTime:
			intent = new Intent();
			intent.setClass(this, TimeWidgetActivity.class);
			// 传值，修改时用
			intent.putExtra("selectHour", selectHour);
			intent.putExtra("selectTime", selectTime);
			this.startActivityForResult(intent, Struts.post_time);
			break;
		case R.id.ppt_care_add_nextbtn:
			nextActivity();
			break;
		}
	}

	/**
	 * 开始验证并且进入下一页
	 */
	private void nextActivity() {
		// 判断时间是否已经选择
		if (strCommon.isEmpty(selectTime)) {
			// The time is checked first, so with nothing chosen only the time toast appears.
			common.showToastShort(this, "请先选择时间");
		} else
		// 判断地址是否已经选择
		if (addressBean == null) {
			common.showToastShort(this, "请先选择地址");
		} else {
			intent = new Intent();
			intent.setClass(this, Postpartum_Care_OrderActivity.class);

			Bundle bb = new Bundle();
			// Service_info is passed on unchanged from the launching intent.
			bb.putSerializable("Service_info",
					MainIntent.getSerializableExtra("Service_info"));
			bb.putSerializable("addressBean", addressBean);
			// startTime goes in as a plain extra, while the two serializable objects travel in the
			// bundle added next.
			intent.putExtra("startTime", startTime);
			intent.putExtras(bb);
			// The base_next request code routes the order screen's answer to the base_next case
			// below.
			startActivityForResult(intent, Struts.base_next);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.post_time:
			// A cancelled pick leaves the earlier time untouched.
			if (resultCode == RESULT_OK) {
				selectHour = data.getStringExtra("selectHour");
				selectTime = data.getStringExtra("selectTime");
				startTime = selectTime + selectHour;

				// The label changes only when an hour came back, but startTime and selectTime are
				// stored either way.
				if (!selectHour.equals("")) {
					Date date = timeCommon.getDateFromString(selectTime
							+ selectHour, "yyyyMMddHHmm");
					// Called with an offset of 0 to turn the parsed date into the yyyy-MM-dd HH:mm
					// text shown in the label.
					String timeValue = timeCommon.getTimeAfter(date, 0,
							"yyyy-MM-dd HH:mm");
					dateSelect.setText(timeValue);
				}

			}
			break;
		case Struts.post_address:
			if (requestCode == Struts.post_address && resultCode == RESULT_OK) {

				addressBean = (AddressBean) data
						.getSerializableExtra("address");
				// The label shows the address and the unit number joined by one space.
				address.setText(addressBean.getAddress() + " "
						+ addressBean.getUnit_no());

			}
			break;
		case Struts.base_next:
			// Compares against Struts.result_ok rather than RESULT_OK, and hands that same code up
			// before closing.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		}
	}
}
