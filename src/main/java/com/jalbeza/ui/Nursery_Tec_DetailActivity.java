/*
 * Shows the detail page of one care service project, named by intent extras, and lets the user
 * favorite it and share it to QQ or WeChat. onCreate builds a Handler that turns request result
 * codes into UI updates, binds views in findviewall, wires pull-to-refresh, then sets requestType
 * "1" and calls startRequestUrl. startRequestUrl picks a request by the requestType string and
 * gives initData the message code the handler later matches; init_ok stores the share and service
 * beans and fills the views through fullData. The favorite button's tag, "0" or "1", decides
 * whether a click adds or cancels the favorite.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.ServiceBean;
import com.jalbeza.bean.ShareBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.ThreadManager;
import com.jalbeza.common.common;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.jalbeza.widget.RefreshableView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.tencent.connect.share.QQShare;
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

/**
 * Most state here is filled in two stages: views and intent extras in findviewall, then serverBean
 * and shareBean when the details request reaches init_ok.
 */
public class Nursery_Tec_DetailActivity extends BaseActivity{

	private Button shareQQImg;
	private Button shareWXImg;
	private Button shareWXPYImg;

	private TextView nurser_care_items;
	private TextView projectNameTv;
	private ImageView share_image;
	private View popupWindowView;
	private PopupWindow popupWindow;
	private ImageView serverImg, newtextImg, newtextImgde, title_right_btn;
	private TextView Service_texte,FitPeople, ServerCount, discountPrice, origin_price,ServerContext;
	private Button ServerTimes;

	private ImageView goodImg;
	/**
	 * Handler message codes; they must differ from each other and from ResultNo, the error code
	 * every request passes, since all arrive in one switch.
	 */
	private final int init_ok = 1001;
	private final int add_ser_ok = 1003;
	private final int cancel_ser_ok = 1004;

	private LinearLayout RlStep;
	private String ProjectId, projectName;
	/**
	 * Stays null until init_ok arrives, so doClick returns early and fullData is never called
	 * before it is set.
	 */
	private ServiceBean serverBean;
	private String appId="YOUR_QQ_APP_ID";
	private String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	/**
	 * Read from the intent extra "IsRest", defaulting to false; it picks which price layout
	 * fullData shows.
	 */
	private boolean IsRest;
	private ShareBean shareBean;
	private RefreshableView downScrollview;

	private String projectNameInt = null;
	/**
	 * Static and created in onCreate; doShareToQQ checks it for null before sharing.
	 */
	public static Tencent mTencent;
	
