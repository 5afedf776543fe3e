/*
 * Confirms an interview for the bids chosen on the previous screen. onCreate posts the order id
 * and the comma-joined bid ids to checkView, and its reply supplies the competeId_str that the
 * booking button later sends to interview, together with the remark and the date picked in
 * showDate. A failed checkView closes the screen, while a failed interview only shows the error.
 * requestType selects which of the two forms startRequestUrl builds.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.common.Communication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.Calendar;

public class Set_competeActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout RlTime;
	private Button  bookingBtn;
	private EditText  edt_beizhu;
	private TextView dateSelect;
	private int selectYear;
	private int selectMonth;
	private int selectDay;
	/**
	 * Interview date as yyyyMMdd. It is filled only when a date is confirmed in the dialog and
	 * stays empty until then.
	 */
	private String startDate = "";
	private String endTime = "";
	private String sdt = null;
	private String order_id  = null;
	private final   int   init_ok=1001,init_ok2=2001,ResultNo2=2002;
	/**
	 * Bid ids returned by checkView, kept apart from sdt, the ids received in the intent; null
	 * until that reply arrives.
	 */
	private String    competeId_str =null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_compete);
		handler = new Handler()
		{
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) 
				{
				 case init_ok:
					 mProgressDialog.dismiss();
					 competeId_str = baseBean.getData().getCompeteId_str();
					 break;
				 case  init_ok2:
					 mProgressDialog.dismiss();
					 Toast.makeText(Set_competeActivity.this,"确认面试成功", Toast.LENGTH_LONG).show();
				   break;
				   // Only the checkView request uses this failure code.
				   case  ResultNo2:
					 mProgressDialog.dismiss();
					 finish();
					 Toast.makeText(Set_competeActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					 break;
				 case ResultNo:
					 mProgressDialog.dismiss();
					 Toast.makeText(Set_competeActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					 break;
				}
				super.handleMessage(msg);
			};
		};
		findviewAll();
		showTipMsg("数据加载中.....");
		requestType="1";
		startRequestUrl();
		
	}
	public  void  findviewAll()
	{
		Intent intent = getIntent();
		sdt=intent.getStringExtra("competeId_str");
		order_id  = intent.getStringExtra("order_id");
		
		setTitle("确认面试");
		RlTime = (RelativeLayout) findViewById(R.id.RlTime);
		bookingBtn = (Button) findViewById(R.id.bookingBtn);
		edt_beizhu = (EditText) findViewById(R.id.edt_beizhu);
		dateSelect = (TextView) findViewById(R.id.dateSelect);
		
		bookingBtn.setOnClickListener(this);
		RlTime.setOnClickListener(this);
	}
	private void showDate()
	{
		View dialog = View.inflate(Set_competeActivity.this.getApplicationContext(), R.layout.date_picker_test, null);
		final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.new_act_date_picker);
		
		int year = 0;
		int moth = 0;
		int day = 0;
		// While the label still shows its prompt text, no date has been confirmed, so the picker
		// opens on today; Calendar.MONTH is zero-based, as DatePicker.init expects.
		if (dateSelect.getText().toString().equals("选择面试日期")) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			moth = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			endTime = year+ (moth > 9 ? (moth+1 + "") : ("0"+ (moth +1))) + (day > 9 ? day + "": "0" + day);
		} else {
			year = selectYear;
			// Stored months are 1-based, so one is subtracted for the picker.
			moth = selectMonth - 1;
			day = selectDay;
		}
		datePicker.init(year, moth, day, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(Set_competeActivity.this);
		builder.setView(dialog);
		builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectYear = datePicker.getYear();
				// Turns the picker's zero-based month into a 1-based one: month 2 and day 7 give
				// 03 and 07, so startDate ends in 0307 and the label ends in -03-07.
				selectMonth = datePicker.getMonth() + 1;
				selectDay = datePicker.getDayOfMonth();
				startDate = selectYear + "" + (selectMonth > 9 ? selectMonth : "0"+ selectMonth)+ (selectDay > 9 ? selectDay : "0"+ selectDay);
				dateSelect.setText(selectYear + "-"+ (selectMonth > 9 ? selectMonth : "0"+ selectMonth) + "-"+ (selectDay > 9 ? selectDay : "0"+ selectDay));
			}
		});
		builder.show();
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.RlTime:
			showDate();
			break;
		case R.id.bookingBtn:
			 // Sends whether or not a date was picked or checkView has replied, so startDate may
			 // be empty and competeId_str null.
			 showTipMsg("确认面试中.....");
			 requestType="2";
			 startRequestUrl();
		  break;
		  
		}
	}

	@Override
	public void startRequestUrl() 
	{
		super.startRequestUrl();
		switch (requestType)
		{
		case "1":
			FormEncodingBuilder feBuilder =new FormEncodingBuilder();
			feBuilder.add("member_id",NursingApplication.getInstance().userBean.getId());
			feBuilder.add("token",NursingApplication.getInstance().userBean.getToken());
			feBuilder.add("order_id",order_id);
			feBuilder.add("competeId_str",sdt);
			// Passes ResultNo2 so a failed load finishes the activity; the interview request
			// passes ResultNo and keeps the screen open.
			initData(Communication.UrlHead +"c=Order&a=checkView", feBuilder,init_ok,ResultNo2);
			break;
		case "2":
			FormEncodingBuilder interviewBuilder =new FormEncodingBuilder();
			interviewBuilder.add("member_id",NursingApplication.getInstance().userBean.getId());
			interviewBuilder.add("token",NursingApplication.getInstance().userBean.getToken());
			interviewBuilder.add("remark",edt_beizhu.getText().toString());
			interviewBuilder.add("interview_date", startDate);
			interviewBuilder.add("competeId_str", competeId_str);
			initData(Communication.UrlHead +"c=Order&a=interview", interviewBuilder, init_ok2, ResultNo);
		break;
		}
		
	}
   
}
