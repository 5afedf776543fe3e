/*
 * Shows one service item's details and lets the user favourite it, share it and book it. Each
 * location fix calls startRequestUrl with type "1", and the reply reaches the handler as init_ok,
 * which fills the views through fullData. The same handler takes the favourite add and cancel
 * replies and error replies, switching on the codes passed to initData. doClick picks between home
 * service and store service and opens the next booking step. onActivityResult takes the chosen
 * time back from the picker and closes this page when a later step reports Struts.result_ok.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.ServiceBean;
import com.jalbeza.bean.ShareBean;
import com.jalbeza.bean.StoreBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.ThreadManager;
import com.jalbeza.common.common;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.jalbeza.common.timeCommon;
import com.jalbeza.widget.RefreshableView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 服务项目详情页面
 */
public class Postpartum_Care_DetailActivity extends BaseActivity  implements BDLocationListener {

	/**
	 * Message codes passed to initData and matched in the handler: init_ok here, and add_ser_ok
	 * and cancel_ser_ok below.
	 */
	private final int init_ok = 1001;
	private RefreshableView downScrollview;//下拉控件
	private ImageView title_right_btn;//title 收藏按钮
	private TableRow nursery_home_tbr;//到点，上门选择
	private Button nursery_store_btn,nursery_home_btn;//到点，上门选中效果
	private String appId = "YOUR_QQ_APP_ID";   
	private String APP_ID = "YOUR_WX_APP_ID";   
    private IWXAPI api;//微信分享--
    private Button  shareQQImg, shareWXImg,shareWXPYImg; //分享
    private PopupWindow popupWindow;
    private View popupWindowView;

	private TextView store_item_name;//店铺详情名字
	private TextView store_distance;//店铺详情距离
	private TextView store_address_item;//店铺详情地址
	private Intent MainIntent;//启动本页面的intent
	private Intent intent1;//跳转到下一步预约页面
	private String server_id;
	private ServiceBean serverBean;//项目服务对象
	/**
	 * storeBean is the store list from the detail reply, while storeBeans is a single store passed
	 * in the intent; wherever both exist, storeBeans wins over the first list entry.
	 */
	private List<StoreBean> storeBean;//门店列表
	private CommonBean Service_info;//项目详情

	private ImageView serverImg,stepImg,goodImg,share_image;//服务详情中的图片
	private TextView projectNameTv,discountPrice,origin_price,ServerCount,ServerContext,FitPeople,nurser_care_items;//服务详情中各个字段

	private Button ServerTimes;//服务时间
	
