/*
 * Collects the booking details for one nursery project and passes them on to the order screen.
 * Project id, prices and names arrive as extras in onCreate. The due date, address, discount and
 * the age, region and star choices are gathered through doClick, showDate and the activities
 * started for results. nextActivity checks the collected state and starts
 * Nursery_Project_OrderACtivity. A result of Struts.result_ok from that screen is passed back up,
 * and this screen then closes.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

public class Nursery_Project_SetActivity extends BaseActivity {
	/**
	 * Shows the placeholder 选择预产期 until a date is confirmed; showDate compares against that text
	 * to decide how to set up the picker.
	 */
	private TextView dateSelect;
	private Intent intent;
	private AddressBean addressBean;
	private DiscountBean discountBean;

	/**
	 * Month is stored 1-based (January is 1), unlike DatePicker, which is 0-based.
	 */
	private int selectYear;
	private int selectMonth;
	private int selectDay;
	
	/**
	 * Both are yyyyMMdd strings: startTime is the chosen date and endTime is today's date when the
	 * picker was first opened. An empty startTime means no date has been chosen.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * Codes for the preference groups, passed on as strings; "0" is the unlimited choice and the
	 * default.
	 */
	private String ageType = "0";
	private String regionType = "0";
	private String starType = "0";
	
	private EditText Request;
	private TextView discountTitle;
	private TextView address;
	
	private String ProjectId;
	private String DiscountPrice;
	private String OriginPrice;
	private String projectNameInt = null;
	private String  projectName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_project_set);
		// The extras must be read before any click can forward them; neither step depends on the
		// other's views.
		getIntentData();
		findviewall();
	}
	private void getIntentData(){
		Intent intent = getIntent();
		ProjectId = intent.getStringExtra("ProjectId");
		DiscountPrice = intent.getStringExtra("DiscountPrice");
		OriginPrice = intent.getStringExtra("OriginPrice");
		projectNameInt = intent.getStringExtra("projectNameInt");
		projectName = intent.getStringExtra("projectName");
	}
	public void findviewall(){
		setTitle("预约服务");
		dateSelect = ((TextView)findViewById(R.id.dateSelect));
		
		Request = ((EditText)findViewById(R.id.Request));
		discountTitle = ((TextView)findViewById(R.id.discountTitle));
		address = ((TextView) findViewById(R.id.address));
	}
	
	/**
	 * Handles taps from the layout for all clickable rows and options, keyed by view id; ids not
	 * listed are ignored.
	 */
	public void doClick(View view){
		switch (view.getId()) {
		case R.id.RlTime:
			showDate();
			break;
			
		case R.id.RlAddress:
			intent = new Intent(Nursery_Project_SetActivity.this,AddressActivity.class);
			intent.putExtra("IsUsed", true);
			// The address comes back through onActivityResult under Struts.nur_address; until then
			// addressBean stays null and nextActivity refuses to continue.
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
			regionType="1";
			break;
		case R.id.region_north:
			regionType="2";
			break;
		case R.id.region_JZH:
			regionType="3";
			break;
		case R.id.region_unlimited:
			regionType="0";
			break;	
		
		case R.id.star3:
			starType="3";
			break;
		case R.id.star4:
			starType="4";
			break;
			
		case R.id.star5:
			starType="5";
			break;
		case R.id.starUnlimited:
			starType="0";
			break;	
		case R.id.nextBtn:
			nextActivity();
			break;
		case R.id.RlSale:
			// The current discountBean, which may be null, is sent so the discount screen gets the
			// present choice, and ProjectId goes under the key "orderId".
			Bundle bundle = new Bundle();
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.setAction(".DiscountActivity");
			intent.putExtra("IsUsed", true);
			intent.putExtra("orderId", ProjectId);
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.Nur_discount);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, each showing a toast: a date must be
	 * chosen, it must be at least 3 by timeCommon.getDateCut from today, and an address must be
	 * set. A null discountBean is allowed and forwarded as is.
	 */
	private void nextActivity(){
		if(startTime.equals("")){
			Toast.makeText(Nursery_Project_SetActivity.this, "请先选择预产期", Toast.LENGTH_SHORT).show();
		} else if(timeCommon.getDateCut(startTime, endTime, "yyyyMMdd") < 3){
			Toast.makeText(Nursery_Project_SetActivity.this, "请选择大于等于三天后的时间", Toast.LENGTH_SHORT).show();
		} else if(addressBean == null){
			Toast.makeText(Nursery_Project_SetActivity.this, "请先选择地址", Toast.LENGTH_SHORT).show();
		} else {
			Bundle bundle = new Bundle(); 
			bundle.putSerializable("addressBean", addressBean);
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.setClass(Nursery_Project_SetActivity.this,Nursery_Project_OrderACtivity.class);
			intent.putExtra("startTime", startTime);
			intent.putExtra("ProjectId", ProjectId);
			intent.putExtra("DiscountPrice", DiscountPrice);
			intent.putExtra("OriginPrice", OriginPrice);
			intent.putExtra("projectNameInt", projectNameInt);
			// Empty notes are replaced with the default text 无要求 so the next screen always
			// receives a non-empty request.
			intent.putExtra("Request", Request.getText().toString().equals("") ? "无要求" : Request.getText().toString());
			intent.putExtra("ageType", ageType);
			intent.putExtra("regionType", regionType);
			intent.putExtra("starType", starType);
			intent.putExtra("projectName",projectName);
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.base_next);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Struts.nur_address:
				// A cancelled pick keeps the previous address.
				if(resultCode == RESULT_OK){
					addressBean = (AddressBean) data.getSerializableExtra("address");
					address.setText(addressBean.getAddress() + " " + addressBean.getUnit_no());
				}
				break;
				
			case Struts.Nur_discount:
				if (resultCode == RESULT_OK) {
					discountBean = (DiscountBean) data.getSerializableExtra("discountBean");
					// A result with no bean clears the discount, and the label goes back to its
					// default text.
					if (discountBean != null) {
						discountTitle.setText(discountBean.getTitle());
					} else {
						discountTitle.setText("折扣优惠券");
					}
					
				}
				break;
			case Struts.base_next:
				// Completing the order further down returns Struts.result_ok, which is passed on
				// so every screen in the chain closes.
				if(resultCode == Struts.result_ok){
					setResult(Struts.result_ok);
					finish();
				}
				break;
			default:
				break;
		}
	}
	
	private void showDate() {

		View view = View.inflate(getApplicationContext(), R.layout.date_picker_test, null);
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);

		// On first use the picker starts at today, and today is saved as endTime. For example,
		// month index 2 and day 5 become "03" and "05", so endTime ends in "0305".
		if (dateSelect.getText().toString().equals("选择预产期")) {
			Calendar ca = Calendar.getInstance();
			int year = ca.get(Calendar.YEAR);
			int month = ca.get(Calendar.MONTH);// 获取月份，0表示1月份
			int day = ca.get(Calendar.DAY_OF_MONTH);// 获取当前天数
			datePicker.init(year, month, day, null);
			
			endTime = year + (month + 1 > 9 ? String.valueOf(month + 1) : "0" + (month + 1)) + (day > 9 ? String.valueOf(day) : "0" + day);
		} else {
			// Later opens restore the last confirmed date; 1 is subtracted to match DatePicker's
			// 0-based month.
			datePicker.init(selectYear, selectMonth - 1, selectDay, null);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The date is only committed when OK is pressed; dismissing the dialog keeps the
				// earlier values.
				selectYear = datePicker.getYear();
				selectMonth = datePicker.getMonth() + 1;
				selectDay = datePicker.getDayOfMonth();

				// Month and day are zero-padded to two digits, so startTime sorts and parses as
				// yyyyMMdd and the label reads yyyy-MM-dd.
				startTime = selectYear + "" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + (selectDay > 9 ? selectDay : "0" + selectDay);
				dateSelect.setText(selectYear + "-" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "-"
						+ (selectDay > 9 ? selectDay : "0" + selectDay));
			}
		});
		builder.show();
	}
}
