/*
 * Fetches one coupon by the id passed in and shows its text, image, validity period and price.
 * onCreate reads the intent, finds the views, then sends the request; on success the handler fills
 * the views, and on failure it shows the server's error. When the caller passed IsUsed as true, a
 * confirm button returns the coupon to the caller with RESULT_OK under the key discountBean.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.timeCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

/**
 * 优惠活动详情页面
 */
public class DiscountDetailActivity extends BaseActivity {

	/**
	 * Set only by a successful reply; doClick reads it, so confirming depends on the load having
	 * finished.
	 */
	private DiscountBean coupon_info;
	
	private TextView discountContext,discountName,discountTime,discountPrice;
	
	private ImageView discountImg;
	
	private Button okBtn ;
	
	private final int init_ok = 1001;
	
	private boolean IsUsed = false;
	
	/**
	 * Coupon id from the caller, sent as the id parameter both here and by startRequestUrl.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_detail_nursing);
		showTipMsg("数据加载中.....");
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					coupon_info = baseBean.getData().getCoupon_info();
					fullData();
					mProgressDialog.dismiss();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(DiscountDetailActivity.this, baseBean.getData().getErrMsg(),
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		getIntentData();
		findAllView();
		// The URL carries the logged-in member's id and token plus the coupon id.
		initData(Communication.UrlHead +
				"c=Member&a=coupon" + "&member_id=" +
				NursingApplication.userBean.getId() +
				"&token="+NursingApplication.userBean.getToken()
				+ "&id="+id,
				init_ok, ResultNo);
	}
	
	/**
	 * 获得intent数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		IsUsed = intent.getBooleanExtra("IsUsed", false);
	}
	
	/**
	 * 赋值
	 */
	private void fullData() {
		// The confirm button follows the caller's flag, so callers that only browse never see it.
		if(IsUsed){
			okBtn.setVisibility(View.VISIBLE);
		}else{
			okBtn.setVisibility(View.GONE);
		}
		discountContext.setText(coupon_info.getIntro());
		imgCommon.getImageLoader(coupon_info.getTitle(), discountImg, DiscountDetailActivity.this, R.drawable.discountimg,0,205);
		discountName.setText(coupon_info.getTitle());
		// The start and end values go through the same minute-precision pattern and are joined by
		// 至 after the 有效期: prefix.
		discountTime.setText("有效期:"+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", coupon_info.getStart_time())
				+"至"+
					timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", coupon_info.getEnd_time()));
		// The price is shown as the raw value followed by 元.
		discountPrice.setText(coupon_info.getPrice()+"元");
		
	}

	private void findAllView() {
		setTitle("优惠活动详情");
		discountContext = (TextView) findViewById(R.id.discountContext);
		discountImg = (ImageView) findViewById(R.id.discountImg);
		discountName = (TextView) findViewById(R.id.discountName);
		discountTime = (TextView) findViewById(R.id.discountTime);
		discountPrice = (TextView) findViewById(R.id.discountPrice);
		okBtn = (Button) findViewById(R.id.okBtn);
	}
	
	/**
	 * 点击事件
	 * @param v
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Copies id into coupons_id, because the list screen matches the selected coupon by
			// coupons_id.
			coupon_info.setCoupons_id(coupon_info.getId());
			bundle.putSerializable("discountBean", coupon_info);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	/**
	 * Sends the same request as onCreate, with the reply going to init_ok or ResultNo.
	 */
	@Override
	public void startRequestUrl() {
		initData(Communication.UrlHead +
				"c=Member&a=coupon" + "&member_id=" +
				NursingApplication.userBean.getId() +
				"&token="+NursingApplication.userBean.getToken()
				+ "&id="+id,
				init_ok, ResultNo);
	};
	

}
