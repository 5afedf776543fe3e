/*
 * Shows the order summary for a chosen project and submits the order. onCreate reads the user's
 * choices from the launching intent, binds the views and sends request "2", a check whose success
 * fills totals, notes and choice labels through fullData. The submit button sends request "1" with
 * the same choices plus user and address data. On success, the order detail screen opens by intent
 * action with the new order id. requestType selects which request startRequestUrl builds, and both
 * read the fields set by GetIntentData.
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
import android.view.ViewGroup;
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

/**
 * 项目提交订单Activity
 *
 */

public class Nursery_Project_OrderACtivity extends BaseActivity {

	private ImageView A_imageviewA, B_imageviewB, C_imageviewC;
	private RelativeLayout nursery_RL, yiwai_Rl;
	private TextView totalPrice, actalPrice, TvRequest, tipMsg, originPrice, payWay, tealName;
	private Button regionBtn, ageBtn, starBtn;

	/**
	 * The "0" defaults mean no preference, but GetIntentData overwrites all three from extras,
	 * with null when an extra is absent.
	 */
	private String ageType = "0";
	private String regionType = "0";
	private String starType = "0";
	private String startTime;
	private String ProjectId;	//项目Id
	private String projectName;	//项目名称
	private String DiscountPrice ;		//优惠后价格
	private String OriginPrice ;		//原价
	private String Request;		//服务备注
	private AddressBean addressbean;	//服务地址
	private DiscountBean discountBean;	//优惠卷

	/**
	 * init_ok pairs with ResultNo for the submission, and result_ok with init_ResultNo for the
	 * check.
	 */
	private final int init_ok = 1001;
	private final int result_ok = 1002;
	private final int init_ResultNo = 1003;

