/*
 * Lets the user pick one of the next seven days and a half-hour slot from 08:00 to 20:30, returned
 * as "selectTime" (yyyyMMdd) and "selectHour" (HHmm). onCreate reads the previous choice from the
 * intent, builds both lists, then asks the server for taken times. When init_ok arrives, the slot
 * list is rebuilt with those slots disabled. selectTime is the day being viewed, while tempTime
 * and selectHour hold the committed choice, which is exposed through public getters and setters.
 * doClick returns tempTime together with selectHour.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalbeza.adapter.DayWidgetAdapter;
import com.jalbeza.adapter.TimeWidgetAdapter;
import com.jalbeza.bean.TimeBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.timeCommon;
import com.jalbeza.widget.HorizontalListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 时间选择
 * 
 * 
 */
public class TimeWidgetActivity extends BaseActivity
{
	/**
	 * Built by getTimeBeans and refilled in place on every rebuild, so the object given to the
	 * adapter in adapterTime stays the same.
	 */
	private List<TimeBean> timeBeans;
	private GridView timeList;
	private TimeWidgetAdapter timeWidgetAdapter;
	private HorizontalListView DayList;
	/**
	 * Today, from the current yyyyMMdd string; every day tag and the "today" test are computed
	 * from it.
	 */
	private Date currDate;
	private List<TimeBean> dayBeans;
	private DayWidgetAdapter dayWidgetAdapter;
	/** 服务初始化 **/
	private final int init_ok = 1001;
	/**
	 * Taken slots from the server, each matched as the day tag followed by HHmm; null until
	 * init_ok, so earlier builds disable nothing for it.
	 */
	private String[] servicing_time;
	private String store_id;

	public String getTempTime()
	{
		return tempTime;
	}

	public void setTempTime(String tempTime)
	{
		this.tempTime = tempTime;
	}

	public String getSelectHour()
	{
		return selectHour;
	}

	public void setSelectHour(String selectHour)
	{
		this.selectHour = selectHour;
	}

