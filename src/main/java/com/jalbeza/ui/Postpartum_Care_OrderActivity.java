/*
 * Builds the order-confirmation screen for a home-visit care service and places the order.
 * onCreate reads the service, start time and address from the launching intent and binds the
 * views. It then runs request 2, a price check, and when that succeeds the handler calls fullData
 * to fill the screen. The pay button runs request 1, which submits the order; on success the
 * handler opens the order detail screen, and a success code coming back from there closes this
 * screen too. requestType tells startRequestUrl which of the two requests to build, so it is set
 * just before each call.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

/**
 * 产后护理订单
 *
 */
public class Postpartum_Care_OrderActivity extends BaseActivity {
	/**
	 * Shows the service's base price, while the struck-through price view shows the origin price
	 * and the total views show the server's total.
	 */
	private TextView discountPrice;
	private TextView discountTitle;
	private TextView AddPrice;
	private TextView mobile;
	private TextView UserName;
	private TextView address;
	private TextView totalPrice;
	private TextView actualPrice;
	private TextView TvTotalPrice;
	private TextView tipMsg;
	private TextView payWay;
	/**
	 * Reused for each launch of the coupon screen.
	 */
	private Intent intent;
	private AddressBean addressBean;
	private String startTime;
	private CommonBean Service_info;
	private DiscountBean discountBean;
	/**
	 * The intent that started this screen; getIntentData reads every extra from it.
	 */
	private Intent MainIntent;
	private TextView price;
	private ImageView imgProjectHead;
	private TextView titleName;
	private TextView content;
	/**
	 * These are the codes the handler switches on. They are passed to initData as each request's
	 * success and failure code. Request 1 uses ResultNo as its failure code instead of
	 * init_ResultNo.
	 */
	private final int init_ok = 1001;
	private final int result_ok = 1002;
	private final int init_ResultNo = 1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpartum_care_order);
		// The handler is assigned before the first request starts because each request reports
		// back through the codes handled here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case result_ok:
					mProgressDialog.dismiss();
					fullData();
					break;
				// The order was placed, so the new order id is read from baseBean and the detail
				// screen is started with Struts.base_next, which routes its result back to
				// onActivityResult.
				case init_ok:
					mProgressDialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(".OrderDetailActivity");
					intent.putExtra("orderId", baseBean.getData().getOrder()
							.getOrder_id());
					startActivityForResult(intent, Struts.base_next);

					break;
				// When the order fails, the server's errMsg is only toasted, so the user stays on
				// this screen and can press pay again.
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Postpartum_Care_OrderActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// The price check failed, so there is nothing to show and ShowErrorActicity takes
				// over.
				case init_ResultNo:
					mProgressDialog.dismiss();
					ShowErrorActicity();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Extras and views must be ready before request 2, because it reads the service id and its
		// success fills the views.
		getIntentData();
		findviewall();
		showTipMsg("数据加载中.....");
		requestType = "2";
		startRequestUrl();
	}

	/**
	 * An extra that is missing leaves its field null.
	 */
	private void getIntentData() {
		MainIntent = getIntent();
		Service_info = (CommonBean) MainIntent
				.getSerializableExtra("Service_info");
		startTime = MainIntent.getStringExtra("startTime");
		addressBean = (AddressBean) MainIntent
				.getSerializableExtra("addressBean");

	}

	/**
	 * Fills the views from the intent's service and the last response in baseBean. The same server
	 * total goes into every total view, so a coupon change only shows once request 2 returns.
	 */
	private void fullData() {
		if (Service_info != null) {
			imgCommon.getImageLoader(Service_info.getTitlepic(), imgProjectHead,
					this, R.drawable.photo1, 124, 124);
			titleName.setText(Service_info.getTitle());
			content.setText(Service_info.getIntro());
			discountPrice.setText("¥" + Service_info.getBase_price());
			AddPrice.setText("¥" + baseBean.getData().getTotal());
			price.setText("¥" + Service_info.getOrigin_price());
			mobile.setText(NursingApplication.getInstance().userBean.getMobile());
			// An empty real name falls back to "亲".
			UserName.setText(strCommon.isEmpty(NursingApplication.getInstance().userBean
					.getRealname()) ? "亲" : NursingApplication.getInstance().userBean
					.getRealname());
			// The address and unit number are joined with no separator, so "A" and "B" show as
			// "AB"; request 1 sends the same joined string.
			address.setText(addressBean.getAddress() + addressBean.getUnit_no());
			totalPrice.setText("¥" + baseBean.getData().getTotal());
			TvTotalPrice.setText("总价:¥" + baseBean.getData().getTotal());
			actualPrice.setText("全付款¥" + baseBean.getData().getTotal());
			tipMsg.setText(baseBean.getData().getIntro());
			payWay.setText(baseBean.getData().getSides());
		}
		// These lines run even when Service_info is null. This screen only offers home service, so
		// the store row is always hidden.
		service_way_text.setText("上门服务");
		serviceway_line.setVisibility(View.GONE);

	}

	public void findviewall() {
		setTitle("确认订单");
		findErrorView();

		price = (TextView) findViewById(R.id.price);
		// Strike-through is added to the paint's other flags.
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		AddPrice = (TextView) findViewById(R.id.AddPrice);
		imgProjectHead = (ImageView) findViewById(R.id.imgProjectHead);
		titleName = (TextView) findViewById(R.id.titleName);
		content = (TextView) findViewById(R.id.content);
		discountPrice = (TextView) findViewById(R.id.discountPrice);
		mobile = (TextView) findViewById(R.id.mobile);
		UserName = (TextView) findViewById(R.id.UserName);
		address = (TextView) findViewById(R.id.address);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		actualPrice = (TextView) findViewById(R.id.actualPrice);
		discountTitle = (TextView) findViewById(R.id.discountTitle);
		TvTotalPrice = (TextView) findViewById(R.id.TvTotalPrice);
		tipMsg = (TextView) findViewById(R.id.tipMsg);
		payWay = (TextView) findViewById(R.id.payWay);
		 serviceway_line=(LinearLayout) findViewById(R.id.serviceway_line);
		 service_way_text=(TextView) findViewById(R.id.service_way_text);
		 mendian_id=(TextView) findViewById(R.id.mendian_id);
		 mendian_address=(TextView) findViewById(R.id.mendian_address);

	}

	private TextView service_way_text,mendian_id,mendian_address;
	private LinearLayout serviceway_line;
	/**
	 * Handles the coupon row and the pay button; any other id is ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		// Passes the current coupon on, with the service id under the key orderId.
		case R.id.RlDiscount:
			Bundle bundle = new Bundle();
			bundle.putSerializable("discountBean", discountBean);
			intent = new Intent();
			intent.setAction(".DiscountActivity");
			intent.putExtra("IsUsed", true);
			intent.putExtra("orderId", Service_info.getId());
			intent.putExtras(bundle);
			startActivityForResult(intent, Struts.post_discount);
			break;
		case R.id.payBtn:
			// Without a service there is nothing to order, so no request is sent and a toast asks
			// the user to order again.
			if (Service_info != null) {
				showTipMsg("下单中.....");
				requestType = "1";
				startRequestUrl();
			} else {
				Toast.makeText(this, "网络问题，此单没有服务号！请重新下单", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Struts.post_discount:
			// Request 2 runs again after every confirmed pick so the totals follow the coupon. A
			// null pick restores the default title and is priced with coupon id "0".
			if (resultCode == RESULT_OK) {
				discountBean = (DiscountBean) data
						.getSerializableExtra("discountBean");
				if (discountBean != null) {
					discountTitle.setText(discountBean.getTitle());
				} else {
					discountTitle.setText("折扣优惠券");
				}
				showTipMsg("数据加载中.....");
				requestType = "2";
				startRequestUrl();
			}
			break;
		// The detail screen's success code is passed on to this screen's caller before finishing,
		// so the whole order flow closes.
		case Struts.base_next:
			if (resultCode == Struts.result_ok) {
				setResult(Struts.result_ok);
				finish();
			}
			break;
		}
	}

	/**
	 * Builds the form for the request named by requestType after the base class's start step; a
	 * value other than "1" or "2" sends nothing from here.
	 */
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		FormEncodingBuilder builder = new FormEncodingBuilder();
		switch (requestType) {
		case "1":
			builder.add("member_id", NursingApplication.getInstance().userBean.getId());
			builder.add("token", NursingApplication.getInstance().userBean.getToken());
			builder.add("service_id", Service_info.getId());
			builder.add("service_start_time", startTime);
			builder.add("mobile", NursingApplication.getInstance().userBean.getMobile());
			builder.add("address",
					addressBean.getAddress() + addressBean.getUnit_no());
			// When no coupon is chosen, the id "0" is sent.
			builder.add("coupons_id",
					discountBean == null ? "0" : discountBean.getCoupons_id());
			// The payment type is fixed at "2".
			builder.add("pay_type", "2");
			// On success init_ok opens the order detail; on failure ResultNo toasts the server's
			// message.
			initData(Communication.UrlHead + "c=Order&a=pubMa", builder,
					init_ok, ResultNo);
			break;
		// Only the coupon and service ids are needed to re-price, so this request can rerun after
		// each coupon change.
		case "2":
			builder.add("coupons_id",
					discountBean == null ? "0" : discountBean.getCoupons_id());
			builder.add("service_id", Service_info.getId());
			initData(Communication.UrlHead + "c=Index&a=checkHlOrder",
					builder, result_ok, init_ResultNo);

			break;
		}
	}

}