	private String projectNameInt = null;
	private PopupWindow popupWindow;
	private View popupWindowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_project_order);
		// result_ok and init_ResultNo answer the order check (request "2"). init_ok and ResultNo
		// answer the order submission (request "1").
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case result_ok:
					mProgressDialog.dismiss();
					fullData();
					break;
				case init_ResultNo:
					mProgressDialog.dismiss();
					ShowErrorActicity();
					break;
				case init_ok:
					mProgressDialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(".OrderDetailActivity");
					intent.putExtra("orderId", baseBean.getData().getOrder().getOrder_id());
					// Started with Struts.base_next so that a result_ok from the detail screen
					// closes this screen too.
					startActivityForResult(intent, Struts.base_next);
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// A failed submission keeps the user here and shows the server message as a
					// toast, while a failed check shows the error view instead.
					Toast.makeText(Nursery_Project_OrderACtivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		GetIntentData();
		findview();
		showTipMsg("数据加载中.....");

		requestType = "2";
		startRequestUrl();
	}

	/**
	 * Must run before startRequestUrl because both requests read these fields. discountBean stays
	 * null when no coupon was chosen, and the requests then send coupons_id "0".
	 */
	private void GetIntentData() {
		Intent intent = getIntent();
		ageType = intent.getStringExtra("ageType");
		regionType = intent.getStringExtra("regionType");
		starType = intent.getStringExtra("starType");
		startTime = intent.getStringExtra("startTime");
		ProjectId = intent.getStringExtra("ProjectId");
		DiscountPrice =  intent.getStringExtra("DiscountPrice");
		OriginPrice = intent.getStringExtra("OriginPrice");
		Request = intent.getStringExtra("Request");
		projectNameInt = intent.getStringExtra("projectNameInt");
		projectName = intent.getStringExtra("projectName");

		discountBean = (DiscountBean) intent.getSerializableExtra("discountBean");
		addressbean = (AddressBean) intent.getSerializableExtra("addressBean");

	}

	private void fullData() {
		Double ActualPrice = Double.valueOf(DiscountPrice) - Double.valueOf(discountBean == null ? "0" :discountBean.getPrice());

		// The amounts shown come from the check response, not the intent prices. The total appears
		// both here and in the "价格" line, and prepay is the amount shown to pay.
		totalPrice.setText("¥" + baseBean.getData().getTotal());
		actalPrice.setText("¥" + baseBean.getData().getPrepay());
		TvRequest.setText(Request);
		tealName.setText(projectName);
		tipMsg.setText(baseBean.getData().getIntro());
		payWay.setText(baseBean.getData().getSides());
		originPrice.setText("价格：¥" + baseBean.getData().getTotal());
		SetAge();
		SetRegion();
		SetStar();
		SetImageColor();
	}

	/**
	 * Maps the age code to its label; a code outside 0–3 leaves the button's layout text in place.
	 */
	private void SetAge() {
		if(ageType.equals("0")){
			ageBtn.setText("不限");
		}else if(ageType.equals("1")) {
			ageBtn.setText("35岁以下");
		}else if(ageType.equals("2")) {
			ageBtn.setText("35岁—45岁");
		}else if(ageType.equals("3")) {
			ageBtn.setText("45岁以上");
		}
	}

	/**
	 * Region codes 0–3 map to labels; any other code leaves the button text unchanged.
	 */
	private void SetRegion() {
		if(regionType.equals("0")){
			regionBtn.setText("不限");;
		}else if(regionType.equals("1")) {
			regionBtn.setText("南方");
		}else if(regionType.equals("2")) {
			regionBtn.setText("北方");
		}else if(regionType.equals("3")) {
			regionBtn.setText("江浙沪");
		}
	}

	/**
	 * Only star codes 0, 3, 4 and 5 are mapped; the same code is sent as service_glass and glass.
	 */
	private void SetStar() {
		if(starType.equals("0")){
			starBtn.setText("不限");;
		}else if(starType.equals("3")) {
			starBtn.setText("三星");
		}else if(starType.equals("4")) {
			starBtn.setText("四星");
		}else if(starType.equals("5")) {
			starBtn.setText("五星");
		}
	}

	/**
	 * An alpha of 51 out of 255 shows the two unselected project images at 20% opacity. An empty
	 * or missing value is treated the same as project "1".
	 */
	private void SetImageColor() {
		// Any value other than null, empty, "1", "2" or "3" leaves all three images at full
		// opacity.
		if(projectNameInt == null || projectNameInt.equals("")){
			//未指定项目时与项目1相同
			B_imageviewB.getBackground().setAlpha(51);
			C_imageviewC.getBackground().setAlpha(51);
		}else if(projectNameInt.equals("2")) {
			A_imageviewA.getBackground().setAlpha(51);
			C_imageviewC.getBackground().setAlpha(51);
		}else if(projectNameInt.equals("3")) {
			A_imageviewA.getBackground().setAlpha(51);
			B_imageviewB.getBackground().setAlpha(51);
		}else if(projectNameInt.equals("1")){
			B_imageviewB.getBackground().setAlpha(51);
			C_imageviewC.getBackground().setAlpha(51);
		}
	}

	public void findview() {
		setTitle("服务订单");
		findErrorView();

		A_imageviewA = (ImageView) findViewById(R.id.A_imageview);
		B_imageviewB = (ImageView) findViewById(R.id.B_imageview);
		C_imageviewC = (ImageView) findViewById(R.id.C_imageview);
		nursery_RL = (RelativeLayout) findViewById(R.id.nursery_RL);

		ageBtn = (Button) findViewById(R.id.ageBtn);
		regionBtn = (Button) findViewById(R.id.regionBtn);
		starBtn = (Button) findViewById(R.id.starBtn);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		actalPrice = (TextView) findViewById(R.id.actalPrice);
		TvRequest = (TextView) findViewById(R.id.TvRequest);
		tealName = (TextView) findViewById(R.id.tealName);
		originPrice = (TextView) findViewById(R.id.originPrice);
		tipMsg = (TextView) findViewById(R.id.tipMsg);
		payWay = (TextView) findViewById(R.id.payWay);
		yiwai_Rl = (RelativeLayout) findViewById(R.id.yiwai_Rl);

		yiwai_Rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				yiwa();
			}
		});

	}
	/**
	 * Each click inflates a fresh layout and creates a new PopupWindow, replacing the previous
	 * references. It is focusable, so it takes key and touch input, and it is shown at the bottom
	 * centre of the window holding yiwai_Rl.
	 */
	public void yiwa() {
		//加载布局xml文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(R.layout.accident_insurance, null);
		//实例化一个PopupWindow
		popupWindow = new PopupWindow(popupWindowView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the focusable popup be dismissed by touching outside it or
		// pressing back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(yiwai_Rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.nursery_project_order_btn:
			showTipMsg("提交订单中.....");

			// Setting "1" makes the next startRequestUrl build the submission instead of the
			// check.
			requestType = "1";
			startRequestUrl();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case Struts.base_next:
			if(resultCode == Struts.result_ok){
				setResult(Struts.result_ok);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			Log.i("", "====="+ageType+"====="+regionType + "========"+starType);
			FormEncodingBuilder orderParams = new FormEncodingBuilder();
			// User id, token and mobile come from the application's userBean, which must be set
			// before ordering.
			orderParams.add("member_id", NursingApplication.getInstance().userBean.getId());
			orderParams.add("token", NursingApplication.getInstance().userBean.getToken());
			// employee_id is sent empty, and pay_type is fixed at "2".
			orderParams.add("employee_id", "");
			orderParams.add("service_id", ProjectId);
			orderParams.add("service_glass", starType);
			orderParams.add("service_start_time", startTime);
			orderParams.add("mobile", NursingApplication.getInstance().userBean.getMobile());
			// Address and unit number are joined with no separator; addressbean must be non-null
			// here.
			orderParams.add("address", addressbean.getAddress() + addressbean.getUnit_no());	//地址
			orderParams.add("age", ageType);	//年龄
			orderParams.add("origin", regionType);	//籍贯
			orderParams.add("coupons_id", discountBean == null ? "0" : discountBean.getCoupons_id());
			orderParams.add("summary", Request);
			orderParams.add("pay_type", "2");
			initData(Communication.UrlHead + "c=Order&a=pubMa", orderParams, init_ok, ResultNo);
			break;
		case "2":
			FormEncodingBuilder checkParams = new FormEncodingBuilder();
			// The check sends only coupon, project and star level; age, region and start time are
			// sent only with the submission.
			checkParams.add("coupons_id", discountBean == null ? "0" : discountBean.getCoupons_id());
			checkParams.add("service_id", ProjectId);
			checkParams.add("glass", starType);
			initData(Communication.UrlHead + "c=Ma&a=checkMaOrder", checkParams, result_ok, init_ResultNo);
			break;
		default:
			break;
		}
	}

}