	/**
	 * selectTime is the day shown in the slot grid, tempTime is the day the selected hour belongs
	 * to, and selectHour is HHmm or empty.
	 */
	private String selectTime = "", selectHour = "", tempTime = "";
	/**
	 * Stays null in this class and is appended to the request as is.
	 */
	private String employee_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_widget);
		// Must be set before getIntentData, which uses it for the default day.
		currDate = timeCommon.getDateFromString(
				timeCommon.getCurrentTimeString("yyyyMMdd"), "yyyyMMdd");
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(TimeWidgetActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// Rebuilds after the reply so taken slots become unclickable; the adapter already
				// exists because adapterTime runs before the request starts.
				case init_ok:
					mProgressDialog.dismiss();
					servicing_time = baseBean.getData().getServicing_time();
					Log.i("tag", Arrays.toString(servicing_time));
					timeBeans = getTimeBeans(timeBeans);
					timeWidgetAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");
		// getIntentData runs before the list builders because they read selectTime and selectHour;
		// the request goes last so the handler finds timeWidgetAdapter created.
		getIntentData();
		findAllView();
		AdapterDay();
		adapterTime();
		requestType = "1";
		startRequestUrl();
	}

	private void getIntentData()
	{
		Intent intent = getIntent();
		selectHour = intent.getStringExtra("selectHour");
		selectTime = intent.getStringExtra("selectTime");
		store_id = intent.getStringExtra("store_id");
		// With no previous hour, defaults to the first half-hour mark at least an hour ahead on
		// today. At 14:45, the minute 45 is over 30, giving (14+2)*100 = "1600"; at 14:10 it gives
		// 15*100+30 = "1530"; %04d pads 930 to "0930".
		if (selectHour.equals(""))
		{
			selectHour = String.format("%04d", (timeCommon.getMinute() > 30) ? (timeCommon.getHour() + 2)
					* 100
					: (timeCommon.getHour() + 1) * 100 + 30);
			selectTime = timeCommon.getTimeAfter(currDate, 0, "yyyyMMdd");
		}
		// The incoming day becomes the committed day, so only that day shows a selected slot.
		tempTime = selectTime;
	}

	private void AdapterDay()
	{
		dayBeans = getDayBeans();
		dayWidgetAdapter = new DayWidgetAdapter(this, dayBeans);
		DayList.setAdapter(dayWidgetAdapter);
		DayList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Switching the day only changes what is shown; tempTime and selectHour stay, so
				// no slot is marked unless the committed day is picked again.
				selectTime = dayBeans.get(position).getTimeTag();
				timeBeans = getTimeBeans(timeBeans);
				timeWidgetAdapter.notifyDataSetChanged();
			}
		});
	}

	private void adapterTime()
	{
		timeBeans = getTimeBeans(timeBeans);
		timeWidgetAdapter = new TimeWidgetAdapter(this, timeBeans);
		timeList.setAdapter(timeWidgetAdapter);
	}

	/**
	 * Formats a Unix time given in seconds, multiplying by 1000 for Date, in the default time
	 * zone; Long.valueOf throws NumberFormatException on non-numeric text.
	 */
	public static String Time_util(String timesd)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		long lcc_time = Long.valueOf(timesd);
		return sdf.format(new Date(lcc_time * 1000L));
	}

	private void findAllView()
	{
		setTitle("服务时间");
		timeList = (GridView) findViewById(R.id.timeList);
		DayList = (HorizontalListView) findViewById(R.id.DayList);
	}

	private List<TimeBean> getDayBeans()
	{
		List<TimeBean> timeBeans = new ArrayList<TimeBean>();
		// mWay advances once per day and wraps from 7 back to 1, walking a 1..7 weekday cycle;
		// entries 0 and 1 use fixed labels but still advance it.
		int mWay = timeCommon.getWeekDay();
		for (int i = 0; i < 7; i++)
		{
			TimeBean timeBean = new TimeBean();
			timeBean.setIsClick(true);
			timeBean.setTimeTag(timeCommon.getTimeAfter(currDate, i, "yyyyMMdd"));
			if (selectTime.equals(timeCommon.getTimeAfter(currDate, i,
					"yyyyMMdd")))
			{
				timeBean.setIsSelect(true);
			}
			else
			{
				timeBean.setIsSelect(false);
			}
			// 第一个
			if (i == 0)
			{
				timeBean.setWeek("今天");
			}
			else if (i == 1)
			{
				timeBean.setWeek("明天");
			}
			else
			{
				timeBean.setWeek(timeCommon.getWeekDay(mWay));
			}
			
			mWay++;
			if (mWay > 7)
			{
				mWay = 1;
			}
			timeBeans.add(timeBean);
		}
		return timeBeans;
	}

	private List<TimeBean> getTimeBeans(List<TimeBean> timeBeans)
	{
		if (timeBeans == null)
		{
			timeBeans = new ArrayList<TimeBean>();
		}
		else
		{
			timeBeans.clear();
		}
		int hour = 8;
		String min = "00";
		// 26 slots starting at 08:00 in half-hour steps: an even i keeps the hour and sets the
		// next minute to 30, an odd i bumps the hour and resets the minute to 00, so i = 25 is
		// 20:30.
		for (int i = 0; i < 26; i++)
		{
			TimeBean timeBean = new TimeBean();
			// Pads hours below 10 so that tags match HHmm, for example "0830".
			if (hour > 9)
			{
				timeBean.setHour("" + hour);
			}
			else
			{
				timeBean.setHour("0" + hour);
			}
			timeBean.setMinute(min);
			timeBean.setTimeTag(selectTime);
			// A slot is marked only on the committed day, and only when its HHmm equals
			// selectHour.
			if (selectTime.equals(tempTime))
			{
				if ((timeBean.getHour() + min).equals(selectHour))
					timeBean.setIsSelect(true);
				else
					timeBean.setIsSelect(false);
			}
			else
			{
				timeBean.setIsSelect(false);
			}
			// For today, a slot is clickable only if it starts after the next hour. At 14:20 the
			// 15:00 slot is off (20 < 0 fails), while 15:30 (20 < 30) and 16:00 are on; on other
			// days every slot starts out clickable.
			if (selectTime.equals(timeCommon
					.getTimeAfter(currDate, 0, "yyyyMMdd")))
			{// 今天
				if (timeCommon.getHour() + 1 < hour)
				{
					timeBean.setIsClick(true);
				}
				else if (timeCommon.getHour() + 1 == hour)
				{
					if (timeCommon.getMinute() < Integer.valueOf(min))
					{
						timeBean.setIsClick(true);
					}
					else
					{
						timeBean.setIsClick(false);
					}
				}
				else
				{
					timeBean.setIsClick(false);
				}
			}
			else
			{
				timeBean.setIsClick(true);
			}
			// Taken slots are disabled last, so this overrides every rule above.
			if (servicing_time != null && Arrays.asList(servicing_time).contains(selectTime + timeBean.getHour() + min))
				timeBean.setIsClick(false);

			if (i % 2 == 0)
			{
				min = "30";
			}
			else
			{
				hour++;
				min = "00";
			}
			timeBeans.add(timeBean);
		}
		return timeBeans;
	}

	/**
	 * Handles only dateBtn and returns tempTime, the committed day, with selectHour; an hour above
	 * 2030, past the last slot, sends both back empty.
	 */
	public void doClick(View v)
	{
		switch (v.getId())
		{
		case R.id.dateBtn:
			Intent intent = new Intent();
			Log.i("", selectHour + "=============" + selectTime);
			if (!selectTime.equals(tempTime))
			{
				selectTime = tempTime;
			}
			if (Integer.valueOf(selectHour) > 2030)
			{
				selectHour = "";
				selectTime = "";
			}
			intent.putExtra("selectHour", selectHour);
			intent.putExtra("selectTime", selectTime);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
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
			// 可服务时间
			StringBuilder timeUrl = new StringBuilder(String.valueOf(Communication.UrlHead));
			// Asks the server for the taken slots of the store passed in the intent.
			timeUrl.append("c=other&a=getServicingTime");
			timeUrl.append("&store_id=").append(store_id);
			timeUrl.append("&employee_id=").append(employee_id);
			initData(timeUrl.toString(), init_ok, ResultNo);
			break;
		default:
			break;
		}
	}
}
