/*
 * Shows the stores for the service id passed in the "Id" extra. onCreate starts a location client;
 * onReceiveLocation stores the coordinates as text, stops the client and calls startRequestUrl.
 * That request sends the id, the coordinates and the member id through initData, with init_ok and
 * ResultNo as the success and failure codes. The handler then fills or clears the list and ends
 * the refresh state. Tapping a row opens the detail page by action with the chosen StoreBean, and
 * a result_ok from that page closes this one too. The handler, store_list and the coordinate
 * fields are shared across these callbacks, so store_list must be found before any reply message
 * arrives.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalbeza.adapter.StoreListAdapter;
import com.jalbeza.bean.DataBean;
import com.jalbeza.bean.StoreBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.io.Serializable;
import java.util.List;

/**
 * 门店列表
 * 
 * 
 */
public class StoreListActivity extends BaseActivity implements BDLocationListener
{

	/** 门店列表 */
	private AutoRefreshListView store_list;
	/**
	 * Created once, on the first init_ok, and reused for later results, so null here means no list
	 * has been shown yet.
	 */
	private StoreListAdapter storeListAdapter;
	/**
	 * The list object handed to the adapter; later replies are copied into it with clear and
	 * addAll instead of replacing the reference, so the adapter's list and this field stay the
	 * same object.
	 */
	private List<StoreBean> storeBean;
	private StoreBean storeBeans;
	private DataBean dataBean;
	/** 跳转传过来的ID **/
	private String server_id;

	/** 服务初始化 **/
	private final int init_ok = 1001;
	/** 加载更多成功 **/
	private final int more_ok = 1002;
	/** 定位SDK的核心类 */

