/*
 * Shows a horizontal gallery of dates around the user's born_time and loads the reading list for
 * whichever date is chosen. findviewAll builds mList with one TestBean per day, from 280 days
 * before that day to 90 days after it. galleyAdapter binds mList to the gallery, and getItemData
 * selects today's entry. Selecting or clicking a date turns its gallery position into a signed
 * distance from position 280, updates the labels and requests readToday with that distance. The
 * handler fills or refreshes the article list, and tapping an article opens H5Activity with its
 * url and title.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.GDMap.CalendarUtil;
import com.jalbeza.GDMap.DatesUtil;
import com.jalbeza.adapter.DayReadAdapter;
import com.jalbeza.adapter.DayaGalleryAdapter;
import com.jalbeza.bean.ListBean;
import com.jalbeza.bean.TestBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.timeCommon;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 当日阅读
 */
public class DayReadActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	private AutoRefreshListView day_read_List;
	private DayReadAdapter dayReadAdapter;
	private final int init_ok = 1001;
	/**
	 * Backing list of the article adapter. The first reply assigns it, and later replies change it
	 * in place so the adapter's reference stays valid.
	 */
	private List<ListBean> listBean;
	private Intent intent;
	private RelativeLayout RlNextBtn;
	private Gallery gallery;
	private DayaGalleryAdapter adapter;
	private TestBean mTestBean;
	/**
	 * One entry per day in the range, in date order; an entry's index equals its gallery position.
	 */
	private List<TestBean> mList = new ArrayList<TestBean>();
	private TextView yun_text;
	private TextView title_text;  //当前日期
	/**
	 * Signed day offset sent as the distance query parameter, such as "-270" or "+1". The
	 * selection and click handlers set it before every request.
	 */
	private String distance;
	private Button mButton;

	/** 星期值 */
	public String[] weekText = { "日", "一", "二", "三", "四", "五", "六 " };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_read_nursing);

		// Only init_ok and ResultNo are handled. A success replaces the contents of listBean, and a
		// failure shows the server's error text.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(DayReadActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_SHORT)
							.show();
					break;
				case init_ok:
					mProgressDialog.dismiss();
					if (dayReadAdapter == null) {
						// First success: adopt the server list and create the adapter. fullData
						// runs in between.
						listBean = baseBean.getData().getList();
						fullData();
						dayReadAdapter();
					} else {
						// Adapter already bound, so replace the contents in place and notify it.
						listBean.clear();
						listBean.addAll(baseBean.getData().getList());
						dayReadAdapter.notifyDataSetChanged();
						day_read_List.onRefreshFinished(true);
					}
					break;
				}
			}
		};
		findviewAll();
		galleyAdapter();
		getItemData();
	}

	public void findviewAll() {
		gallery = (Gallery) findViewById(R.id.myGallery);
		yun_text = (TextView) findViewById(R.id.yun_text);
		title_text = (TextView) findViewById(R.id.title_text);
		// The title starts at today's date until a gallery date is chosen.
		title_text.setText(CalendarUtil.getNowTime("yyyy-MM-dd"));
		mButton  = (Button) findViewById(R.id.todayBt);

		day_read_List = (AutoRefreshListView) findViewById(R.id.day_read_List);
		RlNextBtn = (RelativeLayout) findViewById(R.id.RlNextBtn);
		RlNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next-button area closes the page with RESULT_CANCELED.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mButton.setOnClickListener(this);
		gallery.setSpacing(30);// 图片间隔
		gallery.setUnselectedAlpha(150);// 设定未被选中的图片透明度
		gallery.setOnItemSelectedListener(this);
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat mDateFormat_t = new SimpleDateFormat("dd");
		List<Date> mListData = null;
		String data_yuchan = timeCommon.getTimeFromMinmis("yyyy-MM-dd",
				NursingApplication.userBean.getBorn_time());
		Calendar mCalendar = Calendar.getInstance(); // 用于装载初始日期
		Calendar mEndCalendar = Calendar.getInstance(); // 用于装载统计日期
		Date mDate = new Date(); // 此日期作为分割日
		// born_time is formatted as yyyy-MM-dd and converted back through DatesUtil. The resulting
		// day is the split point of the range.
		mDate.setTime(DatesUtil.getStringToDate(data_yuchan));
		mCalendar.setTime(mDate); // 作为分割日
		mEndCalendar.setTime(mDate); // 作为分割日
		// Start 280 days before the split day and end 90 days after it. Position 280 therefore
		// lines up with the split day in the distance mapping.
		mCalendar.add(Calendar.DAY_OF_MONTH, -280); // 用于作为有效起始日期
		mEndCalendar.add(Calendar.DAY_OF_MONTH, 90); // 用于作为有效终止日期
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(sf.format(mCalendar.getTime()));
		try {
			// Formatting each Calendar to yyyy-MM-dd and parsing it back drops the time of day, so
			// both ends fall on midnight.
			mListData = DatesUtil.getDatesBetweenTwoDate(mDateFormat
					.parse(new SimpleDateFormat("yyyy-MM-dd")
							.format(mCalendar.getTime())), mDateFormat
					.parse(new SimpleDateFormat("yyyy-MM-dd")
							.format(mEndCalendar.getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// For each day, store its weekday, its index, its day-of-month for the gallery cell and
		// its full yyyy-MM-dd date for the title and the today match.
		for (int i = 0; i < mListData.size(); i++) {
			mTestBean = new TestBean();
			mTestBean.setWeek(DatesUtil.getWeek(mDateFormat.format(mListData
					.get(i))));
			mTestBean.setDateNext(i);
			mTestBean.setDate(mDateFormat_t.format(mListData.get(i)));
			mTestBean.setMonth_date(mDateFormat.format(mListData.get(i)));
			mList.add(mTestBean);
		}

	}

	public void dayReadAdapter() {
		dayReadAdapter = new DayReadAdapter(this, listBean);
		day_read_List.setAdapter(dayReadAdapter);
		day_read_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(DayReadActivity.this, H5Activity.class);
				// position - 1 maps the list row back to its index in listBean, the same offset
				// used by other list pages.
				intent.putExtra("url", listBean.get(position - 1).getUrl());
				intent.putExtra("title", listBean.get(position - 1).getTitle());
				startActivity(intent);
			}
		});

	}

	/**
	 * gallery适配器
	 */

	public void galleyAdapter() {
		// The gallery adapter shares mList, so gallery positions and mList indices stay the same.
		adapter = new DayaGalleryAdapter(getApplicationContext(), mList);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				title_text.setText(mList.get(position).getMonth_date());
				showTipMsg("数据加载中.....");
				// Position 0 gives distance -280 and 已怀孕1天. Position 300 gives distance +20 and
				// 已生产20天.
				if (position > 280) {
					distance = "+" + Integer.toString(position - 280);
					yun_text.setText("已生产" + (position - 280) + "天");
				} else {
					distance = "-" + Integer.toString(280 - position);
					yun_text.setText("已怀孕" + (position + 1) + "天");
				}
				// Type "1" is the only branch startRequestUrl handles.
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	private void fullData() {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Tells the adapter which cell is selected, so it can mark that cell.
		adapter.setSelectItem(position);
		title_text.setText(mList.get(position).getMonth_date());

		showTipMsg("数据加载中.....");
		// Same mapping as the click listener. Position 281 gives distance +1 and 已生产1天, and
		// position 10 gives -270 and 已怀孕11天.
		if (position > 280) {
			distance = "+" + Integer.toString(position - 280);
			yun_text.setText("已生产" + (position - 280) + "天");
		} else {
			distance = "-" + Integer.toString(280 - position);
			yun_text.setText("已怀孕" + (position + 1) + "天");
		}
		requestType = "1";
		startRequestUrl();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void startRequestUrl() {

		// distance must already be set; both selection handlers assign it before calling here.
		super.startRequestUrl();

		String Url;
		// Only requestType "1" builds a request. Any other value sends nothing.
		switch (requestType) {
		case "1": // 初始化
			Url = Communication.UrlHead + "c=Other&a=readToday";
			Url += "&distance=" + distance;
			initData(Url, init_ok, ResultNo);
			break;
		}
	}

	/**
	 * Finds the entry whose date equals DatesUtil.getToday() and selects it in the gallery. If
	 * today lies outside the range, nothing is selected; if several entries match, the last one is
	 * selected.
	 */
	private void getItemData() {
		for (int i = 0; i < mList.size(); i++) {
			if (DatesUtil.getToday().equals(mList.get(i).getMonth_date())) {
				gallery.setSelection(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The today button jumps the gallery back to today's date through the same matching loop.
		case R.id.todayBt:
			getItemData();
			break;
		}
	}
}
