/*
 * Collects the options for a nursery-service booking and then opens the order summary screen with
 * them. doClick records each button press as a string code in a field, or steps the month counter,
 * or opens the date picker, address picker or coupon picker. Results from those pickers arrive in
 * onActivityResult. nextActivity checks that a date at least three days ahead and an address have
 * been chosen. It then passes every field as intent extras under the keys that
 * Nursery_Tec_OrderActivity reads.
 */
package com.jalbeza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Struts;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.Calendar;

public class Nursery_Tec_serviceActivity extends BaseActivity {
	private String ProjectId, DiscountPrice, OriginPrice, projectName;
	private Intent intent;
	private DiscountBean discountBean;
	private AddressBean addressBean;
	/**
	 * startTime holds the chosen date as yyyyMMdd. endTime holds the date on which the picker was
	 * first opened, in the same format, and is the base for the three-day check.
	 */
	private String startTime = "", endTime = "";
	/**
	 * Until a button is pressed these defaults are sent: no limit on age, region or star level,
	 * and "1" child.
	 */
	private String ageType = "0", regionType = "0", starType = "0",
			childrenType = "1", projectNameInt = null;
	private EditText Request;
	private TextView dateSelect, discountTitle, address, TvMontnCount;
	/**
	 * Kept between 1 and 10 by the cut and add buttons.
	 */
	private int monthCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_tec_set);
		getIntentData();
		findall();
	}

	public void findall() {
		setTitle("育婴师");
		dateSelect = (TextView) findViewById(R.id.dateSelect);
		Request = (EditText) findViewById(R.id.Request);
		TvMontnCount = (TextView) findViewById(R.id.TvMontnCount);
		// Shows the starting count of 1 before any button is pressed.
		TvMontnCount.setText(String.valueOf(monthCount));
		discountTitle = (TextView) findViewById(R.id.discountTitle);
		address = (TextView) findViewById(R.id.address);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.RlTime:
			showDate();
			break;
		case R.id.RlAddress:
			intent = new Intent(this, AddressActivity.class);
			// The chosen address returns under Struts.nur_address in the "address" extra.
			intent.putExtra("IsUsed", true);
			startActivityForResult(intent, Struts.nur_address);
			break;
		case R.id.age_35_below:
			ageType = "1";
			break;
		case R.id.age_35_45:
			ageType = "2";
			break;
		case R.id.age_45_above:
			ageType = "3";
			break;
		case R.id.age_unlimited:
			ageType = "0";
			break;

		case R.id.region_south:
			regionType = "1";
			break;
		case R.id.region_north:
			regionType = "2";
			break;
		case R.id.region_JZH:
			regionType = "3";
			break;
		case R.id.region_unlimited:
			regionType = "0";
			break;

		case R.id.star3:
			starType = "3";
			break;
		case R.id.star4:
			starType = "4";
			break;
		case R.id.star5:
			starType = "5";
			break;
		case R.id.starUnlimited:
			starType = "0";
			break;

		case R.id.nextBtn:
			nextActivity();
			break;
		case R.id.RlSale:
			// The current coupon, which may be null, is sent to the coupon screen, with ProjectId
			// under the "orderId" key.
			Bundle bundle = new Bundle();
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.setAction(".DiscountActivity");
			intent.putExtra("IsUsed", true);
			intent.putExtra("orderId", ProjectId);
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.Nur_discount);
			break;
		case R.id.cutCount:
			// Clamped at the lower bound. At 1, pressing cut decrements to 0 and then resets to 1.
			monthCount--;
			if (monthCount < 1) {
				monthCount = 1;
			}
			TvMontnCount.setText(String.valueOf(monthCount));

			break;
		case R.id.addCount:
			monthCount++;
			// Clamped at the upper bound. At 10, pressing add goes to 11 and then back to 10.
			if (monthCount > 10) {
				monthCount = 10;
			}
			TvMontnCount.setText(String.valueOf(monthCount));
			break;
		case R.id.one_children:
			childrenType = "1";
			break;
		case R.id.two_children:
			childrenType = "2";
			break;
		case R.id.three_children:
			childrenType = "3";
			break;
		case R.id.unlimited_children:
			childrenType = "0";
			break;

		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		ProjectId = intent.getStringExtra("ProjectId");
		DiscountPrice = intent.getStringExtra("DiscountPrice");
		OriginPrice = intent.getStringExtra("OriginPrice");
		projectName = intent.getStringExtra("projectName");
		projectNameInt = intent.getStringExtra("projectNameInt");
	}

	private int selectYear;
	private int selectMonth;
	private int selectDay;

	// 获取控制选择日期的内容
	private void showDate() {
		View view = View.inflate(getApplicationContext(),
				R.layout.date_picker_test, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.new_act_date_picker);
		// 获取之前 Data 的内容
		int year, month, day;
		// While the label still shows its placeholder, no date has been confirmed. The picker
		// starts on today, and today is saved once in endTime.
		if (dateSelect.getText().toString().equals("开始服务日期")) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			// The Calendar month is 0-based, so 1 is added. Month index 2 gives "03", and day 5
			// gives "05".
			endTime = new StringBuilder().append(year)
					.append((month + 1) > 9 ? (month + 1) + "" : "0" + (month + 1))
					.append((day) > 9 ? day + "" : "0" + (day)).toString();
		} else {
			year = selectYear;
			// selectMonth was stored 1-based, so 1 is subtracted to reopen the picker on the last
			// chosen date.
			month = (selectMonth - 1);
			day = selectDay;
		}
		datePicker.init(year, month, day, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectYear = datePicker.getYear();
						selectMonth = datePicker.getMonth() + 1;
						selectDay = datePicker.getDayOfMonth();
						// startTime has no separators to match the "yyyyMMdd" pattern used in
						// nextActivity. The label below shows the same date with dashes.
						startTime = new StringBuilder().append(selectYear)
								.append(selectMonth > 9 ? selectMonth
										: "0" + selectMonth)
								.append(selectDay > 9 ? selectDay : "0"
										+ selectDay).toString();
						dateSelect.setText(new StringBuilder().append(selectYear)
								.append("-")
								.append(selectMonth > 9 ? selectMonth : "0"
										+ selectMonth)
								.append("-")
								.append(selectDay > 9 ? selectDay : "0"
										+ selectDay).toString());
					}
				});
		builder.show();
	}

	private void nextActivity() {
		// The checks run in order, and only the first failure is shown. If no date was ever
		// picked, startTime is still empty, which stops the check before endTime is read.
		Log.i("vvvvvvvvv", "vvvvvvvvvvvvvvvvvv" + endTime);
		// Checks run in order: date, then the 3-day gap, then address. Only the first failure is
		// shown.
		if (startTime.equals("")) {
			Toast.makeText(this, "请先选择服务日期", Toast.LENGTH_SHORT).show();
		} else if (timeCommon.getDateCut(startTime, endTime,
				"yyyyMMdd") < 3) {
			Toast.makeText(this, "请选择大于等于三天后的时间", Toast.LENGTH_SHORT).show();
		} else if (addressBean == null) {
			Toast.makeText(this, "请先选择地址", Toast.LENGTH_SHORT).show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("addressBean", addressBean);
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.setClass(this, Nursery_Tec_OrderActivity.class);
			intent.putExtra("startTime", startTime);
			intent.putExtra("ProjectId", ProjectId);
			intent.putExtra("DiscountPrice", DiscountPrice);
			intent.putExtra("projectNameInt", projectNameInt);
			intent.putExtra("OriginPrice", OriginPrice);
			// An empty request text is replaced with "无要求" so the summary screen always has
			// something to show.
			intent.putExtra("Request",
					Request.getText().toString().equals("") ? "无要求" : Request
							.getText().toString());
			intent.putExtra("ageType", ageType);
			intent.putExtra("regionType", regionType);
			intent.putExtra("starType", starType);
			intent.putExtra("childrenType", childrenType);
			// Sent as a string because the order screen reads every extra with getStringExtra.
			intent.putExtra("monthCount", monthCount + "");
			intent.putExtra("projectName", projectName);
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.base_next);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.Nur_discount:
			if (resultCode == Activity.RESULT_OK) {
				discountBean = (DiscountBean) data
						.getSerializableExtra("discountBean");
				// A null coupon from the picker clears the choice and puts back the placeholder
				// title.
				if (discountBean != null) {
					discountTitle.setText(discountBean.getTitle());
				} else {
					discountTitle.setText("折扣优惠券");
				}
			}
			break;
		case Struts.nur_address:
			if (resultCode == Activity.RESULT_OK) {
				addressBean = (AddressBean) data.getSerializableExtra("address");
				// This label joins the street and unit with a space.
				address.setText(addressBean.getAddress() + " "
						+ addressBean.getUnit_no());
			}
			break;
		case Struts.base_next:
			// The order screen reports success after its detail screen succeeds. This screen then
			// closes as well, returning the same result.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		}
	}
}
