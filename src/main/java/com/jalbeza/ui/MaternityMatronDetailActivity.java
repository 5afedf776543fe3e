/*
 * Shows the detail page for one employee, identified by the "Id" extra, and lets the user
 * favourite them, share the page to QQ or WeChat, or open a booking for one of their listed
 * services. onCreate reads the extras, binds the views, sets requestType to "1" and calls
 * startRequestUrl. initData then reports each reply to the handler by message code, and the
 * init_ok branch copies the reply into the bean fields and builds the profile, labels, certificate
 * image and service rows. requestType is shared state that picks which request startRequestUrl
 * builds, so every caller sets it just before the call.
 */
package com.jalbeza.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.jalbeza.adapter.MaternityMatronDetailAdapter;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.DiscountBean;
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

import java.util.List;

public class MaternityMatronDetailActivity extends BaseActivity {
	/**
	 * Message codes given to initData; the handler in onCreate switches on these same values to
	 * tell the replies apart.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	private String ageType = "0";
	private String regionType = "0";
	private String starType = "0";
	private int page = 0;
	private Button shareQQImg, shareWXImg, shareWXPYImg;
	public static Tencent mTencent;
	private String appId = "YOUR_QQ_APP_ID";
	private IWXAPI api;
	private String APP_ID = "YOUR_WX_APP_ID";// 申请的appid
	private final int add_Favourite_ok = 1003;
	private final int cancel_Favourite_ok = 1004;
	/**
	 * Read from the "IsNext" extra. When true, the bottom button bar RlBtn is shown both at bind
	 * time and again after a successful load.
	 */
	private boolean IsNext = false;
	/**
	 * Passed to QQ as the share key type. Its value decides whether shareQQ adds the title, link
	 * and summary and which image key carries the service picture.
	 */
	private int shareType = 1;
	/**
	 * Sent unchanged as QQShare.SHARE_TO_QQ_EXT_INT on every QQ share.
	 */
	private int mExtarFlag = 0x00;
	private ImageView collection;
	private ImageView share_image;
	private RelativeLayout RlBtn;
	private LinearLayout technician_list;
	private TextView tech_zhuanye, badAdvice;
	private TextView tech_shoushi, ServerCount;
	private TextView tech_goutong;
	private RadioButton Tecnician_evaluate;
	private FlowLayout labelList;
	private TextView goodAdvice, languageName;
	private LinearLayout star;
	private TextView name;
	private TextView age;
	private TextView jobAge;
	private TextView IsMarry;
	private TextView education;
	private TextView originName;
	private ImageView trainImg;
	private CircleImageView imgHead;
	private Intent intent;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private CommonBean employeeBean;
	private ServiceBean serverBean;
	private ShareBean shareBean;
	private List<ServicesBean> servicesBeans;
	private String Id;// 阿姨id
	private String startTime; // 预约时间
	private AddressBean addressBean;// 地址详情
	private DiscountBean discountBean; // 优惠券详情
	private String request;// 参数
	private MaternityMatronDetailAdapter maternAdapter;
	private RelativeLayout RlTrain;
	private TasksCompletedView mTasksView1;
	private TasksCompletedView mTasksView2;
	private TasksCompletedView mTasksView3;
	private int mTotalProgress1;
	private int mCurrentProgress1;
	private int mTotalProgress2;
	private int mCurrentProgress2;
	private int mTotalProgress3;
	private int mCurrentProgress3;
	/**
	 * Created lazily by adapterServer on the first load and stopped in onDestroy.
	 */
	protected RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.technician_detail);
		mTencent = Tencent.createInstance(appId, this);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		showTipMsg("数据加载中.....");
		// Every request reports its result to this handler by message code. ResultNo is the error
		// code passed to initData for every request type, and the other cases match the success
		// codes chosen in startRequestUrl. The success cases read baseBean, so initData must fill
		// it before it posts the message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ResultNo:
					mProgressDialog.dismiss();
					if (maternAdapter != null) {
						servicesBeans.clear();
						maternAdapter.notifyDataSetChanged();
					}
					RlBtn.setVisibility(View.GONE);
					ShowErrorActicity();
					break;
				case init_ok:
					// RlBtn is only ever revealed here, never hidden, so a screen opened with
					// IsNext false keeps it gone after findAllView.
					if (IsNext) {
						RlBtn.setVisibility(View.VISIBLE);
					}
					// The three beans are assigned before adapterMaternityMatron runs because it
					// reads employeeBean for every field it fills.
					shareBean = baseBean.getData().getShare();
					employeeBean = baseBean.getData().getEmployee();
					serverBean = baseBean.getData().getService();
					adapterMaternityMatron();
					// On the first load the reply's list becomes servicesBeans itself and the rows
					// are built. Otherwise the existing list is refilled in place.
					if (maternAdapter == null) {
						servicesBeans = baseBean.getData().getServices();
						adapterPostpartum();
					} else {
						servicesBeans.clear();
						servicesBeans.addAll(baseBean.getData().getServices());
						maternAdapter.notifyDataSetChanged();
					}
					mProgressDialog.dismiss();
					break;
				case add_Favourite_ok:
					collection.setTag("1");
					collection.setBackgroundResource(R.drawable.heart);
					mProgressDialog.dismiss();
					break;
				case cancel_Favourite_ok:
					collection.setTag("0");
					collection.setBackgroundResource(R.drawable.heart2);
					mProgressDialog.dismiss();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// getIntentData must run before findAllView, which reads IsNext to set RlBtn's visibility,
		// and before startRequestUrl, which puts Id into the URL.
		getIntentData();
		findAllView();
		// "1" selects the detail request, whose reply comes back as init_ok and fills the whole
		// page.
		requestType = "1";
		startRequestUrl();

	}

	@SuppressWarnings("unused")
	private void initVariable() {
		mTotalProgress1 = 50;
		mCurrentProgress1 = 0;
		mTotalProgress2 = 40;
		mCurrentProgress2 = 0;
		mTotalProgress3 = 30;
		mCurrentProgress3 = 0;
	}

	private void adapterMaternityMatron() {
		// The fav flag sets the heart and its tag together. doClick later reads the tag to choose
		// between the add and cancel requests, so a value other than "0" or "1" leaves the tag
		// unset.
		if (baseBean.getData().getFav().equals("0")) {
			collection.setTag("0");
			collection.setBackgroundResource(R.drawable.heart2);
		} else if (baseBean.getData().getFav().equals("1")) {
			collection.setTag("1");
			collection.setBackgroundResource(R.drawable.heart);
		}
		imgCommon.getImageLoader(employeeBean.getTitlepic(), imgHead,
				MaternityMatronDetailActivity.this, R.drawable.photo1, 100, 100);
		if (employeeBean.getGlass()!= null) {

			// glass must be a non-negative integer string, and one star image is added per unit;
			// for example "3" adds three stars to the star row. Text that is not a number makes
			// parseInt throw.
			int emp = Integer.parseInt(employeeBean.getGlass());
			ImageView[] imageViews = new ImageView[emp];
			for (int i = 0; i < imageViews.length; i++) {
				ImageView imageView = new ImageView(this);
				ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(tParams);
				imageViews[i] = imageView;
				imageView.setImageResource(R.drawable.star);
				star.addView(imageView);
			}

		}
		name.setText(employeeBean.getTitle());
		// Age, experience and service count are shown with fixed Chinese suffixes. For example, an
		// age of 28 shows as "28岁".
		age.setText(employeeBean.getAge() + "岁");
		jobAge.setText(employeeBean.getJob_year() + "年经验 ");
		IsMarry.setText("  " + employeeBean.getTalk());
		originName.setText(employeeBean.getOrigin());
		tech_zhuanye.setText(employeeBean.getProfessional());
		tech_shoushi.setText(employeeBean.getPunctual());
		tech_goutong.setText(employeeBean.getCommunicate());
		ServerCount.setText("已服务" + employeeBean.getService_times() + "次");
		adapterLabel();

		adapterServer();
		mProgressDialog.dismiss();
	}

	/**
	 * One Volley request is made per certificate URL. Each reply replaces the bitmap in trainImg,
	 * so the last reply to arrive is the one shown. A max width and height of 0 decode at full
	 * size. Errors are ignored and keep the previous image. The screen's one queue is stopped in
	 * onDestroy.
	 */
	private void adapterServer() {
		// One queue serves every later load, so a reload adds its requests to the same queue
		// instead of opening another one.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getApplicationContext());
		}
		if (!employeeBean.getCertificate_ico().equals("")) {
			for (int i = 0; i < employeeBean.getCertificate_ico().length; i++) {
				ImageRequest imageRequest = new ImageRequest(
						employeeBean.getCertificate_ico()[i],
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap mBitmap) {
								trainImg.setImageBitmap(mBitmap);
							}
						}, 0, 0, Bitmap.Config.ARGB_8888,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				mQueue.add(imageRequest);
			}
		} else {
			imgCommon.getImageLoader(employeeBean.getCertificate_ico()[0],
					trainImg, MaternityMatronDetailActivity.this, 0, 0, 0);
		}
	}

	private void adapterLabel() {
		labelList = (FlowLayout) findViewById(R.id.labelList);
		// One label_item is inflated per label.
		for (int i = 0; i < baseBean.getData().getLabels().size(); i++) {
			// Each row is inflated with the application context rather than the activity and then
			// added straight to the FlowLayout, which places the labels.
			View view = View.inflate(getApplicationContext(),
					R.layout.label_item, null);
			Button labelBtn = (Button) view.findViewById(R.id.labelBtn);
			labelBtn.setText(baseBean.getData().getLabels().get(i));
			labelList.addView(view);
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Id is null when the extra is missing. In that case the detail URL and the favourite
		// forms carry no employee.
		Id = intent.getStringExtra("Id");
		IsNext = intent.getBooleanExtra("IsNext", false);
	}

	private void findAllView() {
		setTitle("技师详情");
		findErrorView();
		tech_zhuanye = (TextView) findViewById(R.id.tech_zhuanye);
		tech_shoushi = (TextView) findViewById(R.id.tech_shoushi);
		tech_goutong = (TextView) findViewById(R.id.tech_goutong);
		// The title bar's right button doubles as the favourite heart. Its clicks reach doClick
		// through the R.id.title_right_btn case.
		collection = (ImageView) findViewById(R.id.title_right_btn);
		share_image = (ImageView) findViewById(R.id.share_image);
		collection.setVisibility(View.VISIBLE);
		share_image.setVisibility(View.VISIBLE);
		share_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nothing to share until the detail has loaded
				if (shareBean == null) {
					return;
				}
				LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupWindowView = mLayoutInflater.inflate(
						R.layout.share_popupwindow, null);
				// The popup is focusable and gets a background drawable, so touching outside it or
				// pressing back dismisses it. A new popup is inflated on every tap of the share
				// icon.
				popupWindow = new PopupWindow(popupWindowView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						true);

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 设置动画效果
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
						@SuppressWarnings("unused")
						Bitmap thumb = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.ic_launcher);
						// Scene 0 sends to a WeChat chat. The score request ("5") is sent right
						// after sendReq returns, without waiting for any answer from WeChat. For
						// QQ, the same request is sent only from qqShareListener.onComplete.
						shareUrlToWx(0, // WXSceneSession朋友
								shareBean.getUrl(), shareBean.getTitle(),
								shareBean.getDesc(), null);

					
						requestType = "5";// 操作标志
						startRequestUrl();
					}
				});
				shareWXPYImg = (Button) popupWindowView
						.findViewById(R.id.shareWXPYImg);
				shareWXPYImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						@SuppressWarnings("unused")
						Bitmap thumb = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.ic_launcher);
						shareUrlToWx(1, // WXSceneTimeline朋友圈
								shareBean.getUrl(), shareBean.getTitle(),
								shareBean.getDesc(), null);
						requestType = "5";// 操作标志
						startRequestUrl();
					}
				});
				// shareQQImg belongs to the popup's own layout and serves only as the anchor view
				// for showAtLocation. The popup appears at the bottom of the window, centred
				// horizontally.
				popupWindow.showAtLocation(shareQQImg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		RlTrain = (RelativeLayout) findViewById(R.id.RlTrain);
		imgHead = (CircleImageView) findViewById(R.id.imgHead);
		star = (LinearLayout) findViewById(R.id.star);
		name = (TextView) findViewById(R.id.name);
		age = (TextView) findViewById(R.id.age);
		jobAge = (TextView) findViewById(R.id.jobAge);
		IsMarry = (TextView) findViewById(R.id.IsMarry);
		education = (TextView) findViewById(R.id.education);
		originName = (TextView) findViewById(R.id.originName);
		languageName = (TextView) findViewById(R.id.languageName);
		trainImg = (ImageView) findViewById(R.id.trainImg);
		RlBtn = (RelativeLayout) findViewById(R.id.RlBtn);
		if (IsNext == false) {
			RlBtn.setVisibility(View.GONE);
		} else {
			RlBtn.setVisibility(View.VISIBLE);
		}
		goodAdvice = (TextView) findViewById(R.id.goodAdvice);
		badAdvice = (TextView) findViewById(R.id.badAdvice);
		ServerCount = (TextView) findViewById(R.id.ServerCount);
		technician_list = (LinearLayout) findViewById(R.id.technician_list);

	}

	// 适配服务列表
	public void adapterPostpartum() {
		// Clearing first means a rebuild replaces the service rows instead of adding a second
		// copy.
		technician_list.removeAllViews();
		if (servicesBeans != null) {
			for (ServicesBean servicesBean : servicesBeans) {
				// Each row's listener captures its own copy, so a click books the service shown on
				// that row.
				final ServicesBean servicesBeanTemp = servicesBean;
				View convertView = View.inflate(this,
						R.layout.maternitymatrondetailadapter_item, null);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到预约下一页
						Bundle bundle = new Bundle();
						bundle.putSerializable("Employee", employeeBean);
						bundle.putSerializable("Service", servicesBeanTemp);
						intent = new Intent();
						// The booking screen is opened by an implicit action with the employee and
						// service as serializable extras. Its result comes back under
						// Struts.base_next in onActivityResult.
						intent.setAction(".BookingMaternityMatronTest");
						intent.putExtra("employee_id", Id);
						// 阿姨Id
						intent.putExtras(bundle);
						startActivityForResult(intent, Struts.base_next);
					}
				});

				ImageView imgHead = (ImageView) convertView
						.findViewById(R.id.imgProjectHead);
				TextView title = (TextView) convertView
						.findViewById(R.id.projectName);
				TextView content = (TextView) convertView
						.findViewById(R.id.content);
				TextView price = (TextView) convertView
						.findViewById(R.id.price);
				TextView discountPrice = (TextView) convertView
						.findViewById(R.id.discountPrice);
				imgCommon.getImageLoader(servicesBean.getTitlepic(), imgHead,
						MaternityMatronDetailActivity.this, R.drawable.photo1,
						124, 124);
				title.setText(servicesBean.getTitle());
				content.setText(servicesBean.getIntro());
				discountPrice.setText(servicesBean.getBase_price() + "元");
				price.setText(servicesBean.getOrigin_price() + "元");
				// OR-ing the flag keeps the paint's existing flags and only adds the
				// strike-through on the original price.
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				technician_list.addView(convertView);
			}
		}

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.bookingBtn:
			// The booking button only shows a hint. Bookings start from a service row instead.
			Toast.makeText(this, "请选择服务项目进行预约", Toast.LENGTH_LONG).show();

			break;
		case R.id.RlGood:
			// RlGood and Tecnician_evaluate open the assessment list with type "5", while RlBad
			// uses type "1". All three pass the same employee_id.
			intent = new Intent(this, AssessmentOrderListActivity.class);
			intent.putExtra("employee_id", Id);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.RlBad:
			intent = new Intent(this, AssessmentOrderListActivity.class);
			intent.putExtra("employee_id", Id);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.Tecnician_evaluate:
			intent = new Intent(this, AssessmentOrderListActivity.class);
			intent.putExtra("employee_id", Id);
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.title_right_btn:
			// The tag is flipped only by the handler after the server succeeds, so a failed
			// request leaves the heart unchanged. Before the detail has loaded there is no tag, and
			// the last request is sent again.
			if ("0".equals(collection.getTag())) {
				showTipMsg("添加收藏中.....");
				requestType = "2";
			} else if ("1".equals(collection.getTag())) {
				showTipMsg("取消收藏中.....");
				requestType = "3";
			}
			// With requestType "2" the reply arrives as add_Favourite_ok, and the handler sets the
			// tag to "1" and shows the filled heart. With "3" it sets the tag back to "0" and
			// shows the empty heart.
			startRequestUrl();
			break;
		default:
			break;
		}
	}

	class ProgressRunable implements Runnable {

		@Override
		public void run() {
			// The three bars are filled one after another. Each step adds 1 and sleeps 100 ms, so
			// a total of 50 takes about five seconds before the next bar starts.
			while (mCurrentProgress1 < mTotalProgress1) {
				mCurrentProgress1 += 1;
				mTasksView1.setProgress(mCurrentProgress1);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			while (mCurrentProgress2 < mTotalProgress2) {
				mCurrentProgress2 += 1;
				mTasksView2.setProgress(mCurrentProgress2);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			while (mCurrentProgress3 < mTotalProgress3) {
				mCurrentProgress3 += 1;
				mTasksView3.setProgress(mCurrentProgress3);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Each case builds its own URL from Communication.UrlHead and pairs it with the success
		// code the handler expects. Every case uses ResultNo for errors, except "5", which passes
		// 0 for both codes.
		switch (requestType) {
		case "1": {
			FormEncodingBuilder formBuilder = new FormEncodingBuilder()
					.add("app", "app");
			// The detail request carries the employee and the logged-in member in the query
			// string. The member id goes with the employee id in the same URL.
			String Url = Communication.UrlHead + "c=Ma&a=employee"
					+ "&employee_id=" + Id + "&member_id="
					+ NursingApplication.getInstance().userBean.getId();
			initData(Url, init_ok, ResultNo);
			break;
		}
		case "2": {
			// The favourite requests send the employee id, member id and the member's token as a
			// form body, unlike the detail request, which uses only the query string.
			FormEncodingBuilder formBuilder = new FormEncodingBuilder();
			formBuilder.add("employee_id", Id);
			formBuilder.add("member_id",
					NursingApplication.getInstance().userBean.getId());
			formBuilder.add("token",
					NursingApplication.getInstance().userBean.getToken());
			String Url = Communication.UrlHead
					+ "c=Member&a=addFavourite";
			initData(Url, formBuilder, add_Favourite_ok, ResultNo);
			break;
		}
		case "3": {
			FormEncodingBuilder formBuilder = new FormEncodingBuilder();
			formBuilder.add("employee_id", Id);
			formBuilder.add("member_id",
					NursingApplication.getInstance().userBean.getId());
			formBuilder.add("token",
					NursingApplication.getInstance().userBean.getToken());
			String Url = Communication.UrlHead
					+ "c=Member&a=cancelFavourite";
			initData(Url, formBuilder, cancel_Favourite_ok, ResultNo);
			break;
		}
		case "4": {
			FormEncodingBuilder formBuilder = new FormEncodingBuilder()
					.add("app", "app");
			String Url = Communication.UrlHead + "c=Ma&a=employee"
					+ "&id=" + Id + "&page=" + page + "&member_id="
					+ NursingApplication.getInstance().userBean.getId()
					+ "&app=app";
			initData(Url, more_ok, ResultNo);
			break;
		}
		case "5": {
			// Builds the score request with type=3 after a share. Member id and token travel in
			// the query string.
			String Url = Communication.UrlHead
					+ "c=member&a=getScore";
			Url += "&member_id="
					+ NursingApplication.getInstance().userBean.getId();
			Url += "&token="
					+ NursingApplication.getInstance().userBean.getToken();
			Url += "&type=3";
			initData(Url, 0, 0);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * 分享链接 target为0时存入微信好友 target为1时存入微信朋友圈
	 */
	private void shareUrlToWx(int target, String url, String title,
			String desc, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		msg.thumbData = null;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// For example, a type of "webpage" gives "webpage" followed by the current millisecond
		// count, which tags this request uniquely. A null type gives just the millisecond count.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Any target other than 0 goes to the timeline scene.
		req.scene = (target == 0) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void shareQQ() {
		final Bundle params = new Bundle();
		// The title, target URL and summary are added for every share type except the image type.
		if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
			params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getTitle());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getUrl());
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getDesc());
		}
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				"http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/YOUR_QQ_APP_ICON_ID/100");
		// For non-image types this uses the same key as the line before, and Bundle.putString
		// replaces the earlier value, so the service's title picture becomes the image sent. For
		// the image type it is sent as a local image path instead.
		params.putString((shareType == QQShare.SHARE_TO_QQ_TYPE_IMAGE) ? QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL
				: QQShare.SHARE_TO_QQ_IMAGE_URL, serverBean.getTitlepic());
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		// For an audio share the page URL is also sent as the audio URL.
		if (shareType == QQShare.SHARE_TO_QQ_TYPE_AUDIO) {
			params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareBean.getUrl());
		}
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		// QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// mTencent is static and created in onCreate. The check skips the share if it is
				// null when the posted runnable runs.
				if (null != mTencent) {
					mTencent.shareToQQ(MaternityMatronDetailActivity.this,
							params, qqShareListener);
				}
			}
		});
	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.i("tag", "qqShareListener----onCancel");
		}

		@Override
		public void onComplete(Object response) {
			// A completed QQ share triggers the same score request as a WeChat share, by switching
			// requestType to "5".
			requestType = "5";
			startRequestUrl();
		
			Log.i("tag", "qqShareListener----onComplete");
		}

		@Override
		public void onError(UiError e) {
			Log.i("tag", "qqShareListener----onError");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The QQ SDK returns the share outcome through onActivityResult. Passing it on here is
		// what makes qqShareListener's callbacks fire.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
		switch (requestCode) {
		case Struts.base_next:
			// When the booking screen reports success, this screen passes the same result back to
			// its own caller and closes.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so certificate image requests still queued are
		// not processed after the screen is gone.
		if (mQueue != null) {
			mQueue.stop();
		}
	}

}
