/*
 * Shows an order summary for a booked nursery-service project and submits it. onCreate reads the
 * choices passed in the intent, finds the views, and sends a check request; the handler then
 * reacts to the success or failure code given to initData. After a good check, fullData fills the
 * page and reveals the submit button. Pressing it sends the full order form, and on success the
 * order detail screen opens. When the detail screen returns Struts.result_ok, this screen passes
 * that result back and closes.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

public class Nursery_Tec_OrderActivity extends BaseActivity {
	private Button ageBtn, regionBtn, childrenBtn;
	/**
	 * These defaults are replaced in GetIntentData by the intent's extras, which are null when an
	 * extra is absent.
	 */
	private String ageType = "0", regionType = "0", starType = "0",
			childrenType = "1";
	/**
	 * Every one of these is filled only from intent extras and used as text in the request forms
	 * or labels.
	 */
	private String ProjectId, DiscountPrice, OriginPrice, startTime, Request,
			projectName, monthCount, projectNameInt = null;
	private Button nursery_project_order_btn;
	private TextView totalPrice, actalPrice, TvRequest, tipMsg, tealName,
			payWay, originPrice;
	private ImageView A_imageview, B_imageview, C_imageview;
	private DiscountBean discountBean;
	private AddressBean addressbean;
	private RelativeLayout yiwai_Rl;
	private View popupWindowView;
	private PopupWindow popupWindow;

	/**
	 * Message codes passed to initData as the success and failure codes. ResultNo, used only by the
	 * submit request, is its failure code.
	 */
	private final int init_ok = 1001, result_ok = 1002, init_ResultNo = 1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_tec_order);
		// Inherited handler. The cases pair up as success and failure for the submit request
		// (init_ok, ResultNo) and for the check request (result_ok, init_ResultNo).
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The order was accepted, so open its detail screen with the order id from the
				// response. The result comes back through onActivityResult under Struts.base_next.
				case init_ok:
					mProgressDialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(".OrderDetailActivity");
					intent.putExtra("orderId", baseBean.getData().getOrder()
							.getOrder_id());
					startActivityForResult(intent, Struts.base_next);
					break;
				case result_ok:
					mProgressDialog.dismiss();
					// The check passed, so the submit button becomes usable and the labels are
					// filled from the response.
					nursery_project_order_btn.setVisibility(View.VISIBLE);
					fullData();
					break;
				case init_ResultNo:
					mProgressDialog.dismiss();
					// The check failed, so the button is hidden, which stops an order from being
					// submitted from this page.
					nursery_project_order_btn.setVisibility(View.GONE);
					ShowErrorActicity();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// The submit failed, so the server's error message is shown and the page stays
					// as it is.
					Toast.makeText(Nursery_Tec_OrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;

				}
				super.handleMessage(msg);
			}
		};
		// The order matters: the extras must be read and the views found before the request runs,
		// because its forms and the handler's label updates use both.
		GetIntentData();
		findview();
		showTipMsg("数据加载中.....");
		// "2" picks the check request in startRequestUrl. The submit request ("1") is only sent
		// from doClick.
		requestType = "2";
		startRequestUrl();
	}

	private void GetIntentData() {
		Intent intent = getIntent();
		ageType = intent.getStringExtra("ageType");
		projectNameInt = intent.getStringExtra("projectNameInt");
		regionType = intent.getStringExtra("regionType");
		starType = intent.getStringExtra("starType");
		childrenType = intent.getStringExtra("childrenType");
		monthCount = intent.getStringExtra("monthCount");
		startTime = intent.getStringExtra("startTime");
		ProjectId = intent.getStringExtra("ProjectId");
		DiscountPrice = intent.getStringExtra("DiscountPrice");
		OriginPrice = intent.getStringExtra("OriginPrice");
		Request = intent.getStringExtra("Request");
		projectName = intent.getStringExtra("projectName");
		discountBean = (DiscountBean) intent.getSerializableExtra("discountBean");
		addressbean = (AddressBean) intent.getSerializableExtra("addressBean");
	}

	private void fullData() {
		double actualPrice = Double.valueOf(DiscountPrice)
				- Double.valueOf(discountBean == null ? "0" : discountBean
						.getPrice());
		// The total and prepay labels show figures from the server response, not the prices passed
		// in the intent.
		totalPrice.setText("¥" + baseBean.getData().getTotal());
		actalPrice.setText("¥" + baseBean.getData().getPrepay());
		TvRequest.setText(Request);
		tealName.setText(projectName);
		tipMsg.setText(baseBean.getData().getIntro());
		payWay.setText(baseBean.getData().getSides());
		originPrice.setText("价格：¥" + baseBean.getData().getTotal());
		SetAge();
		SetRegion();
		SetChildren();
		setImageColor();
	}

	private void SetAge() {
		// The codes match the ones set by the age buttons on the previous screen. Any other value
		// leaves the button's text unchanged.
		if (ageType.equals("0")) {
			ageBtn.setText("不限");
		} else if (ageType.equals("1")) {
			ageBtn.setText("35岁以下");
		} else if (ageType.equals("2")) {
			ageBtn.setText("35岁—45岁");
		} else if (ageType.equals("3")) {
			ageBtn.setText("45岁以上");
		}
	}

	private void SetRegion() {
		// 0 unlimited 1 南方 2北方 3江浙沪
		if (regionType.equals("0")) {
			regionBtn.setText("不限");
		} else if (regionType.equals("1")) {
			regionBtn.setText("南方");
		} else if (regionType.equals("2")) {
			regionBtn.setText("北方");
		} else if (regionType.equals("3")) {
			regionBtn.setText("江浙沪");
		}
	}

	/**
	 * Alpha 51 of 255 is 20% opacity. The two icons that don't match projectNameInt are dimmed. An
	 * empty or missing value and "1" both leave A at full opacity.
	 */
	private void setImageColor() {
		if (projectNameInt == null || projectNameInt.equals("")) {
			B_imageview.getBackground().setAlpha(51);// 0-255
			C_imageview.getBackground().setAlpha(51);// 0-255
		}else if (projectNameInt.equals("2")) {
			A_imageview.getBackground().setAlpha(51);// 0-255
			C_imageview.getBackground().setAlpha(51);// 0-255
		}else if (projectNameInt.equals("3")) {
			A_imageview.getBackground().setAlpha(51);// 0-255
			B_imageview.getBackground().setAlpha(51);// 0-255
		}else if (projectNameInt.equals("1")) {
			B_imageview.getBackground().setAlpha(51);// 0-255
			C_imageview.getBackground().setAlpha(51);// 0-255
		}
	}

	private void SetChildren() {
		// Here "0" is shown as "其他", while the other selectors use "0" for "不限".
		if (childrenType.equals("0")) {
			childrenBtn.setText("其他");
		} else if (childrenType.equals("1")) {
			childrenBtn.setText("单胎");
		} else if (childrenType.equals("2")) {
			childrenBtn.setText("双胞胎");
		} else if (childrenType.equals("3")) {
			childrenBtn.setText("三胞胎");
		}
	}

	public void findview() {
		setTitle("服务订单");
		findErrorView();
		ageBtn = (Button) findViewById(R.id.ageBtn);
		A_imageview = (ImageView) findViewById(R.id.A_imageview);
		B_imageview = (ImageView) findViewById(R.id.B_imageview);
		C_imageview = (ImageView) findViewById(R.id.C_imageview);
		regionBtn = (Button) findViewById(R.id.regionBtn);
		childrenBtn = (Button) findViewById(R.id.childrenBtn);
		nursery_project_order_btn = (Button) findViewById(R.id.nursery_project_order_btn);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		actalPrice = (TextView) findViewById(R.id.actalPrice);
		TvRequest = (TextView) findViewById(R.id.TvRequest);
		tealName = (TextView) findViewById(R.id.tealName);
		originPrice = (TextView) findViewById(R.id.originPrice);
		tipMsg = (TextView) findViewById(R.id.tipMsg);
		payWay = (TextView) findViewById(R.id.payWay);
		yiwai_Rl = (RelativeLayout) findViewById(R.id.yiwai_Rl);
		// Each tap on this row opens a fresh popup through yiwa.
		yiwai_Rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yiwa();
			}
		});
	}

	public void yiwa() {
		// The layout is inflated again and a new PopupWindow is built on every call. Nothing here
		// keeps or dismisses an earlier one.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupWindowView = layoutInflater.inflate(
				R.layout.accident_insurance, null);
		// The last argument makes the window focusable, so it takes key events such as back.
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置pop透明效果
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置pop出入动画
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// Anchored to yiwai_Rl only to get its window. The gravity pins the popup to the bottom
		// centre of the screen at full width.
		popupWindow.showAtLocation(yiwai_Rl, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Only the submit button's id is handled. Other ids routed here do nothing.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.nursery_project_order_btn:
			showTipMsg("提交订单中.....");
			requestType = "1";
			startRequestUrl();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case Struts.base_next:
			// This passes the detail screen's success up to the previous screen, which closes in
			// the same way, so the booking flow unwinds together.
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		// The super call runs before the form is built. requestType then picks which form is sent.
		super.startRequestUrl();
		switch (requestType) {

		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			// The member id, token and mobile come from the application's userBean, so a logged-in
			// user is required.
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			// employee_id is sent empty and pay_type is fixed at "2". The remaining fields come
			// from the intent.
			builder.add("employee_id", "");
			builder.add("service_id", ProjectId);
			builder.add("service_glass", starType);
			builder.add("service_start_time", startTime);
			Log.i("", "---------------" + startTime);
			builder.add("mobile", NursingApplication.getInstance().userBean
					.getMobile());
			// Without an address an empty string is sent. Otherwise the street and unit are joined
			// with no separator.
			builder.add("address", addressbean == null ? "" : addressbean
					.getAddress() + addressbean.getUnit_no());
			builder.add("age", ageType);
			builder.add("origin", regionType);
			builder.add("children", childrenType);
			builder.add("service_months", monthCount);
			// "0" stands for no coupon, the same as in the check request.
			builder.add("coupons_id",
					discountBean == null ? "0" : discountBean.getCoupons_id());
			builder.add("summary", Request);
			builder.add("pay_type", "2");
			initData(Communication.UrlHead + "c=Order&a=pubYesPro", builder,
					init_ok, ResultNo);
			break;
		case "2":
			// The check sends only the coupon, service, month count and children fields. Its
			// success code leads to fullData.
			builder = new FormEncodingBuilder();
			builder.add("coupons_id",
					discountBean == null ? "0" : discountBean.getCoupons_id());
			builder.add("service_id", ProjectId);
			builder.add("service_months", monthCount);
			builder.add("children", childrenType);
			initData(Communication.UrlHead + "c=yes&a=checkYesOrder", builder,
					result_ok, init_ResultNo);
			break;
		}
	}
}
