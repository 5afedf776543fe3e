/*
 * Shows one care package's details, lets the user favourite or unfavourite it, and shares it to QQ
 * or WeChat. onCreate builds the handler, then findviewall reads the launching Intent and binds
 * views, and swipInit hooks pull-to-refresh. Every network call goes through startRequestUrl,
 * which switches on the shared requestType field and passes success and failure codes to initData.
 * The handler then copies baseBean into serverBean and shareBean and calls fullData. Share taps
 * are ignored until shareBean is set, and doClick is ignored until serverBean is set, so both wait
 * for the first detail response.
 */
package com.jalbeza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.View.OnClickListener;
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
import com.jalbeza.widget.SelectPicPopupWindow;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 机构套餐详情
 *
 */
public class NurseryPackage_DetailActivity extends BaseActivity {
	/**
	 * Declared final with constant initializers so they count as constant expressions and can be
	 * case labels in the handler's switch.
	 */
	private final int init_ok = 1001;
	private final int add_ser_ok = 1003;
	private final int cancel_ser_ok = 1004;
	/**
	 * title_right_btn's tag holds the favourite state as "0" or "1", which doClick reads to choose
	 * between request "2" and request "3".
	 */
	private ImageView serverImg, goodImg, share_image, title_right_btn,
		newtextImgde,newtextImg;
	private LinearLayout RlStep;
	private TextView discountPrice, ServerCount, ServerContext, projectNameTv,
			Service_texte, FitPeople,nurser_care_items;
	private Button ServerTimes;
	private ServiceBean serverBean;
	private ShareBean shareBean;
	/**
	 * ProjectId comes from the Intent extra "id" and is sent with the detail, favourite and
	 * unfavourite requests.
	 */
	private String projectName,ProjectId;
	private RefreshableView downScrollview;
	/**
	 * IsRest picks the price layout in fullData, and defaults to false when the extra is absent.
	 */
	private boolean IsRest;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private Button shareQQImg, shareWXImg, shareWXPYImg;
	private SelectPicPopupWindow menuWindow;
	private TextView origin_price;

