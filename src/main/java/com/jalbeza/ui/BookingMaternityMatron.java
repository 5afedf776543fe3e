/*
 * Collects the choices for booking a maternity matron and passes them to the matron list screen.
 * The choices are the expected due date, an address, an optional discount coupon, and age, region
 * and star filters. The filters are code strings that start at "0" and change as their buttons are
 * clicked. The address and coupon come back from their own screens through onActivityResult.
 * nextActivity refuses to continue until a date at least three days ahead and an address are set.
 * When the list screen later returns Struts.result_ok, this screen passes the same result back and
 * closes.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Struts;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.Calendar;

/**
 * 预约月嫂 初始页面
 */
public class BookingMaternityMatron extends BaseActivity {

	/**
	 * startTime is the picked date as yyyyMMdd and stays empty until the dialog's OK. endTime is
	 * today in the same format, set the first time the dialog opens.
	 */
	private String startTime = "";
	private String endTime = "";
	private String ageType = "0";
	private String regionType = "0";
	private String starType = "0";

	/**
	 * The picked date with a 1-based month, used to reopen the picker on the previous choice.
	 */
	private int selectYear;
	private int selectMonth;
	private int selectDay;

	private TextView dateSelect;
	private TextView TvRequest;
	private TextView address;
	private TextView discountTitle;// 优惠券标题

	private AddressBean addressBean;
	private DiscountBean discountBean;

	/**
	 * Shared by every launch, and each use builds a fresh Intent.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_maternity_matron);
		findAllView();
	}

	/**
	 * 获取布局中的所有UI
	 */
	private void findAllView() {
		setTitle("预约月嫂");
		discountTitle = (TextView) findViewById(R.id.discountTitle);
		dateSelect = (TextView) findViewById(R.id.dateSelect);
		TvRequest = (TextView) findViewById(R.id.TvRequest);
		address = (TextView) findViewById(R.id.address);
	}

	/**
	 * 跳转到列表页面
	 */
	private void nextActivity() {
		// Checks run in order, so only the first unmet condition is reported. The empty startTime
		// test comes before the date comparison that needs it.
		if (startTime.equals("")) {
			Toast.makeText(BookingMaternityMatron.this, "请先选择预产期", Toast.LENGTH_SHORT).show();
		} else if (timeCommon.getDateCut(startTime, endTime, "yyyyMMdd") < 3) {
			Toast.makeText(BookingMaternityMatron.this, "请选择大于等于三天后的时间", Toast.LENGTH_SHORT).show();
		} else if (addressBean == null) {
			Toast.makeText(BookingMaternityMatron.this, "请先选择地址", Toast.LENGTH_SHORT).show();
		} else {
			// Address and coupon travel as Serializable in a Bundle, and the coupon is null when
			// none was chosen.
			Bundle bundle = new Bundle();
			bundle.putSerializable("addressBean", addressBean);
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.putExtra("startTime", startTime);
			intent.putExtra("ageType", ageType);
			intent.putExtra("regionType", regionType);
			intent.putExtra("starType", starType);
			intent.putExtra("request", TvRequest.getText().toString());
			// Launched by action name. The requestCode base_next lets onActivityResult recognise
			// the list's reply.
			intent.setAction(".MaternityMatronListActivity");
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.base_next);
		}
	}

	/**
	 * 所有选择对象
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RlTime:
			showDate();
			break;
		case R.id.RlAddress:
			intent = new Intent(BookingMaternityMatron.this, AddressActivity.class);
			intent.putExtra("IsUsed", true);
			startActivityForResult(intent, Struts.nur_address);
			break;
		case R.id.RlDiscount:
			Bundle bundle = new Bundle();
			// The current coupon goes along in the bundle, and the reply comes back under
			// Nur_discount.
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.setAction(".DiscountActivity");
			intent.putExtra("IsUsed", true);
			intent.putExtra("orderId", "0");
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.Nur_discount);
			break;

		// Filter buttons only set codes, and nothing is sent until nextActivity. Each filter's
		// unlimited option is "0".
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
		}
	}

	/**
	 * 选择日期逻辑,根据原来是否成功选择显示不同的时间
	 */
	private void showDate() {
		View view = View.inflate(getApplicationContext(), R.layout.date_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
		int year;
		int month;
		int day;
		// The label still reading its placeholder means no date was chosen yet, so the picker
		// opens on today. Otherwise it reopens on the stored choice.
		if (dateSelect.getText().toString().equals("预产期")) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			// Padding example: month index 8 becomes "09", index 9 becomes "10", and day 5 becomes
			// "05".
			day = c.get(Calendar.DAY_OF_MONTH);
			// month 从0开始，补零按显示的月份(month + 1)判断
			endTime = year + ((month > 8) ? month + 1 + "" : "0" + (month + 1)) + ((day > 9) ? day + "" : "0" + day);
		} else {
			year = selectYear;
			// DatePicker months are 0-based while selectMonth is stored 1-based, hence the minus
			// one.
			month = selectMonth - 1;
			day = selectDay;
		}
		// No change listener is set, so values are read only when OK is pressed.
		datePicker.init(year, month, day, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectYear = datePicker.getYear();
				selectMonth = datePicker.getMonth() + 1;
				selectDay = datePicker.getDayOfMonth();
				// Uses the same zero padding as endTime: month 3 gives "03" and day 12 stays "12".
				// The label shows the same values as yyyy-MM-dd.
				startTime = String.valueOf(selectYear) + ((selectMonth > 9) ? selectMonth : "0" + selectMonth) + ((selectDay > 9) ? selectDay : "0" + selectDay);
				dateSelect.setText(selectYear + "-" + ((selectMonth > 9) ? selectMonth : "0" + selectMonth) + "-" + ((selectDay > 9) ? selectDay : "0" + selectDay));
			}
		});
		builder.show();
	}

	/**
	 * 选择折扣券和选择地址返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.Nur_discount:
			if (resultCode == RESULT_OK) {
				// A RESULT_OK with no coupon clears the choice and restores the default title.
				discountBean = (DiscountBean) data.getSerializableExtra("discountBean");
				if (discountBean != null)
					discountTitle.setText(discountBean.getTitle());
				else
					discountTitle.setText("折扣优惠券");
			}
			break;
		case Struts.nur_address:
			if (resultCode == RESULT_OK) {
				// The address result arrives under the key "address", not "addressBean".
				addressBean = (AddressBean) data.getSerializableExtra("address");
				address.setText(addressBean.getAddress() + " " + addressBean.getUnit_no());
			}
			break;
		/**
		 * 列表页返回后结束当前页面
		 */
		case Struts.base_next:
			// Only Struts.result_ok closes this screen, and it is forwarded so this screen's
			// caller receives the same result.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		}
	}
}
