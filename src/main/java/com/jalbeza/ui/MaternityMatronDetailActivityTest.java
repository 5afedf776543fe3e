/*
 * Shows the detail screen of one worker, identified by the "Id" extra, and lets the user bookmark
 * the worker, open review lists and share the page to QQ or WeChat. Every network call goes
 * through startRequestUrl, which picks a request from the inherited requestType string and hands
 * initData a success code and ResultNo. The Handler built in onCreate switches on those codes on
 * the UI thread. A detail reply fills shareBean, employeeBean and serverBean from baseBean and
 * then redraws the profile, labels and carousel; bookmark replies and share actions only trigger
 * further requests. The carousel page index is shared by the page listener, ScrollTask and the
 * handler.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalbeza.adapter.AdverImageviewAdapter;
import com.jalbeza.adapter.MaternityMatronDetailAdapter;
import com.jalbeza.bean.AdvertBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.ServiceBean;
import com.jalbeza.bean.ServicesBean;
import com.jalbeza.bean.ShareBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.ThreadManager;
import com.jalbeza.common.imgCommon;
import com.jalbeza.widget.CircleImageView;
import com.jalbeza.widget.FlowLayout;
import com.jalbeza.widget.TasksCompletedView;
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

import java.util.ArrayList;
import java.util.List;

public class MaternityMatronDetailActivityTest extends BaseActivity
{

	private ServiceBean serverBean;
	private List<ServicesBean> servicesBeans;
	private CommonBean employeeBean;
	private ShareBean shareBean;
	private LinearLayout technician_list;
	/**
	 * Worker id sent in every request; getIntentData overwrites this "0" with the "Id" extra, and
	 * getStringExtra gives null when that extra is missing.
	 */
	private String Id = "0";
	private Intent intent;
	private String request;
	private String startTime;
	private CircleImageView imgHead;
	/**
	 * Message codes for the handler. They must stay distinct from each other, from
	 * add_Favourite_ok and cancel_Favourite_ok, and from the failure code ResultNo.
	 */
	private final int init_ok = 1001, more_ok = 1002, imgChange = 3001;
	private TextView technician_age, technician_experience, name, IsMarry,
			education, originName, languageName, technician_sercount,
			tech_zhuanye, tech_shoushi, tech_goutong;
	private MaternityMatronDetailAdapter maternAdapter;
	private String ageType = "0", regionType = "0", starType = "0";
	/**
	 * Page number appended only to the paging request "4".
	 */
	private int page = 0;
	private ImageView share_image;

	/**
	 * Target and current values for the three ring views; ProgressRunable counts each current
	 * value up to its target.
	 */
	private int mTotalProgress1, mTotalProgress2, mTotalProgress3;
	private int mCurrentProgress1, mCurrentProgress2, mCurrentProgress3;
	private TasksCompletedView mTasksView1, mTasksView2, mTasksView3;

	private ImageView star, trainImg, title_img;
	private Button shoucang_btn;
	private Button shareQQImg, shareWXImg, shareWXPYImg;
	private RelativeLayout RlBtn, RlTrain;
	private IWXAPI api;
	/**
	 * Static, so it holds the instance made by the most recent onCreate of any instance of this
	 * screen; doShareToQQ checks it for null before use.
	 */
	public static Tencent mTencent;
	private String appId = "YOUR_QQ_APP_ID";
	private String APP_ID = "YOUR_WX_APP_ID";
	private ViewPager VPAdvert;
	private FlowLayout labelList, labelList_sign;
	/**
	 * Index of the carousel page last selected or advanced to; written by AdvertPageChangeListener
	 * and ScrollTask, and read by the imgChange case.
	 */
	private int currentItem = 0;
	private final int add_Favourite_ok = 1003, cancel_Favourite_ok = 1004;
	/**
	 * Taken from the "IsNext" extra; decides whether the booking area RlBtn is shown, both when
	 * views are found and again after each successful detail load.
	 */
	private boolean IsNext = false;
	/**
	 * QQ share kind passed as req_type; shareQQ treats 5 as image-only and 2 as audio, and the
	 * default 1 sends title, link and summary.
	 */
	private int shareType = 1;

	protected RequestQueue mQueue;

	private PopupWindow popupWindow;
	private View popupWindowView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.technician_detail_test);
		// Both share clients exist before any view can be tapped, because the share buttons use
		// them.
		mTencent = Tencent.createInstance(appId, this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		showTipMsg("数据加载中.....");

		// Created before the first request is sent, so every reply finds a handler to post to;
		// being made on the UI thread, its messages run there.
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case init_ok:
					// Shows the booking area again, undoing a GONE set by an earlier failed load.
					if (IsNext)
					{
						RlBtn.setVisibility(View.VISIBLE);
					}
					// The three beans must be set before adapterMaternityMatron, which reads
					// employeeBean, and before the share icon is tapped, since it checks
					// shareBean.
					shareBean = baseBean.getData().getShare();
					employeeBean = baseBean.getData().getEmployee();
					serverBean = baseBean.getData().getService();
					adapterMaternityMatron();
					advertAdapter();
					// Without an adapter the reply's list is taken over directly; otherwise the
					// existing list object is refilled in place and the adapter is told to redraw.
					if (maternAdapter == null)
					{
						servicesBeans = baseBean.getData().getServices();

					}
					else
					{
						servicesBeans.clear();
						servicesBeans
								.addAll(baseBean.getData().getServices());
						maternAdapter.notifyDataSetChanged();
					}
					mProgressDialog.dismiss();
					break;
				/*********** 添加收藏 *************/
				case add_Favourite_ok:
					mProgressDialog.dismiss();
					// Both bookmark replies reload the detail, so the collect flag and the button
					// text come from the server instead of being toggled locally.
					requestType = "1";
					startRequestUrl();
					break;
				/*********** 取消收藏 *************/
				case cancel_Favourite_ok:
					mProgressDialog.dismiss();
					requestType = "1";
					startRequestUrl();
					break;
				case imgChange:
					// Applies the index ScrollTask advanced; doing it here changes the ViewPager
					// on the UI thread.
					VPAdvert.setCurrentItem(currentItem);
					break;
				// 加载失败
				case ResultNo:
					mProgressDialog.dismiss();
					// Drops services from an earlier load, hides booking and switches to the
					// inherited error view.
					if (maternAdapter != null)
					{
						servicesBeans.clear();
						maternAdapter.notifyDataSetChanged();
					}
					RlBtn.setVisibility(View.GONE);
					ShowErrorActicity();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Order matters: getIntentData sets IsNext and Id, findAllView reads IsNext for RlBtn, and
		// the detail URL needs Id.
		getIntentData();
		findAllView();
		requestType = "1";
		startRequestUrl();

	}

	/**
	 * 保姆详情UI
	 */
	private void adapterMaternityMatron()
	{
		// Collect "0" means not bookmarked, so the button offers to add; any other value offers to
		// cancel.
		if (employeeBean.getCollect().equals("0"))
		{
			shoucang_btn.setText("立即收藏");
		}
		else
		{
			shoucang_btn.setText("取消收藏");
		}
		imgCommon.getImageLoader(employeeBean.getTitlepic(), title_img, this,
				R.drawable.photo1, 100, 100);
		// the level picture follows is_golden ("1" to "4"), as in the matron list
		if ("1".equals(employeeBean.getIs_golden()))
		{
			star.setBackgroundResource(R.drawable.lv_1);
		}
		else if ("2".equals(employeeBean.getIs_golden()))
		{
			star.setBackgroundResource(R.drawable.lv_2);
		}
		else if ("3".equals(employeeBean.getIs_golden()))
		{
			star.setBackgroundResource(R.drawable.lv_3);
		}
		else if ("4".equals(employeeBean.getIs_golden()))
		{
			star.setBackgroundResource(R.drawable.lv_4);
		}
		name.setText(employeeBean.getTitle());
		// Suffixes are added to the raw values, e.g. age "35" shows "35岁" and job_year "6" shows
		// "6年经验 ".
		technician_age.setText(employeeBean.getAge() + "岁");
		technician_experience.setText(employeeBean.getJob_year() + "年经验 ");
		IsMarry.setText("  " + employeeBean.getIntro());
		// Location codes 0 to 3 map to a region name; any other code leaves whatever text the view
		// already had.
		if (employeeBean.getLocation().equals("0"))
		{
			originName.setText("不限");
		}
		else if (employeeBean.getLocation().equals("1"))
		{
			originName.setText("南方");
		}
		else if (employeeBean.getLocation().equals("2"))
		{
			originName.setText("北方");
		}
		else if (employeeBean.getLocation().equals("3"))
		{
			originName.setText("江浙沪");
		}
		tech_zhuanye.setText(employeeBean.getProfessional());
		tech_shoushi.setText(employeeBean.getPunctual());
		tech_goutong.setText(employeeBean.getCommunicate());
		technician_sercount.setText("已服务" + employeeBean.getService_times()
				+ "次");
		adapterLabel();
		adapterTasteLabel();
		// The progress dialog is dismissed again by the init_ok case after this returns.
		mProgressDialog.dismiss();
	}

	/*************************** 新的标签适配器---风格（-_-)****************************/
	private void adapterLabel()
	{
		labelList_sign = (FlowLayout) findViewById(R.id.labelList_sign);
		// 重新加载时先清空旧标签
		labelList_sign.removeAllViews();
		// One label_item button per label string, in list order.
		for (int i = 0; i < employeeBean.getLabels().size(); i++)
		{
			View view = View.inflate(getApplicationContext(),
					R.layout.label_item, null);
			Button labelBtn = (Button) view.findViewById(R.id.labelBtn);
			labelBtn.setText(employeeBean.getLabels().get(i));
			labelList_sign.addView(view);
		}

	}

	/*************************** 新的标签适配器---口味（-_-)****************************/
	private void adapterTasteLabel()
	{
		labelList = (FlowLayout) findViewById(R.id.labelList);
		// 重新加载时先清空旧标签
		labelList.removeAllViews();
		for (int i = 0; i < employeeBean.getTaste().size(); i++)
		{
			View view = View.inflate(getApplicationContext(),
					R.layout.label_item, null);
			Button labelBtn = (Button) view.findViewById(R.id.labelBtn);
			// Taste codes 0 to 7 map to cuisine names; e.g. taste ["1", "7"] gives two buttons
			// reading 粤菜 and 川菜. A button for any other code is still added, with no text set
			// here.
			if (employeeBean.getTaste().get(i).toString().equals("0"))
			{
				labelBtn.setText("不限");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("1"))
			{
				labelBtn.setText("粤菜");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("2"))
			{
				labelBtn.setText("鲁菜");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("3"))
			{
				labelBtn.setText("淮扬菜");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("4"))
			{
				labelBtn.setText("上海本帮菜");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("5"))
			{
				labelBtn.setText("湖南菜");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("6"))
			{
				labelBtn.setText("赣菜");
			}
			else if (employeeBean.getTaste().get(i).toString().equals("7"))
			{
				labelBtn.setText("川菜");
			}
			labelList.addView(view);
		}

	}

	/**
	 * 轮播图
	 */
	private void advertAdapter()
	{
		// A missing or empty carousel is replaced by a one-item list holding a blank AdvertBean,
		// so its size is at least 1, which ScrollTask divides by.
		if (baseBean.getData().getCarousel() == null
				|| baseBean.getData().getCarousel().size() < 1)
		{
			AdvertBean advertBean = new AdvertBean();
			List<AdvertBean> advertBeans = new ArrayList<AdvertBean>();
			if (advertBeans != null)
			{
				advertBeans.add(advertBean);
			}
			baseBean.getData().setCarousel(advertBeans);
		}
		// The pager adapter is given getShowPic(), not the carousel list.
		VPAdvert.setAdapter(new AdverImageviewAdapter(this, baseBean.getData()
				.getShowPic(), this));
		// Keeps currentItem in step with manual swipes, so automatic advancing continues from the
		// page the user left.
		VPAdvert.setOnPageChangeListener(new AdvertPageChangeListener());

	}

	/*********************************** 广告翻页监听器 **************************************/
	private class AdvertPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			currentItem = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}
	}

	/**
	 * 获取Intent数据
	 */
	private void getIntentData()
	{
		Intent intent = getIntent();
		Id = intent.getStringExtra("Id");
		IsNext = intent.getBooleanExtra("IsNext", false);
	}

	/**
	 * 加载所有控件
	 */
	private void findAllView()
	{
		setTitle("技师详情");
		findErrorView();
		VPAdvert = (ViewPager) findViewById(R.id.VPAdvert);
		tech_zhuanye = (TextView) findViewById(R.id.tech_zhuanye);
		tech_shoushi = (TextView) findViewById(R.id.tech_shoushi);
		tech_goutong = (TextView) findViewById(R.id.tech_goutong);
		share_image = (ImageView) findViewById(R.id.share_image);
		title_img = (ImageView) findViewById(R.id.title_img);
		shoucang_btn = (Button) findViewById(R.id.shoucang_btn);
		// The popup is built anew on every tap of the share icon, so its buttons always read the
		// current shareBean.
		share_image.setVisibility(View.VISIBLE);
		share_image.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// nothing to share until the detail has loaded
				if (shareBean == null)
				{
					return;
				}
				LayoutInflater inflater = (LayoutInflater) MaternityMatronDetailActivityTest.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(
						R.layout.share_popupwindow, null);
				// 创建弹窗
				popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.popupAnimation);
				/********************** 分享到QQ ****************************/
				shareQQImg = (Button) popupWindowView
						.findViewById(R.id.shareQQImg);
				shareQQImg.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						shareQQ();
					}
				});
				/********************** 分享到微信 ****************************/
				shareWXImg = (Button) popupWindowView
						.findViewById(R.id.shareWXImg);
				shareWXImg.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_launcher);
						// Flag 0 targets a WeChat chat; the score request "5" is sent as soon as
						// the request is handed to WeChat, without waiting for a share result.
						shareUrlToWx(0, shareBean.getUrl(),
								shareBean.getTitle(), shareBean.getDesc(), null);
						requestType = "5";
						startRequestUrl();
					}
				});
				/************************** 分享到微信朋友 ************************************/
				shareWXPYImg = (Button) popupWindowView
						.findViewById(R.id.shareWXPYImg);
				shareWXPYImg.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Bitmap bmp = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_launcher);
						// Flag 1 targets the WeChat timeline; otherwise it behaves like the chat
						// button.
						shareUrlToWx(1, shareBean.getUrl(),
								shareBean.getTitle(), shareBean.getDesc(), null);
						requestType = "5";
						startRequestUrl();
					}
				});
				// Shown at the bottom centre of the window.
				popupWindow.showAtLocation(shareQQImg,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		RlTrain = (RelativeLayout) findViewById(R.id.RlTrain);
		star = (ImageView) findViewById(R.id.star);
		name = (TextView) findViewById(R.id.techician_name);
		technician_age = (TextView) findViewById(R.id.technician_age);
		technician_experience = (TextView) findViewById(R.id.technician_experience);
		IsMarry = (TextView) findViewById(R.id.IsMarry);
		education = (TextView) findViewById(R.id.education);
		originName = (TextView) findViewById(R.id.technician_add);
		languageName = (TextView) findViewById(R.id.languageName);
		trainImg = (ImageView) findViewById(R.id.trainImg);
		RlBtn = (RelativeLayout) findViewById(R.id.RlBtn);
		if (!IsNext)
		{
			RlBtn.setVisibility(View.GONE);
		}
		else
		{
			RlBtn.setVisibility(View.VISIBLE);
		}
		technician_sercount = (TextView) findViewById(R.id.technician_sercount);
		technician_list = (LinearLayout) findViewById(R.id.technician_list);

	}

	/************************************ 单击事件 *****************************************/
	public void doClick(View v)
	{
		// Dispatches taps by view id.
		switch (v.getId())
		{
		// 预约Btn
		case R.id.bookingBtn:
			// Opens the booking screen with no extras.
			Intent intent = new Intent();
			intent.setClass(MaternityMatronDetailActivityTest.this,
					Now_competeActivity.class);
			startActivity(intent);
			break;
		// Good reviews and the general evaluation entry both open the review list with type "5",
		// while RlBad uses type "1"; each passes the worker id.
		case R.id.RlGood:
			intent = new Intent(MaternityMatronDetailActivityTest.this,
					AssessmentOrderListActivity.class);
			intent.putExtra("employee_id", Id);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.RlBad:
			intent = new Intent(MaternityMatronDetailActivityTest.this,
					AssessmentOrderListActivity.class);
			intent.putExtra("employee_id", Id);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.Tecnician_evaluate:
			intent = new Intent(MaternityMatronDetailActivityTest.this,
					AssessmentOrderListActivity.class);
			intent.putExtra("employee_id", Id);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.shoucang_btn:
			// Only collect values "0" and "1" choose a request. Any other value leaves requestType
			// unchanged, so the request sent last is repeated; so does a tap before the detail has
			// loaded.
			if (employeeBean != null && employeeBean.getCollect().equals("0"))// 未收藏
			{
				showTipMsg("添加收藏中.....");
				requestType = "2";
			}
			else if (employeeBean != null && employeeBean.getCollect().equals("1"))// 已收藏
			{
				showTipMsg("取消收藏中.....");
				requestType = "3";
			}
			startRequestUrl();
			break;
		default:
			break;
		}
	}

	@Override
	public void startRequestUrl()
	{
		// The base request setup runs first, then requestType selects one request.
		super.startRequestUrl();
		FormEncodingBuilder formEncodingBuilder = null;
		switch (requestType)
		{
		// 请求详情数据
		case "1":
			formEncodingBuilder = new FormEncodingBuilder();
			formEncodingBuilder.add("app", "app");
			// All parameters travel in the URL, e.g. Id "12" gives
			// "...c=Ma&a=employee&employee_id=12&member_id=...&token=..."; the three-argument
			// initData is used, and the reply arrives as init_ok.
			String detailUrl = Communication.UrlHead + "c=Ma&a=employee"
					+ "&employee_id=" + Id + "&member_id="
					+ NursingApplication.getInstance().userBean.getId() + "&token="
					+ NursingApplication.getInstance().userBean.getToken();
			initData(detailUrl, init_ok, ResultNo);
			break;
		// 添加收藏数据
		case "2":
			formEncodingBuilder = new FormEncodingBuilder();
			// Adding and cancelling a bookmark post the same three form fields and differ only in
			// action name and reply code.
			formEncodingBuilder.add("employee_id", Id);
			formEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
			formEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			String addFavouriteUrl = Communication.UrlHead
					+ "c=Member&a=addFavourite";
			initData(addFavouriteUrl, formEncodingBuilder, add_Favourite_ok,
					ResultNo);
			break;
		// 取消收藏数据
		case "3":
			formEncodingBuilder = new FormEncodingBuilder();
			formEncodingBuilder.add("employee_id", Id);
			formEncodingBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
			formEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			String cancelFavouriteUrl = Communication.UrlHead
					+ "c=Member&a=cancelFavourite";
			initData(cancelFavouriteUrl, formEncodingBuilder, cancel_Favourite_ok,
					ResultNo);
			break;
		// 翻页请求数据
		case "4":
			formEncodingBuilder = new FormEncodingBuilder();
			formEncodingBuilder.add("app", "app");
			// Paging uses the key "id" instead of "employee_id" and sends no token; its reply code
			// is more_ok.
			String pageUrl = Communication.UrlHead + "c=Ma&a=employee" + "&id=" + Id + "&page="
					+ page + "&member_id=" + NursingApplication.getInstance().userBean.getId() + "&app=app";
			initData(pageUrl, more_ok, ResultNo);
			break;
		case "5":
			// Score request with member id, token and type=3 in the URL. Its codes are 0, which
			// match no case in the handler, so the reply is not acted on here.
			String urlScore = Communication.UrlHead + "c=member&a=getScore";
			urlScore += "&member_id=" + NursingApplication.getInstance().userBean.getId();
			urlScore += "&token=" + NursingApplication.getInstance().userBean.getToken();
			urlScore += "&type=3";
			initData(urlScore, 0, 0);
			break;
		default:
			break;
		}

	}

	/** 分享到微信 */
	private void shareUrlToWx(int flag, String url, String title,
			String description, Bitmap thumb)
	{

		// Wraps the link in a webpage message with no thumbnail; flag 0 sends to a chat and any
		// other value to the timeline.
		WXWebpageObject webpage = new WXWebpageObject();
		WXMediaMessage msg = null;
		webpage.webpageUrl = url;
		msg = new WXMediaMessage(webpage);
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

	private String buildTransaction(String type)
	{
		// Prefix plus current milliseconds, e.g. "webpage" at 1000 ms gives "webpage1000"; a null
		// type gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Passed to QQ unchanged as cflag.
	 */
	private int mExtarFlag = 0x00;

	/**
	 * Also handed to Tencent.onActivityResultData, which is how the QQ result reaches this
	 * listener; only a completed share sends the score request.
	 */
	IUiListener qqShareListener = new IUiListener()
	{
		@Override
		public void onCancel()
		{
			Log.i("tag", "qqShareListener----onCancel");
		}

		@Override
		public void onComplete(Object response)
		{
			requestType = "5";
			startRequestUrl();
			Log.i("tag", "qqShareListener----onComplete");
		}

		@Override
		public void onError(UiError e)
		{
			Log.i("tag", "qqShareListener----onError");
		}

	};

	/*************************** 分享到QQ **********************************/
	private void shareQQ()
	{
		final Bundle params = new Bundle();

		// 5 为纯图片分享
		if (shareType != 5)
		{
			params.putString("title", shareBean.getTitle());
			params.putString("targetUrl", shareBean.getUrl());
			params.putString("summary", shareBean.getDesc());
		}
		// When shareType is not 5, the next put reuses the "imageUrl" key and replaces this value
		// with the service picture; for type 5 the picture goes under "imageLocalUrl" and this
		// value stays.
		params.putString("imageUrl",
				"http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/YOUR_QQ_APP_ICON_ID/100");
		params.putString(
				shareType == 5 ? "imageLocalUrl" : "imageUrl",
				serverBean.getTitlepic());
		params.putString("appName", "示例应用");
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		// 2 为音乐分享
		if (shareType == 2)
		{
			params.putString("audio_url", shareBean.getUrl());
		}
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params)
	{

		// 在主线程执行QQ分享
		ThreadManager.getMainHandler().post(new Runnable()
		{

			@Override
			public void run()
			{
				if (null != mTencent)
				{
					mTencent.shareToQQ(MaternityMatronDetailActivityTest.this,
							params, qqShareListener);
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs before the request-code switch so QQ share results reach qqShareListener whatever
		// the code.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
		switch (requestCode)
		{
		// When the screen started with base_next reports result_ok, this screen passes result_ok
		// on to its own caller and closes, letting a chain of screens finish together.
		case Struts.base_next:
			if (resultCode == Struts.result_ok)
			{
				setResult(Struts.result_ok);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/********************************************* 进度条绘画 *********************************************/
	@SuppressWarnings("unused")
	class ProgressRunable implements Runnable
	{

		@Override
		public void run()
		{
			// The three rings fill one after another, one unit per 100 ms; e.g. a target of 30
			// takes about three seconds. setProgress is called on whichever thread runs this.
			while (mCurrentProgress1 < mTotalProgress1)
			{
				mCurrentProgress1++;
				mTasksView1.setProgress(mCurrentProgress1);
				try
				{
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			while (mCurrentProgress2 < mTotalProgress2)
			{
				mCurrentProgress2++;
				mTasksView2.setProgress(mCurrentProgress2);
				try
				{
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			while (mCurrentProgress3 < mTotalProgress3)
			{
				mCurrentProgress3++;
				mTasksView3.setProgress(mCurrentProgress3);
				try
				{
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/*********************************** AutoScroller ******************************************/
	private class ScrollTask implements Runnable
	{

		@Override
		public void run()
		{
			// Wraps to the first page, e.g. with 3 pages index 2 becomes 0; the size is at least 1
			// once advertAdapter has run. The ViewPager itself changes through the imgChange
			// message.
			currentItem = (currentItem + 1)
					% baseBean.getData().getCarousel().size();
			handler.sendEmptyMessage(imgChange);
		}
	}
}