	private LocationClient locationClient = null;
	/**
	 * Latitude and Longitude hold the last GPS or network fix as decimal text and stay null until
	 * such a fix arrives; startRequestUrl appends them as they are.
	 */
	private String Latitude;
	private String Longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storelist_nursing);
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// A failed request empties any rows already shown, so stores from an earlier load
				// do not stay under the error message; before the first success there is no
				// adapter and nothing to clear.
				case ResultNo:
					mProgressDialog.dismiss();
					store_list.onRefreshFinished(false);
					if (storeListAdapter != null)
					{
						storeBean.clear();
						storeListAdapter.notifyDataSetChanged();
					}
					Toast.makeText(StoreListActivity.this, baseBean.getData()
							.getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				case init_ok:
					mProgressDialog.dismiss();
					// On the first success the reply's list becomes storeBean and the adapter is
					// built over it; later successes replace its contents in place and notify.
					if (storeListAdapter == null)
					{
						storeBean = baseBean.getData().getStores();
						adapterPostpartum();
					}
					else
					{

						storeBean.clear();
						storeBean.addAll(baseBean.getData().getStores());
						storeListAdapter.notifyDataSetChanged();
					}
					store_list.onRefreshFinished(true);
					break;
				// Appends the next page to the rows already shown; init_ok must have run first,
				// since storeBean and the adapter are both created there.
				case more_ok:
					storeBean.addAll(baseBean.getData().getStores());
					storeListAdapter.notifyDataSetChanged();
					store_list.onRefreshFinished(true);
					break;
				case MoreResultNo:
					store_list.onRefreshFinished(false);
					Toast.makeText(StoreListActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;

				}
				super.handleMessage(msg);
			}
		};
		// The tip is shown before location starts, and it is dismissed when ResultNo or init_ok
		// reaches the handler.
		showTipMsg("数据加载中.....");
		startLocation();
		getIntentData();
		findViewAll();
	}

	public void findViewAll()
	{
		setTitle("门店列表");
		store_list = (AutoRefreshListView) findViewById(R.id.store_list);
	}

	private void getIntentData()
	{
		Intent intent = getIntent();
		server_id = intent.getStringExtra("Id");
	}

	/**
	 * Builds the adapter and the row click handler; its only caller is the first init_ok.
	 */
	private void adapterPostpartum()
	{
		storeListAdapter = new StoreListAdapter(this, storeBean);
		store_list.setAdapter(storeListAdapter);
		store_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
	                long id) {
				View itemView = View.inflate(StoreListActivity.this, R.layout.store_list_item, null);
				ImageView store_list_item_img =(ImageView) itemView.findViewById(R.id.store_list_item_img);
				store_list_item_img.setBackgroundResource(R.drawable.red_button1);
				// An implicit intent resolved by its action string. It carries the service id
				// through unchanged, "id_nub" as "1" and the tapped store as a serializable extra.
				// It is started with Struts.base_next so that onActivityResult can match the
				// reply.
				Intent intent = new Intent();
				intent.setAction(".Postpartum_Care_DetailActivity");
				intent.putExtra("Id", server_id);
				intent.putExtra("id_nub", "1");
				Bundle bundle = new Bundle();
				// 列表首行为刷新头，数据下标需减一
				bundle.putSerializable("storeBeans", (Serializable) storeBean.get(position-1));
				intent.putExtras(bundle);
				startActivityForResult(intent, Struts.base_next);
			}
			
		});
	}

	/**
	 * Asks for continuous bd09ll latitude and longitude fixes every 5000 ms, with GPS on and the
	 * cache off, and delivers them to onReceiveLocation; an exception here is only printed and
	 * onCreate carries on.
	 */
	private void startLocation()
	{
		try
		{
			// 定位初始化
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setAddrType("all");
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms 如果大于1000
										// 发起连续定位
			option.disableCache(true);// 禁止启用缓存定位
			option.setPoiNumber(5); // 最多返回POI个数
			option.setPoiDistance(1000); // poi查询距离
			option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
			option.setPriority(1);
			locationClient.setLocOption(option);
			locationClient.start();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the store query from UrlHead plus fixed c and a parameters, the service id, both
	 * coordinates and the logged-in member's id; any other request type makes no request.
	 */
	@Override
	public void startRequestUrl()
	{
		super.startRequestUrl();
		switch (requestType)
		{
		case "1":
			// 门店列表
			StringBuilder builder = new StringBuilder(String.valueOf(Communication.UrlHead));
			builder.append("c=Index&a=service");
			builder.append("&id=").append(server_id);
			builder.append("&latitude=").append(Latitude);
			builder.append("&longitude=").append(Longitude);
			builder.append("&member_id=").append(
					NursingApplication.getInstance().userBean.getId());
			initData(builder.toString(), init_ok, ResultNo);
			break;
		default:
			break;
		}
	}
	
	//实现BDLocationListener
	@Override
	public void onReceiveLocation(BDLocation location) 
	{
		if (location == null)
        {
            return;
        }
		 // Each coordinate goes into its own buffer; both stay empty for any fix type other than
		 // GPS or network, and then the earlier Latitude and Longitude are kept.
		 StringBuffer sb = new StringBuffer(256);
         StringBuffer sbff = new StringBuffer(256);
        if (location.getLocType() == BDLocation.TypeGpsLocation)
        {// GPS定位结果
            sb.append(location.getLatitude());  		 // 纬度
            sbff.append(location.getLongitude()); 
            
        } else if (location.getLocType() ==  BDLocation.TypeNetWorkLocation)
        {// 网络定位结果
        	
            sb.append(location.getLatitude());  		 // 纬度
            sbff.append(location.getLongitude()); 
           
        }
        if(sb.toString() != null && sb.toString().length() >0)
        {
        	Latitude=sb.toString();
        	Log.i("tag", sb.toString());
        }
        if(sbff.toString() != null && sbff.toString().length() >0)
        {
        	Longitude=sbff.toString();
        	Log.i("tag", sbff.toString());
        }
        
        // 定位成功或失败都停止定位，否则失败时每5秒以空坐标重复请求门店列表
        if (locationClient != null)
        {
            locationClient.stop();
        }
        	
       
        
         // The store request is sent after every callback with a non-null location, even when no
         // coordinate was read.
         requestType = "1";
         startRequestUrl();

	}
	//实现BDLocationListener
	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

	// 离开本页时停止定位
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Null when construction in startLocation threw.
		if (locationClient != null)
		{
			locationClient.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 详情页返回4400时一并关闭本页
		if (requestCode == Struts.base_next && resultCode == Struts.result_ok)
		{
			// The result is passed on to whichever page started this one before it closes.
			setResult(Struts.result_ok);
			finish();
		}
	}
}