	/**
	 * Compared with QQShare type constants in shareQQ and sent as the QQ share type; mExtarFlag
	 * goes out as the extra int flag.
	 */
	private int shareType = 1;
	private int mExtarFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_server_detail_test);
		
		mTencent = Tencent.createInstance(appId, this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		
		// Assigned to the inherited handler field, so request results come back through this
		// switch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Failure path for every request: closes the dialog, stops any pull-to-refresh and
				// shows the server's error message from baseBean.
				case ResultNo:
					mProgressDialog.dismiss();
					downScrollview.finishRefresh();
					Toast.makeText(Nursery_Tec_DetailActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;

				case init_ok:
					mProgressDialog.dismiss();
					 // Both beans must be stored before fullData runs, since fullData reads
					 // serverBean and the share click reads shareBean.
					 shareBean = baseBean.getData().getShare();
					 serverBean = baseBean.getData().getService();
					 downScrollview.finishRefresh();
					 fullData();
					break;
				case add_ser_ok:
					// Updating the tag here makes the next heart click send the opposite request,
					// "3" to cancel.
					title_right_btn.setTag("1");
					title_right_btn.setBackgroundResource(R.drawable.heart);
					mProgressDialog.dismiss();
					break;
				case cancel_ser_ok:
					// Tag back to "0", so the next click sends the add request "2".
					title_right_btn.setTag("0");
					title_right_btn.setBackgroundResource(R.drawable.heart2);
					mProgressDialog.dismiss();
					break;
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");
		// findviewall must run before swipInit, because swipInit uses downScrollview, which is
		// bound there.
		findviewall();
		swipInit();
		requestType = "1";
		startRequestUrl();
	}

	@SuppressLint("InlinedApi")
	private void swipInit() {
		// A pull reruns the details request "1"; both the success and error branches call
		// finishRefresh, so the spinner stops either way.
		downScrollview.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView view) {
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	private void fullData() {
		imgCommon.getImageLoader(serverBean.getTitlepic(),serverImg, Nursery_Tec_DetailActivity.this,0,0,310);
		imgCommon.getImageLoader(serverBean.getNewspic(), newtextImgde,Nursery_Tec_DetailActivity.this,0,0,0);
		
		// With IsRest true both prices show, the original struck through; with false only the
		// original price shows, in the discount field, and the second view is hidden.
		if (IsRest) {
			discountPrice.setText("特色价 ¥" + serverBean.getBase_price());
			origin_price.setText("原价 ¥" + serverBean.getOrigin_price());
			// OR-ing the flag keeps the paint's existing flags and only adds strike-through.
			origin_price.getPaint().setFlags(origin_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			origin_price.setVisibility(View.VISIBLE);
		} else {
			discountPrice.setText("原价 ¥" + serverBean.getOrigin_price());
			origin_price.setVisibility(View.GONE);
		}
		projectNameTv.setText(projectName);
		// An empty care items string shows a fallback text instead of a blank field.
		if (serverBean.getCare_items().equals("")) {
			nurser_care_items.setText("暂无");
		} else {
			nurser_care_items.setText(serverBean.getCare_items());
		}
		ServerCount.setText("已服务" + serverBean.getService_times() + "次");
		FitPeople.setText(serverBean.getAdapt_people());
		
		ServerTimes.setText(serverBean.getSpend_time());
		
		ServerContext.setText(serverBean.getIntro());
		
		if(!strCommon.isEmpty(serverBean.getService_goods())){
			ViewGroup.LayoutParams layoutParams=newtextImg.getLayoutParams();
			layoutParams.width=common.getWindowWidth(Nursery_Tec_DetailActivity.this);
			// scale the goods image height by the screen height relative to a 1136px design height
			Float heightPer=Float.valueOf(common.getWindowHeight(this))/1136;
			// An empty height string becomes 0. Example: a 2272px-high window gives heightPer 2.0,
			// so a goods height of "500" sets the view to 1000px, while the loader gets the
			// unscaled 500.
			int height=Integer.valueOf(strCommon.isEmpty(serverBean.getService_goods_height())?"0":serverBean.getService_goods_height());
			layoutParams.height=(int) (height*heightPer);
			newtextImg.setLayoutParams(layoutParams);
			imgCommon.getImageLoader(serverBean.getService_goods(), newtextImg,Nursery_Tec_DetailActivity.this,0,0,height);
		}
		// A favo value other than "0" or "1" leaves the tag unset, and then a heart click matches
		// neither branch in doClick and sends nothing.
		if (serverBean.getFavo().equals("0")) {
			title_right_btn.setTag("0");
			title_right_btn.setBackgroundResource(R.drawable.heart2);
		} else if (serverBean.getFavo().equals("1")) {
			title_right_btn.setTag("1");
			title_right_btn.setBackgroundResource(R.drawable.heart);
		}
	}

	/**
	 * Reads the extras "id", "title", "projectNameInt" and "IsRest" before binding views, so the
	 * title and the section heading can use projectName.
	 */
	public void findviewall() {
		Intent intent = getIntent();
		ProjectId = intent.getStringExtra("id");
		projectName = intent.getStringExtra("title");
		projectNameInt = intent.getStringExtra("projectNameInt");
		IsRest = intent.getBooleanExtra("IsRest", false);
		setTitle(projectName);

		downScrollview = (RefreshableView) findViewById(R.id.downScrollview);
		newtextImg=(ImageView) findViewById(R.id.newtextImg);
		
		title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
		share_image = (ImageView) findViewById(R.id.share_image);
		title_right_btn.setVisibility(View.VISIBLE);
		share_image.setVisibility(View.VISIBLE);

		FitPeople = (TextView) findViewById(R.id.FitPeople);

		Service_texte = (TextView) findViewById(R.id.Service_texte);
		nurser_care_items = (TextView) findViewById(R.id.nurser_care_items);
		newtextImgde = (ImageView) findViewById(R.id.newtextImgde);
		goodImg=(ImageView) findViewById(R.id.goodImg);
		Service_texte.setText(projectName + "套餐详情");
		// Clicks before the details load are ignored because shareBean is still null; each later
		// click inflates a new popup.
		share_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareBean == null) {
					return;
				}
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popupWindowView = layoutInflater.inflate(
						R.layout.share_popupwindow, null);
				popupWindow = new PopupWindow(popupWindowView,
						ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.popupAnimation);
				shareQQImg = (Button) popupWindowView
						.findViewById(R.id.shareQQImg);
				shareQQImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareQQ();
					}
				});
				shareWXImg = (Button) popupWindowView
						.findViewById(R.id.shareWXImg);
				shareWXImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						// Flag 0 sends to a WeChat chat; the score request "5" is sent right after
						// the request is handed to WeChat, while the QQ path sends it only in
						// onComplete.
						shareUrlToWx(0, shareBean.getUrl(),
								shareBean.getTitle(), shareBean.getDesc(), null);
						requestType="5";
						startRequestUrl();
					}
				});
				shareWXPYImg = (Button) popupWindowView
						.findViewById(R.id.shareWXPYImg);
				shareWXPYImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						// Flag 1 sends to the WeChat timeline.
						shareUrlToWx(1, shareBean.getUrl(),
								shareBean.getTitle(), shareBean.getDesc(), null);
						requestType="5";
						startRequestUrl();
					}
				});
				popupWindow.showAtLocation(shareQQImg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		
		serverImg = (ImageView) findViewById(R.id.serverImg);
		discountPrice = (TextView) findViewById(R.id.discountPrice);
		origin_price = (TextView) findViewById(R.id.origin_price);
		ServerCount = (TextView) findViewById(R.id.ServerCount);
		projectNameTv = (TextView) findViewById(R.id.projectName);
		ServerTimes = (Button) findViewById(R.id.ServerTimes);
		ServerContext=(TextView) findViewById(R.id.ServerContext);
	}

	/**
	 * Returns before doing anything until the details have loaded, because each branch reads
	 * serverBean.
	 */
	public void doClick(View v) {
		Intent intent = new Intent();
		if (serverBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.nursery_packdetail_btn:
			intent.putExtra("ProjectId", ProjectId);
			intent.putExtra("projectNameInt", projectNameInt);
			intent.putExtra("DiscountPrice", serverBean.getBase_price());
			intent.putExtra("OriginPrice", serverBean.getOrigin_price());
			intent.putExtra("projectName", projectName);
			intent.setClass(this,
					Nursery_Tec_serviceActivity.class);
			// Struts.base_next is matched in onActivityResult so that a successful result from the
			// package screen can close this one too.
			startActivityForResult(intent, Struts.base_next);
			break;
		
			
		case R.id.RlStep:
			imgCommon.getImageLoader(serverBean.getNewstext(), newtextImgde,Nursery_Tec_DetailActivity.this,0,0,0);
			break;
		
		
		case R.id.title_right_btn:
			// Calling equals on the literal keeps a null tag from throwing; a null tag matches
			// neither branch.
			if ("0".equals(title_right_btn.getTag())) {
				requestType="2";
				startRequestUrl();
			} else if ("1".equals(title_right_btn.getTag())) {
				requestType="3";
				startRequestUrl();
			}
			break;
		}
	}
	/**
	 * Builds a webpage message with no thumbnail; flag 0 maps to a chat session and any other
	 * value maps to the timeline.
	 */
	private void shareUrlToWx(int flag, String url, String title,
			String description, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.thumbData = null;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Prefixes the current millisecond time with the type, for example "webpage" followed by
		// the time, so each request gets a distinct transaction string.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * Builds the QQ share Bundle from shareBean and serverBean; with shareType 1 the title, target
	 * URL and summary are included.
	 */
	private void shareQQ() {
		final Bundle params = new Bundle();
		if(shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE){
			params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getTitle());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getUrl());
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY,shareBean.getDesc());
		}
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,"http://q.qlogo.cn/qqapp/"+ appId+ "/7436D4F76EBEE9C852B2FBBAEE89B422/100");
		// When shareType is not the image type, this reuses the image URL key, and the Bundle
		// keeps only this later titlepic value.
		params.putString(shareType==QQShare.SHARE_TO_QQ_TYPE_IMAGE?QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL:QQShare.SHARE_TO_QQ_IMAGE_URL,
				serverBean.getTitlepic());
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,shareType);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,mExtarFlag);
		// The audio URL is only added when shareType is the audio type, which the fixed value 1
		// only meets if the QQShare constant equals 1.
		if(shareType == QQShare.SHARE_TO_QQ_TYPE_AUDIO){
			params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareBean.getUrl());
		}
		doShareToQQ(params);
	}
	
	/**
	 * Only onComplete acts: a finished QQ share sends the score request "5"; cancel and error do
	 * nothing.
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
	 * Posts the share to the main handler from ThreadManager so shareToQQ runs on that thread.
	 */
	private void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {			
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(Nursery_Tec_DetailActivity.this, params, qqShareListener);	
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the Tencent SDK so QQ share results reach
		// qqShareListener.
		Tencent.onActivityResultData(requestCode,resultCode,data,qqShareListener);
		switch (requestCode) {
			case Struts.base_next:
				// A success from the package screen is handed on to this screen's caller, and this
				// screen closes as well.
				if (resultCode == Struts.result_ok) {
					setResult(Struts.result_ok);
					finish();
				}
				break;
		}
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			// Details request "1" is a GET carrying the project id and the current member id in
			// the query string.
			String URL=Communication.UrlHead+"c=Ma&a=details"+"&id="+ProjectId+"&member_id="+NursingApplication.userBean.getId();
			initData(URL, init_ok, ResultNo);
			break;
		case "2":
			showTipMsg("添加收藏中.....");
			// Add-favorite request "2" posts member id, token and service id as form fields.
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.userBean.getId());
			builder.add("token", NursingApplication.userBean.getToken());
			builder.add("service_id", ProjectId);
			URL = Communication.UrlHead+ "c=Member&a=addSerFav";
			initData(URL, builder, add_ser_ok, ResultNo);
			break;
		case "3":
			showTipMsg("取消收藏中.....");
			// Cancel-favorite request "3" posts the same three fields to the cancel endpoint.
			FormEncodingBuilder del_builder = new FormEncodingBuilder();
			del_builder.add("member_id", NursingApplication.userBean.getId());
			del_builder.add("token", NursingApplication.userBean.getToken());
			del_builder.add("service_id", ProjectId);
			URL = Communication.UrlHead + "c=Member&a=cancelSerFav";
			initData(URL, del_builder, cancel_ser_ok, ResultNo);
			break;
		case "5":
			// report a completed share to earn score
			URL = Communication.UrlHead + "c=member&a=getScore";
			URL += "&member_id=" + NursingApplication.userBean.getId();
			URL += "&token=" + NursingApplication.userBean.getToken();
			URL += "&type=3" ;
			// Both codes are 0 and no case in this handler matches 0, so the score response
			// produces no UI change.
			initData(URL, 0, 0);
			break;
		default:
			break;
		}
	}
}
