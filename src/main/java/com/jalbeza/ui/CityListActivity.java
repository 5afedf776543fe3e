/*
 * Shows a list of cities fetched from the server, plus the city found by the Baidu location
 * client, and returns the user's choice to the caller. onCreate wires the views, shows a progress
 * dialog, starts location and posts the city list request. onNetSuccess fills the list, and the
 * location listener fills the located-city label. Each of the four ways of choosing a city stores
 * the name and a position in sp, returns the name as the lngCityName extra and finishes with
 * RESULT_OK. The stored position is the list index, or -1 for the located city, and it decides
 * which checkbox appears ticked.
 */
package com.jalbeza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalbeza.GDMap.NetUtil;
import com.jalbeza.GDMap.ToastUtil;
import com.jalbeza.service.UserService;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class CityListActivity extends BaseActivity implements View.OnClickListener {

	private TextView lngCity;
	private ListView cityListLv;
	/**
	 * Null until a successful reply; the adapter and the item clicks read it only after it holds
	 * at least one name.
	 */
	private ArrayList<String> mList;
	private CheckBox locationCb;
	private RelativeLayout rlNextBtn;
	/**
	 * Stays empty until a GPS or network fix reports a city.
	 */
	private String lngCityName = "";
	// 定位SDK的核心类
	private LocationClient locationClient = null;
	private AjaxParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist_nursing);

		this.setTitle("城市列表");
		lngCity = (TextView) findViewById(R.id.lngCity);
		cityListLv = (ListView) findViewById(R.id.cityListLv);
		locationCb = (CheckBox) findViewById(R.id.locationCb);
		// Choosing the located city stores position -1, so no list row matches it and the location
		// box is ticked again next time.
		locationCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("lngCityName", lngCity.getText().toString());

				sp.setValue("city", lngCity.getText().toString());
				sp.setValue("cityPosition", "-1");

				CityListActivity.this.setResult(RESULT_OK, intent);
				CityListActivity.this.finish();
			}
		});
		rlNextBtn = (RelativeLayout) findViewById(R.id.RlNextBtn);
		rlNextBtn.setOnClickListener(this);
		lngCity.setOnClickListener(this);
		cityListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("lngCityName", mList.get(position));

				sp.setValue("city", mList.get(position));
				sp.setValue("cityPosition", position + "");

				CityListActivity.this.setResult(RESULT_OK, intent);
				CityListActivity.this.finish();
			}
		});
		showTipMsg("正在加载.....");
		// Assigns a plain Handler, created on the main thread, to the inherited field; this
		// activity handles no messages of its own.
		handler = new Handler();
		initGps();
		showParams();
	}

	private void showParams() {
		// initAjaxCallBack is called before ajaxCallBack is handed to the post. The request names
		// controller Public and action cityList.
		params = new AjaxParams();
		initAjaxCallBack();
		params.put("c", "Public");
		params.put("a", "cityList");
		fh.postXsData("http://shop.example/api.php?c=", params, ajaxCallBack);

	}

	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg) {
		super.onNetFailure(t, errorNo, strMsg);
		ToastUtil.show(getApplicationContext(), "NetFailure0");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onNetSuccess(String jsonStr) {
		super.onNetSuccess(jsonStr);
		Map<String, Object> data = UserService.getUserInfo(jsonStr);
		mProgressDialog.dismiss();
		// A reply with status ok fills mList from data. The adapter is set only when the list is
		// non-empty, so an empty list leaves the view blank and shows no toast.
		if (data != null && data.size() > 0) {
			if (data.get("status").toString().equals("ok")) {
				mList = (ArrayList<String>) data.get("data");
				if (mList != null && mList.size() > 0) {
					cityListLv.setAdapter(new CityListAdapter(CityListActivity.this));
				}
			} else {
				ToastUtil.show(getApplicationContext(), "数据获取失败");
			}
		} else {
			ToastUtil.show(getApplicationContext(), "加载失败");
		}
	}

	/**
	 * Any exception while setting up or starting the client is printed and ignored, and the
	 * located-city label stays unchanged.
	 */
	private void initGps() {
		try {
			MyLocationListenner myListener = new MyLocationListenner();
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();

			option.setOpenGps(true);// 打开gps
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setCoorType("bd09ll");// 设置坐标类型
			option.setScanSpan(5000);
			option.disableCache(true);
			option.setPoiNumber(5);
			option.setPoiDistance(1000);
			option.setPoiExtraInfo(true);
			option.setPriority(1);
			locationClient.setLocOption(option);
			locationClient.start();// 调用此方法开始定位
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the client when the activity goes away, which covers the case where no city was
		// ever found.
		locationClient.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lngCity:
			// Ticks the location box before returning the located city, the same result as tapping
			// the box itself.
			locationCb.setChecked(true);
			Intent intent = new Intent();
			intent.putExtra("lngCityName", lngCity.getText().toString());
			sp.setValue("city", lngCity.getText().toString());
			sp.setValue("cityPosition", "-1");
			CityListActivity.this.setResult(RESULT_OK, intent);
			CityListActivity.this.finish();
			break;
		case R.id.RlNextBtn:
			// Finishes without setting a result, so the caller sees RESULT_CANCELED.
			CityListActivity.this.finish();
			break;
		default:
			break;

		}
	}

	/**
	 * 城市列表适配器
	 */
	class CityListAdapter extends BaseAdapter {
		private Context mContext;

		public CityListAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.citylist_item, null);

			TextView tv_name = (TextView) view.findViewById(R.id.cityName_item);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_item_parts);

			tv_name.setText(mList.get(position));

			// Ticking a row's box selects that city exactly as tapping the row does, storing its
			// index as the position.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					intent.putExtra("lngCityName", mList.get(position));
					sp.setValue("city", mList.get(position));
					sp.setValue("cityPosition", position + "");

					CityListActivity.this.setResult(RESULT_OK, intent);
					CityListActivity.this.finish();
				}
			});

			// The row whose index equals the stored position is shown ticked; -1 or an empty value
			// ticks none.
			String cityPosition = sp.getValue("cityPosition", "");
			if (!cityPosition.equals("") && String.valueOf(position).equals(cityPosition)) {
				checkBox.setChecked(true);
			}

			return view;
		}

	}

	/**
	 * 定位监听器
	 */
	private class MyLocationListenner implements BDLocationListener {
	
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored. Other fix types besides GPS and network leave sb empty,
			// so the city label is not touched.
			if (location == null) {
			} else {
				StringBuffer sb = new StringBuffer(256);
			
				if (location.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
					sb.append(location.getCity());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) { // 网络定位结果
					sb.append(location.getCity());
				} 
				if (sb.toString() != null && sb.toString().length() > 0) {
					lngCityName = sb.toString();
					// Without a connection the label shows Shanghai as a default, while
					// lngCityName keeps the located name and still stops the updates.
					if (NetUtil.isConnected(CityListActivity.this)) {
						lngCity.setText(lngCityName);
					} else {
						ToastUtil.show(CityListActivity.this, "无网络,默认上海");
						lngCity.setText("上海");
					}
				}
				// Restores the tick on the location box if the located city was the last saved
				// choice.
				String cityPosition = sp.getValue("cityPosition", "");
				if (!cityPosition.equals("") && cityPosition.equals("-1")) {
					locationCb.setChecked(true);
				}
				// lngCityName starts as "" and only ever receives sb's text: updates stop once a
				// city has been found.
				if (lngCityName.length() > 0) {
					locationClient.stop();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