	// ====================QQ、微信分享 ============================
	private String appId = "YOUR_QQ_APP_ID";
	/**
	 * projectNameInt is only read from the Intent and passed on to Nursery_Project_SetActivity.
	 */
	private String projectNameInt =null;
	/**
	 * mTencent is static, so every instance shares it, and each onCreate replaces it with a new
	 * instance.
	 */
	public static Tencent mTencent;
	private static final int THUMB_SIZE = 150;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private IWXAPI api;
	private String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * shareQQ compares shareType with QQShare's type constants to decide which keys go into the
	 * share bundle.
	 */
	private int shareType = 1;// QQ分享类型
	private int mExtarFlag = 0x00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_server_detail_test);
		mTencent = Tencent.createInstance(appId,
				NurseryPackage_DetailActivity.this);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// Message codes: init_ok, add_ser_ok and cancel_ser_ok mark success for request types "1",
		// "2" and "3", and ResultNo is the shared failure code all three pass to initData.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Both sub-objects are stored before fullData runs, because fullData reads
				// serverBean, and a non-null shareBean is what enables the share popup.
				case init_ok:
					serverBean = baseBean.getData().getService();
					shareBean = baseBean.getData().getShare();
					downScrollview.finishRefresh();
					fullData();
					mProgressDialog.dismiss();
					break;
				// Setting the tag to "1" makes the next heart tap send the unfavourite request
				// "3".
				case add_ser_ok:
					title_right_btn.setTag("1");
					title_right_btn.setBackgroundResource(R.drawable.heart);
					mProgressDialog.dismiss();
					break;
				case cancel_ser_ok:
					title_right_btn.setTag("0");
					title_right_btn.setBackgroundResource(R.drawable.heart2);
					mProgressDialog.dismiss();
					break;
				// The refresh is finished here as well, so a failed pull-to-refresh does not keep
				// its spinner; the toast shows the server's error text from baseBean.
				case ResultNo:
					mProgressDialog.dismiss();
					downScrollview.finishRefresh();
					Toast.makeText(NurseryPackage_DetailActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");
		// findviewall must run before swipInit, because downScrollview is only bound inside
		// findviewall.
		findviewall();
		swipInit();
		// requestType is set first because startRequestUrl switches on it.
		requestType = "1";
		startRequestUrl();
	}

	@SuppressLint("InlinedApi")
	private void swipInit() {
		downScrollview
				.setRefreshListener(new RefreshableView.RefreshListener() {
					@Override
					public void onRefresh(RefreshableView view) {
						// A pull reloads the whole detail, and the init_ok case refills every view
						// from the new response.
						requestType = "1";
						startRequestUrl();
					}
				});
	}

	/**
	 * fullData is called only from the init_ok case, after serverBean is assigned, so every getter
	 * below runs against loaded data.
	 */
	private void fullData() {
		// 图片
		imgCommon.getImageLoader(serverBean.getTitlepic(), serverImg, this, 0,
				0, 0);
		// 套餐介绍图片
		imgCommon.getImageLoader(serverBean.getNewspic(), newtextImgde, this,
				0, 0, 0);
		// 价格
		if (IsRest) {
			// With IsRest the base price is labelled as the special price and the original price
			// is shown struck through; otherwise only the original price appears, in
			// discountPrice.
			discountPrice.setText("特色价 ¥" + serverBean.getBase_price());
			origin_price.setText("原价 ¥" + serverBean.getOrigin_price());
			// The strike flag is OR-ed in, so the paint's existing flags stay set.
			origin_price.getPaint().setFlags(origin_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			origin_price.setVisibility(View.VISIBLE);

		} else {
			discountPrice.setText("原价 ¥" + serverBean.getOrigin_price());
			origin_price.setVisibility(View.GONE);
		}
		// 套餐名称
		projectNameTv.setText(projectName);
		// 护理项目
		if (serverBean.getCare_items().equals(""))
			nurser_care_items.setText("暂无");
		else
			nurser_care_items.setText(serverBean.getCare_items());

		// 适合人群
		FitPeople.setText(serverBean.getAdapt_people());
		// 服务次数
		ServerCount.setText("已服务" + serverBean.getService_times() + "次");
		// 简介
		ServerContext.setText(serverBean.getIntro());
		// 服务时长
		ServerTimes.setText(serverBean.getSpend_time());
		// 服务商品图片，高度按屏幕高度与 1136 的比例缩放
		if (!strCommon.isEmpty(serverBean.getService_goods())) {
			ViewGroup.LayoutParams params = newtextImg.getLayoutParams();
			params.width = common.getWindowWidth(NurseryPackage_DetailActivity.this);
			// The int height is widened to float, so the division keeps its fraction; for example,
			// a 1920-pixel-high screen gives 1920/1136 ≈ 1.690.
			Float heightPer=Float.valueOf(common.getWindowHeight(NurseryPackage_DetailActivity.this))/1136;
			int height=Integer.valueOf(strCommon.isEmpty(serverBean.getService_goods_height())?"0":serverBean.getService_goods_height());
			// Continuing that example, a service_goods_height of "400" gives (int)(400 × 1.690) =
			// 676 pixels, and an empty height gives 0.
			params.height= (int)(height *heightPer);
			newtextImg.setLayoutParams(params);
			imgCommon.getImageLoader(serverBean.getService_goods(), newtextImg,
					NurseryPackage_DetailActivity.this, 0, 0, 0);
		}

		// A favo value other than "0" or "1" leaves the tag unset, and then doClick's heart case
		// matches neither branch and sends nothing.
		if (serverBean.getFavo().equals("0")) {
			title_right_btn.setTag("0");
			title_right_btn.setBackgroundResource(R.drawable.heart2);
		} else if (serverBean.getFavo().equals("1")) {
			title_right_btn.setTag("1");
			title_right_btn.setBackgroundResource(R.drawable.heart);
		}

	}

	/**
	 * Besides reading the extras and binding views, this method installs the share button's
	 * listener, which builds a new popup on each tap.
	 */
	public void findviewall() {

		Intent intent = getIntent();
		ProjectId = intent.getStringExtra("id");
		projectNameInt = intent.getStringExtra("projectNameInt");
		projectName = intent.getStringExtra("title");
		IsRest = intent.getBooleanExtra("IsRest", false);
		setTitle(projectName);
		downScrollview = (RefreshableView) findViewById(R.id.downScrollview);
		newtextImg = (ImageView) findViewById(R.id.newtextImg);
		FitPeople = (TextView) findViewById(R.id.FitPeople);
		Service_texte = (TextView) findViewById(R.id.Service_texte);
		nurser_care_items = (TextView) findViewById(R.id.nurser_care_items);
		newtextImgde = (ImageView) findViewById(R.id.newtextImgde);
		goodImg = (ImageView) findViewById(R.id.goodImg);
		Service_texte.setText(projectName + "套餐详情");
		title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
		share_image = (ImageView) findViewById(R.id.share_image);
		title_right_btn.setVisibility(View.VISIBLE);
		share_image.setVisibility(View.VISIBLE);
		share_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// shareBean stays null until the first detail response arrives, so earlier taps do
				// nothing.
				if (shareBean == null)
					return;
				LayoutInflater inflater = (LayoutInflater) NurseryPackage_DetailActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(
						R.layout.share_popupwindow, null);
				popupWindow = new PopupWindow(popupWindowView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.popupAnimation);

				// ============QQ分享
				shareQQImg = (Button) popupWindowView
						.findViewById(R.id.shareQQImg);
				shareQQImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareQQ();
					}
				});
				// ===========微信好友分享
				shareWXImg = (Button) popupWindowView
						.findViewById(R.id.shareWXImg);
				shareWXImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bitmap wxBm = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_launcher);
						// Flag 0 sends to a WeChat chat. The points request "5" fires right after
						// sendReq, without waiting for WeChat's result, unlike QQ, which waits for
						// onComplete.
						shareUrlToWx(0, shareBean.getUrl(),
								shareBean.getTitle(), shareBean.getDesc(), null);
						requestType="5";
						startRequestUrl();

					}

				});
				// ===========微信朋友圈分享
				shareWXPYImg = (Button) popupWindowView
						.findViewById(R.id.shareWXPYImg);
				shareWXPYImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bitmap wxBm = BitmapFactory.decodeResource(
								getResources(), R.drawable.ic_launcher);
						// Any non-zero flag sends to the WeChat timeline.
						shareUrlToWx(1, shareBean.getUrl(),
								shareBean.getTitle(), shareBean.getDesc(), null);

						requestType="5";
						startRequestUrl();
					}

				});

				popupWindow.showAtLocation(shareQQImg,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}

		});
		serverImg = (ImageView) findViewById(R.id.serverImg);
		discountPrice = (TextView) findViewById(R.id.discountPrice);
		origin_price = (TextView) findViewById(R.id.origin_price);
		ServerCount = (TextView) findViewById(R.id.ServerCount);
		projectNameTv = (TextView) findViewById(R.id.projectName);
		ServerContext = (TextView) findViewById(R.id.ServerContext);
		ServerTimes = (Button) findViewById(R.id.ServerTimes);

	}

	/**
	 * 从网络地址读取图片
	 * 
	 * @param url
	 * @return 读取失败时为 null
	 */
	public Bitmap GetLocalOrNetBitmap(String url) {
		// The whole response is read into memory before decoding. The method returns null on an
		// IOException or when BitmapFactory cannot decode the bytes, and it blocks on the network,
		// so it must not run on the main thread.
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			copy(in, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/** 分享网页到微信，flag 为 0 时发给好友，否则发到朋友圈 **/
	private void shareUrlToWx(int flag, String url, String title,
			String description, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		msg.thumbData = null;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the current milliseconds, so two shares get
		// the same id only if they fall in the same millisecond.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * QQ 分享
	 */
	private void shareQQ() {
		Bundle params = new Bundle();
		if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
			params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getTitle());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
					shareBean.getUrl());
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getDesc());
		}
		// This fixed image URL is written under SHARE_TO_QQ_IMAGE_URL and is replaced by the next
		// put whenever shareType is not the image type, because that put uses the same key.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				"http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/7436D4F76EBEE9C852B2FBBAEE89B422/100");
		params.putString(shareType == QQShare.SHARE_TO_QQ_TYPE_IMAGE ? "imageLocalUrl"
				: QQShare.SHARE_TO_QQ_IMAGE_URL, serverBean.getTitlepic());
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "每家美护");
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		if (shareType == QQShare.SHARE_TO_QQ_TYPE_AUDIO) {
			params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL,
					shareBean.getUrl());
		}
		doShareToQQ(params);
	}

	/***
	 * QQ分享
	 * 
	 * @param params
	 */
	private void doShareToQQ(final Bundle params) {
		// The share is posted to the main handler, and it is skipped if mTencent is null.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(NurseryPackage_DetailActivity.this,
							params, qqShareListener);
				}
			}
		});
	}

	/**
	 * Only a completed QQ share asks for share points; cancel and error do nothing.
	 * onActivityResult routes QQ's result back to this listener.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			// This changes the shared requestType, so a later pull-to-refresh works only because
			// swipInit sets it back to "1".
			requestType = "5";
			startRequestUrl();
		}

		@Override
		public void onError(UiError e) {
		}
	};

	/**
	 * Taps are ignored until serverBean is loaded, because every branch reads the detail data or
	 * the favourite tag set from it.
	 */
	public void doClick(View v) {
		Intent intent = new Intent();
		if (serverBean == null)
			return;
		switch (v.getId()) {
		// 选择项目
		case R.id.nursery_packdetail_btn:
			intent.putExtra("ProjectId", ProjectId);
			intent.putExtra("projectNameInt", projectNameInt);
			intent.putExtra("DiscountPrice", serverBean.getBase_price());
			intent.putExtra("OriginPrice", serverBean.getOrigin_price());
			intent.putExtra("projectName", projectName);
			intent.setClass(this, Nursery_Project_SetActivity.class);
			// Struts.base_next lets onActivityResult recognise this child's result and close this
			// screen when the child succeeds.
			startActivityForResult(intent, Struts.base_next);
			break;
		case R.id.RlStep:
			// 套餐介绍
			imgCommon.getImageLoader(serverBean.getNewstext(), newtextImgde,
					NurseryPackage_DetailActivity.this, 0, 0, 0);
			break;
		case R.id.title_right_btn:
			// "0".equals is used because getTag returns an Object; a null tag matches neither
			// branch.
			if ("0".equals(title_right_btn.getTag())) {
				requestType = "2";
				startRequestUrl();

			} else if ("1".equals(title_right_btn.getTag())) {
				requestType = "3";
				startRequestUrl();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ's share result is handed to the Tencent SDK first, which calls qqShareListener.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
		switch (requestCode) {
		// 选择项目成功
		case Struts.base_next:
			// A successful selection is passed up to this screen's caller, and this screen
			// finishes.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				this.finish();
			}

			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Switching on a String throws if requestType is null. Values other than "1", "2", "3" and
		// "5" start no request.
		switch (requestType) {
		// 项目详情
		case "1":
			// The detail URL includes the current member's id, for example
			// …c=Ma&a=details&id=<ProjectId>&member_id=<user id>.
			StringBuilder strUrl = new StringBuilder(Communication.UrlHead)
					.append("c=Ma&a=details").append("&id=").append(ProjectId)
					.append("&member_id=");
			initData(strUrl.append(NursingApplication.getInstance().userBean.getId())
					.toString(), init_ok, ResultNo);
			break;
		// 收藏
		case "2":
			showTipMsg("添加收藏中.....");
			// Favourite fields go in a form-encoded body built by OkHttp, not in the query string.
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean.getToken());
			builder.add("service_id", ProjectId);
			initData(Communication.UrlHead + "c=Member&a=addSerFav", builder,
					add_ser_ok, ResultNo);
			break;
		// 取消收藏
		case "3":
			showTipMsg("取消收藏中.....");
			builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean.getToken());
			builder.add("service_id", ProjectId);
			initData(Communication.UrlHead + "c=Member&a=cancelSerFav", builder,
					cancel_ser_ok, ResultNo);
			break;
		// 获得分享积分
		case "5":
			String UrlInitJF = Communication.UrlHead + "c=member&a=getScore";
			UrlInitJF += "&member_id=" + NursingApplication.getInstance().userBean.getId();
			UrlInitJF += "&token=" + NursingApplication.getInstance().userBean.getToken();
			UrlInitJF += "&type=3";
			// Both codes are 0, which is neither init_ok, add_ser_ok nor cancel_ser_ok, so a
			// successful points request brings no UI change.
			initData(UrlInitJF, 0, 0);
			break;
		}

	}
}
