/*
 * Lets a member set the expected birth date. The picker opens on today, the chosen date is
 * range-checked, and a valid date is sent to the server through the inherited request flow.
 * startRequestUrl posts the date, and the handler built in onCreate receives the outcome. On
 * success it saves the date on the shared user bean and opens the daily reading screen; on failure
 * it shows the server's error message.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.jalbeza.GDMap.CalendarUtil;
import com.jalbeza.GDMap.TimeUtil;
import com.jalbeza.common.Communication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.Calendar;

public class Born_TimeActivity extends BaseActivity {
	private Button yesButton;
	/**
	 * Message code for a successful save; it is handed to initData and matched in handleMessage.
	 */
	private final int born_sing_ok = 2001;
	/**
	 * Holds the chosen date as yyyy-MM-dd. It is set just before the request and read again when
	 * the success message arrives.
	 */
	String text = null;
	private String startTime = "";
	private String endTime = "";
	private int selectYear;
	private int selectMonth;
	private int selectDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.born_time_nursing);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case born_sing_ok:
					// Kept as the server timestamp that was sent, the form born_time is read in.
					NursingApplication.getInstance().userBean.setBorn_time(TimeUtil.getTime_Ti(text));
					// Both branches dismiss the progress dialog opened by showTipMsg when the
					// request began.
					mProgressDialog.dismiss();
					Toast.makeText(Born_TimeActivity.this, "预产期设定成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction(".DayReadActivity");
					startActivity(intent);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Born_TimeActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		};

		findViewAll();
	}

	private void findViewAll() {
		this.setTitle("设定预产期");
		// 1.获取选取日期的组件
		final DatePicker datePicker = (DatePicker) this.findViewById(R.id.new_act_date_picker);
		Calendar c = Calendar.getInstance();
		int selectYears = c.get(Calendar.YEAR);
		int selectMonths = c.get(Calendar.MONTH);// 从0开始，需要+1
		int selectDays = c.get(Calendar.DAY_OF_MONTH);

		endTime = selectYears + (selectMonths > 9 ? (selectMonths + 1) + "" : "0" + (selectMonths + 1))
				+ (selectDays > 9 ? selectDays + "" : "0" + selectDays);

		// 2.为日历初始化设置默认显示的日期
		datePicker.init(selectYears, selectMonths, selectDays, null);

		yesButton = (Button) findViewById(R.id.yesButton);
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectYear = datePicker.getYear();
				selectMonth = datePicker.getMonth() + 1;// 从0开始，所以加1
				selectDay = datePicker.getDayOfMonth();
				startTime = selectYear + "-" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "-"
						+ (selectDay > 9 ? selectDay : "0" + selectDay);
				text = selectYear + "-" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "-"
						+ (selectDay > 9 ? selectDay : "0" + selectDay);
				// The request is sent only when CalendarUtil.getTwoDay, given the picked date and
				// today both as yyyy-MM-dd, returns a value from 1 to 280 inclusive. Any other
				// value only shows a toast.
				int day = Integer.valueOf(CalendarUtil.getTwoDay(startTime, CalendarUtil.getNowTime("yyyy-MM-dd")));
				if (day <= 280 && day >= 1) {
					showTipMsg("修改预产期中.....");
					// requestType selects the branch that startRequestUrl builds.
					requestType = "1";
					startRequestUrl();
				} else {
					Toast.makeText(Born_TimeActivity.this, "预产期时间设定错误，请重新选择时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void startRequestUrl() {
		// The base implementation runs first. The form then carries the member's id, the token and
		// the date converted by TimeUtil.getTime_Ti; any other request type sends nothing.
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean.getToken());
			builder.add("time", TimeUtil.getTime_Ti(text));
			// The two codes passed here are the ones handleMessage switches on: born_sing_ok on
			// success and ResultNo on failure.
			initData(Communication.UrlHead + "c=Member&a=changeBornTime", builder, born_sing_ok, ResultNo);
			break;
		default:
			break;
		}

	}
}
