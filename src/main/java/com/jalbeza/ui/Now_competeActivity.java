/*
 * Collects a bidding request (due date, budget range, region, star level, cuisine and free-text
 * notes) and posts it to the server's Order auction action. onCreate installs the message handler,
 * then findAllView registers this activity as click listener on the rows and radio buttons.
 * onClick either stores a filter code in canwType, regionType or starType, or opens the date,
 * address or coupon picker. showDate fills startTime and endTime, which nextActivity checks before
 * building the form body and calling initData. The handler then toasts success and closes, or
 * shows the server's error text.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.timeCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.Calendar;

/**
 * 
 * 竞拍 意向发布
 *
 */
public class Now_competeActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout RlTime,RlAddress,RlDiscount;
	private TextView TvRequest,dateSelect,discountTitle,address;
	private Button nextBtn;
	private Intent intent;
	private View rootView;
	/**
	 * Message code that initData passes back on success; the handler uses it to tell success apart
	 * from ResultNo.
	 */
	private final int init_ok = 1001;//竞价发布成功
	private EditText minu_money;//最低预算价格
	private EditText add_money;//最高预算价格
	
	private RadioButton star3,star4,star5,starUnlimited,starjinpai;//菜厨星级别
	private RadioButton region_JZH,region_south,region_north,region_unlimited;//所属区域
	
	private RadioButton buxian,yuecai,lucai,huaiyangcai,benbangcai,hunancai,gancai,chuancai;//菜系
	
	
	
	private AddressBean addressBean;//地址对象
	private DiscountBean discountBean;//优惠券对象
	View view;
	DatePicker datePicker;
	/**
	 * selectMonth is kept 1-based, as read from the picker plus one, so showDate subtracts one
	 * before reusing it.
	 */
	private int selectYear,selectMonth,selectDay;//选择的预产期
	/**
	 * Holds the confirmed date as yyyyMMdd; it stays empty until the picker's button is pressed,
	 * which nextActivity treats as no date chosen.
	 */
	private String startTime=""; //选择的起始时间
	/**
	 * Set only while the label still shows its placeholder, so it keeps the date on which the
	 * picker was first opened.
	 */
	private String endTime=""; //选择的终止时间
	/*
	 * 筛选项默认值
	 */
	private String canwType="0";// 菜系
	private String regionType="0";//区域
	private String starType="0";// 星级别
	
	




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oder_nursefragment);
		// Created before any view is wired, so the handler exists before nextActivity can send a
		// request.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					Toast.makeText(Now_competeActivity.this, "竞价发布成功", Toast.LENGTH_LONG).show();
					finish();
					break;
				// ResultNo is the failure code passed to initData. The toast shows the error text
				// held in baseBean.
				case ResultNo:
					Toast.makeText(Now_competeActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				// Passes every message, handled or not, on to the default Handler behaviour after
				// the switch.
				super.handleMessage(msg);
			};
		};
		findAllView();
	}

	/**
	 * 初始化控件
	 */
	private void findAllView(){
		setTitle("预约月嫂");
		RlTime = (RelativeLayout)findViewById(R.id.RlTime);
		RlTime.setOnClickListener(this);
		nextBtn = (Button)findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		RlAddress = (RelativeLayout)findViewById(R.id.RlAddress);
		RlAddress.setOnClickListener(this);
		RlDiscount = (RelativeLayout)findViewById(R.id.RlDiscount);
		RlDiscount.setOnClickListener(this);
		
		
		region_south=(RadioButton) findViewById(R.id.region_south);
		region_south.setOnClickListener(this);
		
		region_north=(RadioButton) findViewById(R.id.region_north);
		region_north.setOnClickListener(this);
		
		region_JZH=(RadioButton) findViewById(R.id.region_JZH);
		region_JZH.setOnClickListener(this);
		
		region_unlimited=(RadioButton) findViewById(R.id.region_unlimited);
		region_unlimited.setOnClickListener(this);

		
		star3 = (RadioButton)findViewById(R.id.star3);
		star3.setOnClickListener(this);
		star4 = (RadioButton)findViewById(R.id.star4);
		star4.setOnClickListener(this);
		star5 = (RadioButton)findViewById(R.id.star5);
		star5.setOnClickListener(this);
		starjinpai = (RadioButton)findViewById(R.id.starjinpai);
		starjinpai.setOnClickListener(this);
		starUnlimited = (RadioButton)findViewById(R.id.starUnlimited);
		starUnlimited.setOnClickListener(this);
		
		
		
		// Each cuisine button maps to one canwType code in onClick, from "0" for buxian up to "7"
		// for chuancai.
		buxian = (RadioButton)findViewById(R.id.buxian);
		yuecai = (RadioButton)findViewById(R.id.yuecai);
		lucai = (RadioButton)findViewById(R.id.lucai);
		gancai= (RadioButton)findViewById(R.id.gancai);
		chuancai = (RadioButton)findViewById(R.id.chuancai);
	    benbangcai = (RadioButton)findViewById(R.id.benbangcai);
	    huaiyangcai = (RadioButton)findViewById(R.id.huaiyangcai);
		hunancai = (RadioButton)findViewById(R.id.hunancai);
	
		
		buxian.setOnClickListener(this);
		yuecai.setOnClickListener(this);
		lucai.setOnClickListener(this);
		gancai.setOnClickListener(this);
		chuancai.setOnClickListener(this);
		benbangcai.setOnClickListener(this);
		huaiyangcai.setOnClickListener(this);
		hunancai.setOnClickListener(this);
			
		discountTitle = (TextView)findViewById(R.id.discountTitle);
		
		dateSelect = (TextView)findViewById(R.id.dateSelect);
		TvRequest = (TextView)findViewById(R.id.TvRequest);
		address = (TextView)findViewById(R.id.address);
		minu_money = (EditText)findViewById(R.id.minu_money);
		add_money = (EditText)findViewById(R.id.add_money);
	}
	
	/**
	 * 下一步
	 */
	private void nextActivity(){
		// Checks run in order and only the first failure is shown; nothing is sent until all pass.
		if (startTime.equals("")) {
			Toast.makeText(this, "请先选择预产期", Toast.LENGTH_SHORT).show();
		}
		else if (timeCommon.getDateCut(startTime, endTime,"yyyyMMdd")<3) {
			Toast.makeText(this, "请选择大于等于三天后的时间", Toast.LENGTH_SHORT).show();
		}
		else if (minu_money.getText().toString().equals("")) {
			Toast.makeText(this, "请输入最低预算", Toast.LENGTH_SHORT).show();
		}
		else if (add_money.getText().toString().equals("")) {
			Toast.makeText(this, "请输入最高预算", Toast.LENGTH_SHORT).show();
		}
		else
		{
			
			FormEncodingBuilder paramsEncodingBuilder = new FormEncodingBuilder();
			paramsEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
			paramsEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			// The yyyyMMdd string is converted by timeCommon.getTime before it is sent.
			paramsEncodingBuilder.add("selectYcqVal", timeCommon.getTime(startTime));
			paramsEncodingBuilder.add("startPriceVal", minu_money.getText().toString());
			paramsEncodingBuilder.add("endPriceVal", add_money.getText().toString());
			// Filter codes come from the last radio button clicked in each group, or "0" if none
			// was clicked.
			paramsEncodingBuilder.add("regionLi", regionType);
			paramsEncodingBuilder.add("levelLi", starType);
			paramsEncodingBuilder.add("mealsTasteLi", canwType);
			paramsEncodingBuilder.add("summaryVal", TvRequest.getText().toString());
			
			
			// init_ok and ResultNo are the message codes handled by the handler set in onCreate. The
			// handler must therefore exist before this request is sent.
			initData(Communication.UrlHead+"c=Order&a=auction",paramsEncodingBuilder,init_ok,ResultNo);

		}
	}
	
	/**
	 * 日期选择 预产期
	 */
	private void showDate(){
		    //预产期选项框
	    View view = View.inflate(getApplicationContext(), R.layout.date_picker,
				null);
	    Button button = (Button) view.findViewById(R.id.yesButton);
	    
	    DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.new_act_date_picker);
		
		int year=0,month=0,day=0;
		// The placeholder text means no date has been confirmed yet, so the picker starts at today
		// and today is recorded as endTime.
		if(dateSelect.getText().toString().equals("预产期"))
		{	
			
			Calendar c = Calendar.getInstance();  
		    year=c.get(Calendar.YEAR) ;
		    month=c.get(Calendar.MONTH);
		    day=c.get(Calendar.DAY_OF_MONTH);
		    // month 从0开始计数，拼接时需加1
		    endTime=""+year+  (month+1>9? (month+1) : ("0" + (month+1)))+  (day>9 ? (day) : ("0" + day));
		
			
		}
		else{
			 // After a date is confirmed, reopening starts the picker at that date; subtracting
			 // one turns the stored month back into the 0-based index that DatePicker uses.
			 year=selectYear;
			 month=selectMonth-1;
			 day=selectDay;		
			
		}
		
		// No change listener is set; the values are read only when the confirm button is pressed.
		datePicker.init(year, month, day, null);

		
		// Passing true makes the popup focusable, so the date picker inside it can take input.
		final PopupWindow popWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.showAtLocation(RlTime, Gravity.CENTER,
				0, 0);
		
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the local picker captured by this listener and adds one to its 0-based
				// month.
				selectYear = datePicker.getYear();
				selectMonth = datePicker.getMonth() + 1;
				selectDay = datePicker.getDayOfMonth();
				
				// Single-digit parts get a leading zero, so month 9 and day 4 give "0904" in
				// startTime and "09-04" in the label.
				startTime=""+selectYear+ (selectMonth>9? (selectMonth) : ("0" + (selectMonth)))+  (selectDay>9 ? (selectDay) : ("0" + selectDay));
				dateSelect.setText(selectYear+"-"+(selectMonth>9?(selectMonth):("0"+(selectMonth)))+"-"+(selectDay>9?(selectDay):("0"+selectDay)) );
				popWindow.dismiss();
			}
		});
	}
	
	



	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// When the next screen reports success, the result is passed on to this activity's caller
		// and this screen closes too.
		case Struts.base_next:
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		case Struts.nur_address:
			if (resultCode==RESULT_OK) {
				// The chosen address is only shown in the label, as street address followed by
				// unit number.
				addressBean = (AddressBean) data.getSerializableExtra("address");
				address.setText(addressBean.getAddress()+" "+addressBean.getUnit_no());
			}
			break;
		case Struts.Nur_discount:
			if (resultCode==RESULT_OK) {
				discountBean = (DiscountBean) data.getSerializableExtra("discountBean");
				// A null coupon in the result puts the label back to its default text.
				if (discountBean != null) {
					discountTitle.setText(discountBean.getTitle());
				}else{
					discountTitle.setText("折扣优惠券");
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.RlTime:
			showDate();
			break;
		case R.id.RlAddress:
			intent = new Intent(this, AddressActivity.class);
			intent.putExtra("IsUsed", true);
			startActivityForResult(intent, Struts.nur_address);
			break;
		case R.id.RlDiscount:
			// Opens the coupon list by an action string rather than a class, passing orderId "0"
			// and the currently held coupon, which may be null.
			intent = new Intent(".DiscountActivity");
			intent.putExtra("IsUsed", true);
			intent.putExtra("orderId", "0");
			intent.putExtra("discountBean", discountBean);
			startActivityForResult(intent, Struts.Nur_discount);
			break;
		// Region codes: south 1, north 2, JZH 3, unlimited 0.
		case R.id.region_south://南区
			regionType="1";
			break;
		case R.id.region_north://北区
			regionType="2";
			break;
		case R.id.region_JZH://金中环
			regionType="3";
			break;
		case R.id.region_unlimited://区域不限
			regionType="0";
			break;
		// Star codes: 3-star 1, 4-star 2, 5-star 3, unlimited 0, and starjinpai 4, which is
		// handled further down.
		case R.id.star3://3星级
			starType="1";
			break;
		case R.id.star4:
			starType="2";
			break;
		case R.id.star5:
			starType="3";
			break;
		case R.id.starUnlimited:
			starType="0";
			break;
		// Only this button leads to validation and sending; every other radio click just records a
		// code.
		case R.id.nextBtn:
			nextActivity();
			break;
		case R.id.buxian://菜系 不限
			canwType="0";
			break;
		case R.id.yuecai:
			canwType="1";
			break;
		case R.id.lucai:
			canwType="2";
			break;
		case R.id.huaiyangcai:
			canwType="3";
			break;
		case R.id.benbangcai:
			canwType="4";
			break;
		case R.id.hunancai:
			canwType="5";
			break;
		case R.id.gancai:
			canwType="6";
			break;
		case R.id.chuancai:
			canwType="7";
			break;
		case R.id.starjinpai:
			starType="4";
			break;
		default:
			break;
		 }
	}
	

}
