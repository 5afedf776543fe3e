/*
 * Collects a booking request and posts it to the Order auction endpoint: a date, a budget range,
 * region, level and taste choices, plus optional address and discount picks. Radio-button clicks
 * only store codes in regionType, starType and canwType. The date popup fills startTime and the
 * reference endTime, and address and discount come back through onActivityResult. Pressing the
 * next button checks login; nextActivity then validates the fields in order and sends them with
 * initData, whose result message the handler turns into a toast.
 */
package com.zaldero.MJmeihu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.ui.AddressActivity;
import com.jalbeza.ui.LoginActivity;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.timeCommon;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.Calendar;

public class OrderNurseFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout RlTime, RlAddress, RlDiscount;
	private RadioButton region_south, region_north, region_JZH,
			region_unlimited, star3, star4, star5, starUnlimited, starjinpai,
			buxian, yuecai, lucai, gancai, chuancai, benbangcai, huaiyangcai,
			hunancai;
	private Button titleLeft, nextBtn;
	private TextView dateSelect, TvRequest, address, titlename, discountTitle;
	private EditText add_money, minu_money;
	private View rootView;
	private final int init_ok = 1001;
	private String startTime = "", endTime = "";
	/**
	 * Each code starts at "0", the same value the unlimited region, unlimited star and buxian
	 * taste buttons set, so an untouched group is sent as that choice.
	 */
	private String canwType = "0", regionType = "0", starType = "0";
	private DiscountBean discountBean;
	private AddressBean addressBean;
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.oder_nursefragment, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the success code and ResultNo are handled; initData reports the outcome of the
		// auction request here.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case init_ok:
					Toast.makeText(getActivity(), "竞价发布成功", Toast.LENGTH_LONG).show();
					break;
				case ResultNo:
					Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			};
		};
		findAllView();

	}

	private void findAllView() {
		// Views are looked up through the host activity rather than rootView, so these ids are
		// searched across the whole activity window. That window includes this fragment's view
		// once it is attached, and the title bar changed here belongs to the whole screen.
		RlTime = (RelativeLayout) getActivity().findViewById(R.id.RlTime);
		RlTime.setOnClickListener(this);
		nextBtn = (Button) getActivity().findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		RlAddress = (RelativeLayout) getActivity().findViewById(R.id.RlAddress);
		RlAddress.setOnClickListener(this);
		RlDiscount = (RelativeLayout) getActivity()
				.findViewById(R.id.RlDiscount);
		RlDiscount.setOnClickListener(this);
		region_south = (RadioButton) getActivity().findViewById(
				R.id.region_south);
		region_south.setOnClickListener(this);
		region_north = (RadioButton) getActivity().findViewById(
				R.id.region_north);
		region_north.setOnClickListener(this);
		region_JZH = (RadioButton) getActivity().findViewById(R.id.region_JZH);
		region_JZH.setOnClickListener(this);
		region_unlimited = (RadioButton) getActivity().findViewById(
				R.id.region_unlimited);
		region_unlimited.setOnClickListener(this);
		star3 = (RadioButton) getActivity().findViewById(R.id.star3);
		star3.setOnClickListener(this);
		star4 = (RadioButton) getActivity().findViewById(R.id.star4);
		star4.setOnClickListener(this);
		star5 = (RadioButton) getActivity().findViewById(R.id.star5);
		star5.setOnClickListener(this);
		starjinpai = (RadioButton) getActivity().findViewById(R.id.starjinpai);
		starjinpai.setOnClickListener(this);
		starUnlimited = (RadioButton) getActivity().findViewById(
				R.id.starUnlimited);
		starUnlimited.setOnClickListener(this);
		buxian = (RadioButton) getActivity().findViewById(R.id.buxian);
		yuecai = (RadioButton) getActivity().findViewById(R.id.yuecai);
		lucai = (RadioButton) getActivity().findViewById(R.id.lucai);
		gancai = (RadioButton) getActivity().findViewById(R.id.gancai);
		chuancai = (RadioButton) getActivity().findViewById(R.id.chuancai);
		benbangcai = (RadioButton) getActivity().findViewById(R.id.benbangcai);
		huaiyangcai = (RadioButton) getActivity()
				.findViewById(R.id.huaiyangcai);
		hunancai = (RadioButton) getActivity().findViewById(R.id.hunancai);
		buxian.setOnClickListener(this);
		yuecai.setOnClickListener(this);
		lucai.setOnClickListener(this);
		gancai.setOnClickListener(this);
		chuancai.setOnClickListener(this);
		benbangcai.setOnClickListener(this);
		huaiyangcai.setOnClickListener(this);
		hunancai.setOnClickListener(this);
		titlename = (TextView) getActivity().findViewById(R.id.title_text);
		discountTitle = (TextView) getActivity().findViewById(
				R.id.discountTitle);
		dateSelect = (TextView) getActivity().findViewById(R.id.dateSelect);
		TvRequest = (TextView) getActivity().findViewById(R.id.TvRequest);
		address = (TextView) getActivity().findViewById(R.id.address);
		titleLeft = (Button) getActivity().findViewById(R.id.title_left_btn);
		minu_money = (EditText) getActivity().findViewById(R.id.minu_money);
		add_money = (EditText) getActivity().findViewById(R.id.add_money);
		titleLeft.setVisibility(View.GONE);
		titlename.setText("预约月嫂");
	}

	/**
	 * 点击下一步时验证数据
	 */
	private void nextActivity() {
		// Checks run in order and stop at the first failure, each with its own toast. A date must
		// be picked, it must be at least 3 apart from the reference date according to
		// timeCommon.getDateCut, and then both budget fields must be non-empty.
		if (startTime.equals("")) {
			Toast.makeText(getActivity(), "请先选择预产期", Toast.LENGTH_SHORT).show();
		} else if (timeCommon.getDateCut(startTime, endTime, "yyyyMMdd") < 3) {
			Toast.makeText(getActivity(), "请选择大于等于三天后的时间", Toast.LENGTH_SHORT)
					.show();
		} else if (minu_money.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请输入最低预算", Toast.LENGTH_SHORT).show();
		} else if (add_money.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请输入最高预算", Toast.LENGTH_SHORT).show();
		} else {
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			// The stored yyyyMMdd string is converted by timeCommon.getTime before sending; the
			// other values go as typed or as the stored codes.
			builder.add("selectYcqVal", timeCommon.getTime(startTime));
			builder.add("startPriceVal", minu_money.getText().toString());
			builder.add("endPriceVal", add_money.getText().toString());
			builder.add("regionLi", regionType);
			builder.add("levelLi", starType);
			builder.add("mealsTasteLi", canwType);
			builder.add("summaryVal", TvRequest.getText().toString());
			initData(Communication.UrlHead + "c=Order&a=auction", builder,
					init_ok, ResultNo);
		}
	}

	@SuppressLint("InflateParams")
	private void showDate() {
		View view = View.inflate(getActivity().getApplicationContext(),
				R.layout.date_picker, null);
		Button button = (Button) view.findViewById(R.id.yesButton);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.new_act_date_picker);
		int year;
		int month;
		int day;
		// The label keeps its placeholder text until a date is confirmed, so this branch runs only
		// before the first confirmation.
		if (dateSelect.getText().toString().equals("预产期")) {
			// No date chosen yet: start from today and remember it as the reference date
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			// Calendar months are 0-based, so month index 8 with day 5 is padded and shifted to
			// "09" and "05" in the yyyyMMdd string.
			endTime = year + ""
					+ (month + 1 > 9 ? month + 1 : "0" + (month + 1))
					+ (day > 9 ? day : "0" + day);
		} else {
			// After a confirmed date, the picker reopens on it. selectMonth is stored 1-based,
			// hence the minus one for DatePicker, and endTime keeps its first value.
			year = selectYear;
			month = selectMonth - 1;
			day = selectDay;
		}
		datePicker.init(year, month, day, null);
		// The last argument makes the popup focusable. RlTime only supplies the window it is
		// centred in.
		final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.showAtLocation(RlTime, Gravity.CENTER, 0, 0);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months are 0-based, so a picked index of 11 is stored as 12.
				// startTime gets the compact yyyyMMdd form used by the checks and the request,
				// while the label gets yyyy-MM-dd.
				selectYear = datePicker.getYear();
				selectMonth = datePicker.getMonth() + 1;
				selectDay = datePicker.getDayOfMonth();
				startTime = selectYear + ""
						+ (selectMonth > 9 ? selectMonth : "0" + selectMonth)
						+ (selectDay > 9 ? selectDay : "0" + selectDay);
				dateSelect.setText(selectYear
						+ "-"
						+ (selectMonth > 9 ? selectMonth : "0" + selectMonth)
						+ "-" + (selectDay > 9 ? selectDay : "0" + selectDay));
				popWindow.dismiss();
			}

		});
	}

	/**
	 * Holds the last confirmed date, with a 1-based month; showDate reads it only once the label
	 * no longer shows its placeholder.
	 */
	private int selectYear, selectMonth, selectDay;
	DatePicker datePicker;
	View view;

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result code result_ok from request base_next is passed on to the host activity, which then closes.
		case Struts.base_next:
			if (resultCode == Struts.result_ok) {
				getActivity().setResult(Struts.result_ok);
				getActivity().finish();
			}
			break;
		case Struts.Nur_discount:
			// For the discount picker result, a missing bean restores the default label; otherwise
			// the coupon title is shown. discountBean is also passed back to the picker the next
			// time it opens.
			if (resultCode == getActivity().RESULT_OK) {
				discountBean = (DiscountBean) data
						.getSerializableExtra("discountBean");
				if (discountBean != null) {
					discountTitle.setText(discountBean.getTitle());
				} else {
					discountTitle.setText("折扣优惠券");
				}
			}
			break;
		case Struts.nur_address:
			// The returned address is shown as its address text followed by a space and the unit
			// number.
			if (resultCode == getActivity().RESULT_OK) {
				addressBean = (AddressBean) data
						.getSerializableExtra("address");
				address.setText(addressBean.getAddress() + " "
						+ addressBean.getUnit_no());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RlTime:
			showDate();
			break;
		// Started through the host activity, which hands the result back to this fragment.
		case R.id.RlAddress:
			intent = new Intent(getActivity(), AddressActivity.class);
			intent.putExtra("IsUsed", true);
			getActivity().startActivityForResult(intent, Struts.nur_address);
			break;
		case R.id.RlDiscount:
			// The discount screen is opened by action name with the current selection and an
			// orderId of "0".
			intent = new Intent();
			intent.setAction(".DiscountActivity");
			intent.putExtra("IsUsed", true);
			intent.putExtra("orderId", "0");
			intent.putExtra("discountBean", discountBean);
			getActivity().startActivityForResult(intent, Struts.Nur_discount);
			break;
		// Region, level and taste buttons only record a code here; nothing is sent until the next
		// button passes validation.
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
			starType = "1";
			break;
		case R.id.star4:
			starType = "2";
			break;
		case R.id.star5:
			starType = "3";
			break;
		case R.id.starUnlimited:
			starType = "0";
			break;
		case R.id.starjinpai:
			starType = "4";
			break;
		case R.id.nextBtn:
			// Without a login, the login screen opens and the form is left as it is; nextActivity
			// runs only when logged in.
			if (NursingApplication.isLogin) {
				nextActivity();
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.buxian:
			canwType = "0";
			break;
		case R.id.yuecai:
			canwType = "1";
			break;
		case R.id.lucai:
			canwType = "2";
			break;
		case R.id.huaiyangcai:
			canwType = "3";
			break;
		case R.id.benbangcai:
			canwType = "4";
			break;
		case R.id.hunancai:
			canwType = "5";
			break;
		case R.id.gancai:
			canwType = "6";
			break;
		case R.id.chuancai:
			canwType = "7";
			break;
		}
	}
}
