/*
 * Confirms and places an order for a caregiver's service. onCreate reads the employee, service,
 * address, coupon, start time and request note from the intent extras, binds the views, then sends
 * an order check with requestType "2". On success the pay bar is shown and fullData fills the page
 * from the extras and the reply. On failure the bar is hidden and the error view is shown. The pay
 * button sends the order with requestType "1". On success it opens the order detail screen with
 * the new order id, and when that screen returns Struts.result_ok this screen passes the result on
 * and finishes. requestType is the shared state that tells startRequestUrl which request to build.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.bean.ServicesBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.jalbeza.common.timeCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

public class MaternityMatronOrderActivity extends BaseActivity{
	private RelativeLayout RlBtn;
	private View popupWindowView;
	private PopupWindow popupWindow;
	private ImageView imgUser,imgProjectHead,starImg;
	private TextView name,mobile,address,userName,age,jobAge,serverTime;

	private TextView actalPrice,projectName,content,discountPrice,payway,price,allPrice,prePay,totalPrice,tipMsg;
	private RelativeLayout yiwai_Rl;
	private CommonBean Employee;
	private ServicesBean Service;
	private AddressBean addressBean;
	private DiscountBean discountBean;
	private String ageType="0",regionType="0",starType="0",request="",employee_id,startTime;
	private final int init_ok = 1001,result_ok = 1002,init_ResultNo=1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maternity_matron_order);
		// Message codes come from initData: result_ok and init_ResultNo answer the order check,
		// init_ok and ResultNo answer the order placement.
		handler= new Handler(){
			@Override
			public void handleMessage(Message msg) {
					switch(msg.what){
					case ResultNo:
						mProgressDialog.dismiss();
						// ResultNo shows the server's error text; the pay button stays visible so
						// the user can retry.
						Toast.makeText(MaternityMatronOrderActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
						break;
					case result_ok:
						mProgressDialog.dismiss();
						// The pay bar only appears after a successful check, so the user cannot
						// place an order for data that failed the check.
						RlBtn.setVisibility(View.VISIBLE);
						fullData();
						break;
					case init_ResultNo:
						mProgressDialog.dismiss();
						RlBtn.setVisibility(View.GONE);
						ShowErrorActicity();
						break;
					case init_ok:
						mProgressDialog.dismiss();
						Intent intent=new Intent();
				        // The new order id from the placement reply is the only extra the detail
				        // screen receives.
				        intent.setAction(".OrderDetailActivity");
				        intent.putExtra("orderId",baseBean.getData().getOrder().getOrder_id());
				        startActivityForResult(intent, Struts.base_next);
						break;
					
				}
				super.handleMessage(msg);
			}
			
		};
		showTipMsg("数据加载中.....");
		// getIntentData must run before findAllView, because findAllView reads Service to decide
		// whether to hide the accident insurance row.
		getIntentData();
		findAllView();
		// requestType must be set before startRequestUrl, which switches on it.
		requestType="2";
		startRequestUrl();
	}
	
	private void getIntentData(){
		Intent intent = getIntent(); 
		Employee=(CommonBean) intent.getSerializableExtra("Employee");
		Service=(ServicesBean) intent.getSerializableExtra("Service");
		employee_id=intent.getStringExtra("employee_id");
		request=intent.getStringExtra("request");
		startTime=intent.getStringExtra("startTime");
		discountBean=(DiscountBean) intent.getSerializableExtra("discountBean");
		addressBean=(AddressBean) intent.getSerializableExtra("addressBean");
	}
	
	public void doClick(View v){
		switch (v.getId()) {
			case R.id.payBtn:
				payPrice();
				break;
			case R.id.yiwai_Rl:
				// The popup opens only when the service's is_ma_item is not "0". findAllView also
				// hides the row in that case.
				if(!Service.getIs_ma_item().equals("0")){
					yiwa();
				}
				break;
			}
	}
	private void payPrice(){
		showTipMsg("开始下单.....");
		requestType="1";
		startRequestUrl();
	}
	//意外险点击出现
	public void yiwa(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		popupWindowView = mLayoutInflater.inflate(R.layout.accident_insurance, null);
		// The last argument makes the popup focusable, so it takes input while it is shown.
		popupWindow = new PopupWindow(popupWindowView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(yiwai_Rl,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void fullData(){
		// "亲" is shown when the user has no real name.
		name.setText(strCommon.isEmpty(NursingApplication.getInstance().userBean.getRealname())?"亲":NursingApplication.getInstance().userBean.getRealname());
		mobile.setText(NursingApplication.getInstance().userBean.getMobile());
		// The address and unit number are joined with no separator. The order request sends the
		// same joined string.
		address.setText(addressBean.getAddress()+addressBean.getUnit_no());
		tipMsg.setText(baseBean.getData().getIntro());
		payway.setText(baseBean.getData().getSides());
		
		imgCommon.getImageLoader(Employee.getTitlepic(), imgUser, this,R.drawable.photo1,100,100);
		userName.setText(Employee.getTitle());
		age.setText(Employee.getAge()+"岁");
		jobAge.setText(Employee.getJob_year()+"年经验");
		// The start and end times are each formatted as a date only, with the "yyyy-MM-dd "
		// pattern and two spaces between them.
		serverTime.setText("服务时间段："+timeCommon.getTimeFromMinmis("yyyy-MM-dd ", Employee.getService_start_time())
				+"  "+timeCommon.getTimeFromMinmis("yyyy-MM-dd ", Employee.getService_end_time()));
		// glass values "1" to "5" pick zhuan1 to zhuan5, and any other value falls back to zhuan1.
		// For example, "3" gives zhuan3 and "7" gives zhuan1.
		if(Employee.getGlass().equals("1")){
			starImg.setBackgroundResource(R.drawable.zhuan1);
		}else if(Employee.getGlass().equals("2")){
			starImg.setBackgroundResource(R.drawable.zhuan2);
		}else if(Employee.getGlass().equals("3")){
			starImg.setBackgroundResource(R.drawable.zhuan3);
		}else if(Employee.getGlass().equals("4")){
			starImg.setBackgroundResource(R.drawable.zhuan4);
		}else if(Employee.getGlass().equals("5")){
			starImg.setBackgroundResource(R.drawable.zhuan5);
		}else{
			starImg.setBackgroundResource(R.drawable.zhuan1);
		}

		imgCommon.getImageLoader(Service.getTitlepic(),imgProjectHead, this, R.drawable.people,124,124);
		projectName.setText(Service.getTitle());
		content.setText(Service.getIntro());
		// discountPrice shows the service's base price, while price shows the origin price with a
		// strike-through.
		discountPrice.setText("¥" + Service.getBase_price());
		price.setText("¥"+Service.getOrigin_price());
		// The strike-through flag is ORed into the paint's existing flags, so anti-aliasing and
		// other flags are kept.
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The total and prepay amounts come from the check reply, not from the service bean.
		allPrice.setText("¥"+baseBean.getData().getTotal());
		prePay.setText("¥"+baseBean.getData().getPrepay());
		
		
	}
	private void findAllView(){
		
		setTitle("确认订单");
		findErrorView();
		RlBtn = (RelativeLayout) findViewById(R.id.RlBtn);

		allPrice = (TextView) findViewById(R.id.allPrice);
		prePay = (TextView) findViewById(R.id.prePay);
		
		name=(TextView)findViewById(R.id.name);
		mobile=(TextView)findViewById(R.id.mobile);
		address=(TextView)findViewById(R.id.address);
		
		imgUser=(ImageView) findViewById(R.id.imgUser);
		userName=(TextView)findViewById(R.id.userName);
		age=(TextView)findViewById(R.id.age);
		jobAge=(TextView)findViewById(R.id.jobAge);
		starImg=(ImageView) findViewById(R.id.starImg);
		serverTime=(TextView)findViewById(R.id.serverTime);
		
		imgProjectHead=(ImageView) findViewById(R.id.imgProjectHead);
		projectName=(TextView) findViewById(R.id.projectName);
		content=(TextView) findViewById(R.id.content);
		discountPrice=(TextView) findViewById(R.id.discountPrice);
		price=(TextView) findViewById(R.id.price);
		
		yiwai_Rl=(RelativeLayout) findViewById(R.id.yiwai_Rl);
		if(Service.getIs_ma_item().equals("0")){
			yiwai_Rl.setVisibility(View.GONE);
		}
		tipMsg=(TextView)findViewById(R.id.tipMsg);
		payway=(TextView)findViewById(R.id.payWay);
	
	}

	@Override
	public void startRequestUrl(){
		// The superclass call comes first, before the request for the current requestType is
		// built.
		super.startRequestUrl();
		switch(requestType){
			case "2":
				FormEncodingBuilder builder = new FormEncodingBuilder();
				// "0" is sent as the coupon id when no discount was passed in. The order request
				// does the same.
				builder.add("coupons_id",discountBean==null?"0":discountBean.getCoupons_id());
				builder.add("service_id",Service.getId());
				builder.add("employee_id",employee_id);
				initData(Communication.UrlHead+"c=Ma&a=checkMaOrder", builder, result_ok,init_ResultNo); 
				break;
			case "1":
				FormEncodingBuilder orderBuilder = new FormEncodingBuilder();
				// The order is signed with the logged-in member's id and token from the
				// application singleton.
				orderBuilder.add("member_id", NursingApplication.getInstance().userBean.getId());
				orderBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
				orderBuilder.add("employee_id",employee_id);
				orderBuilder.add("service_id",Service.getId());
				orderBuilder.add("service_start_time",startTime);
				orderBuilder.add("mobile",NursingApplication.getInstance().userBean.getMobile());
				orderBuilder.add("address",addressBean.getAddress()+addressBean.getUnit_no());
				orderBuilder.add("coupons_id",discountBean==null?"0":discountBean.getCoupons_id());
				orderBuilder.add("summary",request);
				// The pay type is always sent as "2".
				orderBuilder.add("pay_type","2");
				initData(Communication.UrlHead+"c=Order&a=pubMa", orderBuilder, init_ok,ResultNo); 

				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case Struts.base_next:
				// Only Struts.result_ok is passed on. Any other result leaves this screen open so
				// the user can stay on the order.
				if(resultCode==Struts.result_ok){
					setResult(Struts.result_ok);
					finish();
				}
				break;
		}
	}
}