	private ShareBean shareBean;
	private StoreBean storeBeans;
	private TextView dateSelect;//选择时间值显示
	/**
	 * startTime is selectTime followed by selectHour, built in onActivityResult and passed on to
	 * Daodian_TecActivity.
	 */
	private String startTime;//预约的时间
	private String store_id;//预约的门店id
	/**
	 * These start as empty strings, so strCommon.isEmpty in nextActivity treats "no time picked
	 * yet" as missing. They are also sent back to TimeWidgetActivity so the picker gets the
	 * previous choice.
	 */
	private String selectTime="";
	private String selectHour="";
	private RelativeLayout RlStep,RlGood;
	private final int add_ser_ok = 1003;
	private final int cancel_ser_ok = 1004;
	private LinearLayout daodian_linea;
	/**
	 * 0 means home service and 1 means store service. Only the store-row click sets it to 1.
	 */
	private int daodian = 0;
	/**
	 * Any non-null value passed in the intent locks the page to store service, both in fullData
	 * and in doClick.
	 */
	private String id_nub = null;
	/**
	 * 定义Tencent实例
	 */
	public static Tencent mTencent;
	private LocationClient locationClient = null;
	/**
	 * Kept as text because they are appended directly to the detail URL; while no fix has arrived
	 * they stay null.
	 */
	private String Latitude;//纬度
	private String Longitude;//经度
	private String is_instrument;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_package_detail);
		mTencent = Tencent.createInstance(appId, this);
		api = WXAPIFactory.createWXAPI(Postpartum_Care_DetailActivity.this, APP_ID);
		MainIntent = this.getIntent();
		// The handler is assigned before startLocation, so it already exists when a location
		// callback sends the first request.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// Copies share data, the store list, the service and the service info out of
					// the inherited baseBean before fullData reads them.
					shareBean = baseBean.getData().getShare(); 
					storeBean = baseBean.getData().getStores();
					serverBean = baseBean.getData().getService();
					Service_info = baseBean.getData().getService_info();
					downScrollview.finishRefresh();
					fullData();
					break;
				case add_ser_ok:
					// The tag mirrors the favourite state that doClick checks: "1" means
					// favourited, so the next tap cancels.
					title_right_btn.setTag("1");
					title_right_btn.setBackgroundResource(R.drawable.heart);
					mProgressDialog.dismiss();
					break;
				case cancel_ser_ok:
					title_right_btn.setTag("0");
					title_right_btn.setBackgroundResource(R.drawable.heart2);
					mProgressDialog.dismiss();
					break;
				// Error path: closes the dialog, ends any pull-to-refresh and shows the server's
				// error text.
				case ResultNo:
					mProgressDialog.dismiss();
					downScrollview.finishRefresh();
					Toast.makeText(Postpartum_Care_DetailActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");
		// Besides pull-to-refresh, the detail request is sent only from onReceiveLocation, so the
		// page stays empty until a location callback arrives.
		startLocation();
		getIntentData();
		findviewall();
		swipInit();
		
	}


	/**
	 * Id selects the service to load. id_nub and storeBeans are optional; storeBeans is a store
	 * already chosen on an earlier page.
	 */
	private void getIntentData() {//获取Intent里面的数据
		Intent intent =this.getIntent();
		server_id = intent.getStringExtra("Id");
		id_nub = intent.getStringExtra("id_nub");
		storeBeans = (StoreBean) intent.getSerializableExtra("storeBeans");
	}

	/**
	 * 
	 * @Method： swipInit 
	 * @Return void 
	 * @Description 初始化下拉刷新
	 */
	@SuppressLint("InlinedApi")
	private void swipInit() {
		//  下拉刷新
		downScrollview.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(final RefreshableView view) {
				// A refresh resends the detail request with whatever coordinates are stored at
				// that moment. The init_ok and ResultNo cases call finishRefresh.
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	/**
	 * Needs findviewall to have run and Service_info to be filled by the init_ok case; every text
	 * and image comes from the latest reply.
	 */
	private void fullData() {
		setTitle(Service_info.getTitle());
		imgCommon.getImageLoader(Service_info.getTitlepic(), serverImg, Postpartum_Care_DetailActivity.this, 0,0,0);
		discountPrice.setText("特色价 ¥"+Service_info.getBase_price());
		origin_price.setText("原价 ¥"+Service_info.getOrigin_price());
		// ORing in the strike-through flag keeps the paint's other flags, so only the original
		// price is crossed out.
		origin_price.getPaint().setFlags(origin_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
		// An empty string from the server means "none": the care items show 暂无, and the steps and
		// goods sections are hidden.
		if(Service_info.getCare_items().equals("")){
			nurser_care_items.setText("暂无");
		}else{
			nurser_care_items.setText(Service_info.getCare_items());
		}
		projectNameTv.setText(Service_info.getTitle());
		ServerCount.setText("已服务"+Service_info.getService_times()+"次");
		ServerTimes.setText(Service_info.getSpend_time());
		ServerContext.setText(Service_info.getIntro());
		FitPeople.setText(Service_info.getAdapt_people());
		if(Service_info.getService_steps().equals("")){
			RlStep.setVisibility(View.GONE);
		}else{
			RlStep.setVisibility(View.VISIBLE);
			imgCommon.getImageLoader(Service_info.getService_steps(), stepImg, Postpartum_Care_DetailActivity.this,0,0,0);
		}
		if(Service_info.getService_goods().equals("")){
			RlGood.setVisibility(View.GONE);
		}else{
			RlGood.setVisibility(View.VISIBLE);
			imgCommon.getImageLoader(Service_info.getService_goods(), goodImg, Postpartum_Care_DetailActivity.this,0,0,0);
		}
		if(Service_info.getFavo().equals("0")){//0，没收藏 ，1收藏
			title_right_btn.setTag("0");
			title_right_btn.setBackgroundResource(R.drawable.heart2);
		}else if(Service_info.getFavo().equals("1")){
			title_right_btn.setTag("1");
			title_right_btn.setBackgroundResource(R.drawable.heart);
		}
		// The store shown, and the store_id used for the time picker and booking, come from the
		// passed-in store when there is one. Otherwise they come from the first store in the list;
		// an empty list leaves the placeholders and store_id unset.
		if(storeBeans != null){
			store_item_name.setText(storeBeans.getTitle());
			store_distance.setText(storeBeans.getDistance()+"m");
			store_address_item.setText(storeBeans.getAddress());
			store_id = storeBeans.getId();
		}else{
			if(storeBean.size() >0){
				store_item_name.setText(storeBean.get(0).getTitle());//店铺详情名字
				store_distance.setText(storeBean.get(0).getDistance()+"m");
				store_address_item.setText(storeBean.get(0).getAddress());
				store_id = storeBean.get(0).getId();
			}
		}

		// Instrument services can only be done in store, so the page switches to store mode and
		// the home row no longer reacts. daodian stays 0, which is why doClick checks
		// is_instrument on its own.
		if(Service_info.getIs_instrument().equals("1")){

			nursery_store_btn.setVisibility(View.VISIBLE);
			daodian_linea.setVisibility(View.VISIBLE);
			nursery_home_btn.setVisibility(View.INVISIBLE);
			nursery_home_tbr.setClickable(false);
		}
		if(id_nub != null){
			nursery_store_btn.setVisibility(View.VISIBLE);
			daodian_linea.setVisibility(View.VISIBLE);
			nursery_home_btn.setVisibility(View.INVISIBLE);
			nursery_home_tbr.setClickable(false);
		}
	}

	public void findviewall(){
		setTitle("项目详情页");//设置Title
		downScrollview = (RefreshableView)findViewById(R.id.downScrollview);
		title_right_btn = (ImageView)findViewById(R.id.title_right_btn);
		nursery_home_tbr = (TableRow)findViewById(R.id.nursery_home_tbr);
		dateSelect = (TextView)findViewById(R.id.dateSelect);
		share_image = (ImageView)findViewById(R.id.share_image);
		nursery_store_btn = (Button)findViewById(R.id.nursery_store_btn);
		nursery_home_btn = (Button)findViewById(R.id.nursery_home_btn);
		nursery_home_btn.setVisibility(View.VISIBLE);
		nurser_care_items = (TextView)findViewById(R.id.nurser_care_items);
		daodian_linea = (LinearLayout)findViewById(R.id.daodian_linea);
		share_image.setVisibility(View.VISIBLE);
		share_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the detail reply has arrived there is nothing to share, so the tap is
				// ignored.
				if(shareBean == null){
					return;
				}
				LayoutInflater mLayoutInflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // 引入窗口配置文件
                popupWindowView = mLayoutInflater.inflate(R.layout.share_popupwindow, null);
                // 创建PopupWindow对象
                popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT,
                		LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //动画
              	popupWindow.setAnimationStyle(R.style.popupAnimation);
              //QQ
				shareQQImg = (Button) popupWindowView.findViewById(R.id.shareQQImg);
				shareQQImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 shareQQ();
					}
				});
				//微信Friend
				shareWXImg = (Button) popupWindowView.findViewById(R.id.shareWXImg);
				shareWXImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		               	// Flag 0 sends to a WeChat chat. The score request (type "5") is sent
		               	// right after handing off, without waiting for a share result.
		               	shareUrlToWx(0, shareBean.getUrl(), shareBean.getTitle(), shareBean.getDesc(), null);
		               	requestType = "5";
						startRequestUrl();
					}
				});
				
				//微信朋友圈
				shareWXPYImg = (Button) popupWindowView.findViewById(R.id.shareWXPYImg);
				shareWXPYImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		               	shareUrlToWx(1, shareBean.getUrl(), shareBean.getTitle(), shareBean.getDesc(), null);
		               	requestType = "5";
						startRequestUrl();
					}
				});
				// The popup is built again on every tap and anchored at the bottom centre of the
				// window.
				popupWindow.showAtLocation(shareQQImg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		title_right_btn.setVisibility(View.VISIBLE);
		serverImg = (ImageView)findViewById(R.id.serverImg);
		stepImg = (ImageView)findViewById(R.id.stepImg);
		goodImg = (ImageView)findViewById(R.id.goodImg);
		projectNameTv = (TextView)findViewById(R.id.projectName);
		discountPrice = (TextView)findViewById(R.id.discountPrice);
		origin_price = (TextView)findViewById(R.id.origin_price);
		ServerCount = (TextView)findViewById(R.id.ServerCount);
		ServerTimes = (Button)findViewById(R.id.ServerTimes);
		ServerContext = (TextView)findViewById(R.id.ServerContext);
		FitPeople = (TextView)findViewById(R.id.FitPeople);
		RlStep = (RelativeLayout)findViewById(R.id.RlStep);
		RlGood = (RelativeLayout)findViewById(R.id.RlGood);
		store_item_name = (TextView)findViewById(R.id.store_item_name);
		store_distance = (TextView)findViewById(R.id.store_distance);
		store_address_item = (TextView)findViewById(R.id.store_address_item);
	}

	/**
	 * Click handler for the booking button, the home and store rows, the store list, the time row
	 * and the favourite heart.
	 */
	public void doClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.nursery_packdetail_btn://      立即预约
			// Before the detail reply, Service_info is null and the booking button does nothing.
			if(Service_info == null){
				break;
			}
			// Store booking (nextActivity) is used for instrument services, for store mode picked
			// by the user, or when id_nub was passed. Every other case goes to the home-service
			// page with the service and its info.
			if(Service_info.getIs_instrument().equals("1")){
				nextActivity();
			}else if(Service_info.getIs_instrument().equals("0") && daodian == 1){//到点
				nextActivity();
			}else if(id_nub != null){
				nextActivity();
			}else{
				intent.setClass(this, Postpartum_Care_addActivity.class);
				Bundle bundle = new Bundle();  
				bundle.putSerializable("Service",serverBean);
				bundle.putSerializable("Service_info",Service_info);
				intent.putExtras(bundle);
				startActivityForResult(intent, Struts.base_next);
			}
			break;
		case R.id.nursery_home_tbr:
			daodian = 0;//上门
			// Invisible keeps the button's space in the layout.
			nursery_home_btn.setVisibility(View.VISIBLE);
			nursery_store_btn.setVisibility(View.INVISIBLE);
			daodian_linea.setVisibility(View.GONE);
			break;
			case R.id.nursery_store_tbr:
				// Store mode can only be picked when the reply listed at least one store;
				// otherwise the tap changes nothing.
				if(storeBean != null && storeBean.size() > 0){
					daodian = 1;//到点
					nursery_store_btn.setVisibility(View.VISIBLE);
					daodian_linea.setVisibility(View.VISIBLE);
					nursery_home_btn.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.nuser_mendian_linea:
				// Opens the store list for this service. A result of Struts.result_ok there also
				// closes this page in onActivityResult.
				intent.putExtra("Id", server_id);
				intent.setClass(this, StoreListActivity.class);
				startActivityForResult(intent, Struts.base_next);
				break;
			case R.id.ppt_care_RlTime://选择时间
				intent=new Intent();
				intent.setClass(this, TimeWidgetActivity.class);
				intent.putExtra("selectHour", selectHour);
				intent.putExtra("selectTime", selectTime);
				intent.putExtra("store_id", store_id);
				startActivityForResult(intent, Struts.post_time);
				break;
			case R.id.title_right_btn:
				// A request is sent only when the tag is "0" or "1", which fullData or the
				// favourite replies set; otherwise the tap does nothing.
				if("0".equals(title_right_btn.getTag())){
					showTipMsg("添加收藏中.....");
					requestType = "2";
				    startRequestUrl();
				}else if("1".equals(title_right_btn.getTag())){
					showTipMsg("取消收藏中.....");
					requestType = "3";
					startRequestUrl();
				}
				break;
		default:
			break;
		}
	}
	/**
	 * Checks a time first, then a store, and shows a toast for the first one missing. Only when
	 * both exist does it open Daodian_TecActivity with the service, the store and startTime.
	 */
	private void nextActivity() {
		if(strCommon.isEmpty(selectTime)){
			common.showToastShort(this, "请先选择时间");
		}else if(storeBeans == null && storeBean.isEmpty()){
			common.showToastShort(this, "请先选择门店");
		}else{
			intent1=new Intent();
			intent1.setClass(this, Daodian_TecActivity.class);
			Bundle bundle = new Bundle();  
			bundle.putSerializable("Service_info",Service_info);
			bundle.putSerializable("addressBean", "1");
			// The same precedence as in fullData: the passed-in store, otherwise the first listed
			// store.
			if(storeBeans != null){
				bundle.putSerializable("storeBeans",storeBeans);
			}else{
				bundle.putSerializable("storeBeans",storeBean.get(0));
			}
			intent1.putExtra("startTime", startTime);
			intent1.putExtra("store_id", store_id);
			intent1.putExtra("service_id", Service_info.getId());
			intent1.putExtras(bundle);
			startActivityForResult(intent1, Struts.base_next);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the QQ SDK first, so a QQ share result reaches qqShareListener
		// whatever the request code.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		switch (requestCode) {
		case Struts.post_time:
			if (resultCode == RESULT_OK) { //时间选择回调
				selectHour = data.getStringExtra("selectHour");
				selectTime = data.getStringExtra("selectTime");
				// The date string and hour string are joined, so together they must match
				// yyyyMMddHHmm for the parse below.
				startTime = selectTime+selectHour;
				if(!selectHour.equals("")){
					// An empty hour leaves the displayed date as it was, even though startTime has
					// already been updated.
					dateSelect.setText(timeCommon.getTimeAfter(timeCommon.getDateFromString(selectTime+selectHour,"yyyyMMddHHmm"), 0,"yyyy-MM-dd HH:mm"));
				}
			}
			break;
		case Struts.base_next:
			// Struts.result_ok from a later booking step is passed up and this page finishes, so
			// the whole chain closes.
			if(resultCode == Struts.result_ok){
				setResult(Struts.result_ok);
				finish();
			}
		default:
			break;
		}
	}
	/**
	 * Sends the share URL, title and description as a WeChat webpage message with no thumbnail
	 * data.
	 */
	private void shareUrlToWx(int flag,String url,String title,String description, Bitmap thumb){
		WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = null;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 picks a private chat session; any other value posts to the timeline.
        req.scene =  flag == 0?
                SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
   }
	/**
	 * Tags the request with the current time in milliseconds, prefixed by the type when one is
	 * given, so each request gets its own transaction string.
	 */
	private String buildTransaction(final String type) {
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	   }

	 /**
	  * shareType is fixed at 1 in the shown code, so title, target URL and summary are always
	  * added and no audio URL is set.
	  */
	 private void shareQQ() {
		 Bundle params = new Bundle();
		 // 5 为纯图片分享
		 if(shareType != 5){
			 params.putString("title", shareBean.getTitle());
			 params.putString("targetUrl", shareBean.getUrl());
			 params.putString("summary", shareBean.getDesc());
		 }
		 params.putString("imageUrl",
					"http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/7436D4F76EBEE9C852B2FBBAEE89B422/100");
		 // For types other than 5 this writes the "imageUrl" key again; Bundle keeps the later
		 // value, so the service's title picture is the image sent.
		 params.putString(shareType == 5 ? "imageLocalUrl" : "imageUrl", Service_info.getTitlepic());
		 params.putString("appName", "每家美护");
		 params.putInt("req_type", shareType);
		 params.putInt("cflag", mExtarFlag);
		 if(shareType == 2){
			 params.putString("audio_url", shareBean.getUrl());
		 }
		 doShareToQQ(params);
	}
	 
	/**
	 * The share call is posted to the main-thread handler; with no Tencent instance, nothing
	 * happens.
	 */
	private void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(Postpartum_Care_DetailActivity.this, params, qqShareListener);
				}
			}
		});
	}
	 /**
	  * Share type and extra flag read by shareQQ; nothing in the shown code changes them.
	  */
	 private int shareType = 1;
	 private int mExtarFlag = 0;

	 /**
	  * Both cancel and error are ignored. Only a completed QQ share sends the score request.
	  */
	 IUiListener qqShareListener = new IUiListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
					requestType = "5";
					startRequestUrl();
			}
			@Override
			public void onError(UiError e) {
			}
	};
	/**
	 * Asks for BD-09 coordinates every 5000 ms using GPS, with POI lookup (5 within 1000). Any
	 * exception is printed and the page carries on without location.
	 */
	private void startLocation() {
		try {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setAddrType("all");
			//设置返回的定位结果坐标系  
			option.setCoorType("bd09ll");
			//设置发起连续定位请求的间隔
			option.setScanSpan(5000);
			// The cache is turned off so each callback is a fresh fix rather than a stored one.
			option.disableCache(true);
			option.setPoiNumber(5);
			option.setPoiDistance(1000);
			option.setPoiExtraInfo(true);
			option.setPriority(1); 
			locationClient.setLocOption(option);
			locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			StringBuffer sb = new StringBuffer(256);
			StringBuffer sbff = new StringBuffer(256);
			// Only GPS and network fixes fill the buffers; any other result type leaves them
			// empty.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append(location.getLatitude());
				sbff.append(location.getLongitude());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append(location.getLatitude());
				sbff.append(location.getLongitude());
			} 
			// An empty latitude buffer shows a failure toast and leaves the previous Latitude in
			// place.
			if(sb.toString() != null && sb.toString().length() > 0){
				Latitude = sb.toString();
				Log.i("tag", sb.toString());
			}else{
				Toast.makeText(Postpartum_Care_DetailActivity.this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
			}
			if(sbff.toString() != null && sbff.toString().length() > 0){
				Longitude = sbff.toString();
				Log.i("tag", sbff.toString());
			}
			// The client is stopped once either coordinate is known, or when the page is destroyed.
			// Until then it keeps calling back every 5000 ms, and each callback sends the detail
			// request again.
			if(Latitude !=null || Longitude != null){
				if(locationClient != null){
					locationClient.stop();
				}
			}
			// The detail request is sent even after a failed fix; with no stored coordinates,
			// string concatenation puts the text "null" into the URL.
			requestType = "1";
			startRequestUrl();
		}

	}
	@Override
	public void onReceivePoi(BDLocation location) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener and stopping the client ends the periodic callbacks that would
		// otherwise keep sending detail requests.
		if(locationClient != null){
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
	}
	@Override
	public void startRequestUrl() {
		// The parent runs first; requestType, set by the caller just before, picks which request
		// this sends.
		super.startRequestUrl();
		switch (requestType) {
		case "1"://详情接口
			
			// GET with the service id, coordinates and member id in the query; the reply comes
			// back as init_ok or ResultNo.
			initData(Communication.UrlHead+"c=Index&a=service"+"&id="+server_id+"&latitude="+Latitude+"&longitude="+Longitude+"&member_id="
					+NursingApplication.getInstance().userBean.getId(), init_ok,ResultNo);
			break;
		case "2"://添加收藏
		{
			// Adding and cancelling favourites send the same form fields (member, token, service
			// id) as a form body and differ only in action and success code.
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id",NursingApplication.getInstance().userBean.getId());
			builder.add("token",NursingApplication.getInstance().userBean.getToken());
			builder.add("service_id",server_id);
			initData(Communication.UrlHead+"c=Member&a=addSerFav",builder,add_ser_ok,ResultNo);
			break;
		}
		case "3"://取消收藏
		{
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id",NursingApplication.getInstance().userBean.getId());
			builder.add("token",NursingApplication.getInstance().userBean.getToken());
			builder.add("service_id",server_id);
			initData(Communication.UrlHead+"c=Member&a=cancelSerFav",builder,cancel_ser_ok,ResultNo);
			break;
		}
		case "5":
			 // Score request with type=3 after a share. The codes 0 and 0 match no case in the
			 // handler, so the reply changes nothing on this page.
			 String url = Communication.UrlHead+"c=member&a=getScore";
			 url = url + "&member_id="+NursingApplication.getInstance().userBean.getId();
			 url = url + "&token="+NursingApplication.getInstance().userBean.getToken();
			 url = url + "&type=3";
			 initData(url, 0, 0);
		default:
			break;
		}
	}
}
