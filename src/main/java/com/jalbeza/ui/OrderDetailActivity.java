/*
 * Shows the details of one order, named by the orderId extra, and lets the user pay, follow its
 * progress, cancel it, review it, open contract screens or view an insurance popup. onCreate binds
 * the views, sets requestType to "1" and calls startRequestUrl, which hands initData a URL and the
 * message codes to post back to the handler. On init_ok the handler takes the order and service
 * beans from baseBean, fullData fills the views, and setOrderState picks which buttons show from
 * the status string. Screens started from doClick report back through onActivityResult, which
 * either reloads the details or updates the status locally.
 */
package com.jalbeza.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.imgCommon;
import com.jalbeza.common.strCommon;
import com.jalbeza.common.timeCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

public class OrderDetailActivity extends BaseActivity{
	private Button titleReturn1;
	private TextView titleName1,projectType;  //projectType服务项目类型
	private Button payOrder,seeOrder,assessmentOrder,modifyOrder;
	/**
	 * Message codes the handler switches on; init_ok and modify_ok are passed to initData by
	 * startRequestUrl as the success code of each request.
	 */
	private final int init_ok = 1001;  //请求订单详情成功
    private final int pay_ok = 1002;  //跳转支付
    private final int modify_ok = 1003;  //取消订单成功
	private CommonBean orderBean,serverBean;
	/**
	 * orderState holds the server status string that drives setOrderState and the pay amounts;
	 * data is sent as the charge extra when the payment component is started.
	 */
	private String orderId="", data="", orderState = "";  
	private Intent intent;
	private TextView titleName,Technician,serverDate1,serverDate2,TvOrderNo;
	private ImageView projectImg;
	private TextView totalPrice,waitPay,actalPrice,payPrice,address,orderDate,name,mobile,payTip;
	private RelativeLayout RlPeople,RlAddServer,RlAddProduct;
	private Button order_baoxian,order_hetong;
	private PopupWindow popupWindow;
	private View popupWindowView;
    /**
     * Shows a generic failure toast instead of the server's error text.
     */
    private final int pay_no =1004;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// Each branch dismisses the dialog opened by showTipMsg. The what codes match those handed
		// to initData in startRequestUrl: 1001 for details, 1003 for cancel and ResultNo for errors.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// Both beans must be set before fullData runs, since nearly every view it
					// fills reads from them.
					orderBean = baseBean.getData().getOrderInfo();
					serverBean = baseBean.getData().getServiceInfo();
					fullData();
					break;
				case pay_ok:
					mProgressDialog.dismiss();
					intent = new Intent();
					String packageName = getPackageName();
					// The payment screen is named explicitly from this app's package; its result
					// returns under request code 1, which onActivityResult checks for pay_result.
					ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
					startActivityForResult(intent, 1);
					break;
				case modify_ok:
					mProgressDialog.dismiss();
					// RESULT_OK tells the calling screen that the order was cancelled, so it can
					// refresh.
					setResult(RESULT_OK);
					finish();	
					break;
                case pay_no:
                    mProgressDialog.dismiss();
                    Toast.makeText(OrderDetailActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(OrderDetailActivity.this, baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// 弹出提示加载content
		this.showTipMsg("数据加载中.....");
		// 赋值传递过来的intent传过来的值
		intent = getIntent();
		// orderId keys both requests and every screen opened from this activity.
		orderId = intent.getStringExtra("orderId");
		
		// 控件绑定
		findAllView();
		
		// requestType picks the branch in startRequestUrl: "1" loads details, "2" cancels.
		requestType = "1";
		startRequestUrl();
	}
	private void fullData() {
		// A plain string compare: only exactly "100" hides the add-service and add-product rows,
		// so "100.0" would show them.
		if(serverBean.getPrepay_percent().equals("100")){
			RlAddServer.setVisibility(View.GONE);
			RlAddProduct.setVisibility(View.GONE);
		}else{
			RlAddServer.setVisibility(View.VISIBLE);
			RlAddProduct.setVisibility(View.VISIBLE);
		}
		// A null status is treated as "1", so setOrderState shows the placed-order buttons.
		orderState = orderBean.getStatus()==null?"1":orderBean.getStatus();
		imgCommon.getImageLoader(serverBean.getFtitlepic(), projectImg, OrderDetailActivity.this, R.drawable.photo1,124,124);
		TvOrderNo.setText("订单号:"+orderBean.getOrder_no());
		projectType.setText(baseBean.getData().getServiceName());
		titleName.setText(serverBean.getTitle());
		// An empty employee id means no technician is assigned yet, so the placeholder text is
		// shown.
		Technician.setText(baseBean.getData().getEmployee().getId().equals("")?("技师：待分配"):("技师："+baseBean.getData().getEmployee().getTitle())); 
		// For is_ma_item "0" the start time is shown with hours plus a duration, and the contract
		// and insurance buttons are greyed and made unclickable; for other values start and end
		// dates are shown and those buttons stay active.
		if(serverBean.getIs_ma_item().equals("0")){
			serverDate1.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", orderBean.getService_start_time()));
			serverDate2.setText("耗时:"+serverBean.getSpend_time());
			order_baoxian.setClickable(false);
			order_hetong.setClickable(false);
			order_baoxian.setTextColor(getResources().getColor(R.color.RGB136_136_136));
			order_hetong.setTextColor(getResources().getColor(R.color.RGB136_136_136));
		}else{
			serverDate1.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd ", orderBean.getService_start_time()));
			serverDate2.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", baseBean.getData().getOrderInfo().getService_end_time()));
		}
		Technician.setText(baseBean.getData().getEmployee().getId().equals("")?("技师：待分配"):("技师："+baseBean.getData().getEmployee().getTitle())); 
		if(serverBean.getIs_ma_item().equals("0")){
			serverDate1.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm", orderBean.getService_start_time()));
			serverDate2.setText("耗时:"+serverBean.getSpend_time());
		}else{
			serverDate1.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd ", orderBean.getService_start_time()));
			serverDate2.setText(timeCommon.getTimeFromMinmis("yyyy-MM-dd", baseBean.getData().getOrderInfo().getService_end_time()));
		}
		// 服务总付款
		totalPrice.setText("\u00a5"+orderBean.getPrice());
		// 等待支付款项
		waitPay.setText("\u00a5"+(strCommon.isEmpty(orderBean.getPreprice())?"0":baseBean.getData().getOrderInfo().getPreprice()));
		// 实际支付
		actalPrice.setText("\u00a5"+orderBean.getBalance());
		// 本次应付款项
		if(orderState.equals("3")){
			payPrice.setText("\u00a5"+orderBean.getPreprice());
		}else if(orderState.equals("5")){
			payPrice.setText("\u00a5"+orderBean.getBalance());
		}
		// 地址
		address.setText(orderBean.getAddress());
		// 下单时间
		orderDate.setText("下单时间："+timeCommon.getTimeFromMinmis("yyyy-MM-dd HH:mm:ss", baseBean.getData().getOrderInfo().getCreate_time()));
		// Name and phone come from the logged-in user, not the order; an empty real name falls
		// back to a generic greeting.
		name.setText(strCommon.isEmpty(NursingApplication.getInstance().userBean.getRealname())?"亲":NursingApplication.getInstance().userBean.getRealname());
		mobile.setText(NursingApplication.getInstance().userBean.getMobile());
		
		payTip.setText(orderBean.getPay_tip());
		// Must run after orderState is assigned above, because it switches on that field.
		setOrderState();
	}
	/**
	 * Resets the tip and contact row first, then each case sets the buttons; a status not listed
	 * keeps whatever the buttons showed before. Example: "5" shows the pay button as full payment,
	 * clickable, and hides cancel.
	 */
	private void setOrderState() {
		payTip.setVisibility(View.GONE);
		RlPeople.setVisibility(View.VISIBLE);
		switch(orderState){
            case "-1":  //取消
                payOrder.setVisibility(View.GONE);
                seeOrder.setVisibility(View.GONE);
                modifyOrder.setVisibility(View.GONE);
                assessmentOrder.setVisibility(View.GONE);
                break;
			case "1":  //已下单
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				payOrder.setText("待分配");
				modifyOrder.setVisibility(View.VISIBLE);
				// The pay button stays visible as a status label but is greyed and made
				// unclickable until the order is assigned.
				payOrder.setClickable(false);
				payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
				break;
			case "3":  //已分配
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				modifyOrder.setVisibility(View.VISIBLE);
				payOrder.setText("去预付");
				payOrder.setClickable(true);
				payOrder.setTextColor(getResources().getColor(R.color.RGB8_8_8));
				modifyOrder.setVisibility(View.VISIBLE);
				break;
			case "5":  //已预付
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				payOrder.setText("去全付");
				payOrder.setClickable(true);
				payOrder.setTextColor(getResources().getColor(R.color.RGB8_8_8));
				modifyOrder.setVisibility(View.GONE);
				break;
			case "7":
				RlPeople.setVisibility(View.GONE);
				payTip.setVisibility(View.VISIBLE);
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				payOrder.setClickable(false);
				payOrder.setText("待服务");
				payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
				modifyOrder.setVisibility(View.GONE);
				break;
			case "9":
				RlPeople.setVisibility(View.GONE);
				payTip.setVisibility(View.VISIBLE);
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				payOrder.setText("服务中");
				payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
				payOrder.setClickable(false);
				modifyOrder.setVisibility(View.GONE);
				break;
				
			// Status "13" is the only case that makes the review button usable.
			case "13":  //待评价
				RlPeople.setVisibility(View.GONE);
				payTip.setVisibility(View.VISIBLE);
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				payOrder.setText("待评价");
				payOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
				payOrder.setClickable(false);
				assessmentOrder.setVisibility(View.VISIBLE);
				assessmentOrder.setText("待评价");
				modifyOrder.setVisibility(View.GONE);
				break;
			// Also reached without a reload when the review screen returns RESULT_OK, since
			// onActivityResult sets orderState to "15" directly.
			case "15":   //已评价
				RlPeople.setVisibility(View.GONE);
				payTip.setVisibility(View.VISIBLE);
				payOrder.setVisibility(View.VISIBLE);
				seeOrder.setVisibility(View.VISIBLE);
				payOrder.setText("订单完成");
				payOrder.setClickable(false);
				payOrder.setTextColor(getResources().getColor(R.color.RGB240_240_240));
				assessmentOrder.setVisibility(View.VISIBLE);
				assessmentOrder.setTextColor(getResources().getColor(R.color.RGB198_198_198));
				assessmentOrder.setClickable(false);
				assessmentOrder.setText("已评价");
				modifyOrder.setVisibility(View.GONE);
				break;
		}
	}
	private void findAllView() {
		titleName1 = (TextView) findViewById(R.id.title_text);
		titleName1.setText("订单详情");
		titleReturn1 = (Button) findViewById(R.id.title_left_btn);
		titleReturn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			    // Returns the same result code as the back key, so callers see one outcome for
			    // both ways of leaving.
			    setResult(Struts.result_ok);
                finish();
			}
		});
		payOrder=(Button)findViewById(R.id.payOrder);
		seeOrder=(Button)findViewById(R.id.seeOrder);
		assessmentOrder=(Button)findViewById(R.id.assessmentOrder);
		modifyOrder=(Button)findViewById(R.id.modifyOrder);
		
		TvOrderNo=(TextView)findViewById(R.id.TvOrderNo);
		projectType = (TextView) findViewById(R.id.projectType);
		titleName = (TextView) findViewById(R.id.titleName);
		Technician = (TextView) findViewById(R.id.Technician);
		serverDate1 = (TextView) findViewById(R.id.serverDate1);
		serverDate2 = (TextView) findViewById(R.id.serverDate2);
		
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		waitPay = (TextView) findViewById(R.id.waitPay);
		actalPrice = (TextView) findViewById(R.id.actalPrice);
		payPrice = (TextView) findViewById(R.id.payPrice);
		address = (TextView) findViewById(R.id.address);
		orderDate = (TextView) findViewById(R.id.orderDate);
		projectImg = (ImageView) findViewById(R.id.projectImg);
		name = (TextView) findViewById(R.id.name);
		mobile = (TextView) findViewById(R.id.mobile);
		payTip = (TextView) findViewById(R.id.payTip);
		RlPeople = (RelativeLayout) findViewById(R.id.RlPeople);
		RlAddServer = (RelativeLayout) findViewById(R.id.RlAddServer);
		RlAddProduct = (RelativeLayout) findViewById(R.id.RlAddProduct);
		order_baoxian = (Button) findViewById(R.id.order_baoxian);
		order_hetong = (Button) findViewById(R.id.order_hetong);
	}
	/**
	 * 按钮响应事件
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.order_hetong:
			// The contract screen depends on is_ma_item: "1" and "2" start different actions with
			// the orderId; any other value does nothing.
			if(serverBean.getIs_ma_item().equals("1")){
				Intent contractIntent =new Intent();
				contractIntent.setAction(".Contract_yuesaoActivity");
				contractIntent.putExtra("orderId", orderId);
				startActivity(contractIntent);
			}else if(serverBean.getIs_ma_item().equals("2")){
				Intent contractIntent =new Intent();
				contractIntent.setAction(".Contract_yuyingActivity");
				contractIntent.putExtra("orderId", orderId);
				startActivity(contractIntent);
			}
			break;
		case R.id.order_baoxian:
			yiwa();
			break;
		case R.id.payOrder:
			Intent payIntent = new Intent(OrderDetailActivity.this, PaymentMJMHActivity.class);
			// A non-empty, non-zero prepay is always sent as the amount. Only when it is empty or
			// "0" does the status decide: "3" sends the prepay, "5" the balance, others send none.
			// Example: prepay "" with status "5" sends the balance.
			String waitpay = (strCommon.isEmpty(orderBean.getPreprice())?"0":baseBean.getData().getOrderInfo().getPreprice());
			if(!"0".equals(waitpay)){
				payIntent.putExtra("waitpay", orderBean.getPreprice());
			}else{
				if(orderState.equals("3")){
					payIntent.putExtra("waitpay", orderBean.getPreprice());
				}else if(orderState.equals("5")){
					payIntent.putExtra("waitpay", orderBean.getBalance());
				}
			}
			payIntent.putExtra("oid", orderId);
			// Request code 500 is matched in onActivityResult, where RESULT_OK triggers a details
			// reload.
			startActivityForResult(payIntent, 500);
			break;
		case R.id.seeOrder:
			Intent stateIntent =new Intent();
			stateIntent.setAction(".OrderStateActivity");
			stateIntent.putExtra("oid", orderId);
			stateIntent.putExtra("OrderNo", orderBean.getOrder_no());
			startActivity(stateIntent);
			break;
		case R.id.modifyOrder:
			// On success the handler gets modify_ok and closes this screen with RESULT_OK; on
			// failure it shows the server's error message.
			this.showTipMsg("取消中.....");
			requestType = "2";
			startRequestUrl();
			break;
		case R.id.assessmentOrder:
			Intent assessIntent =new Intent();
			assessIntent.setAction(".AssessmentOrder");
			Bundle assessBundle = new Bundle();
			// The whole response data is handed to the review screen; its RESULT_OK under this
			// request code marks the order reviewed locally.
			assessBundle.putSerializable("dataBean",baseBean.getData());
			assessIntent.putExtras(assessBundle);
			startActivityForResult(assessIntent, Struts.order_assessmendt);
			break;
		}
	}
	public void yiwa() {
		//加载意外险弹窗布局
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new popup is inflated on every tap; it is focusable, and the non-null background lets
		// it close on outside touches and the back key.
		popupWindowView = layoutInflater.inflate(R.layout.accident_insurance, null);
		//设置popbindow宽高
		popupWindow = new PopupWindow(popupWindowView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);  //设置动画效果

		// The anchor view only supplies the window; the popup is placed at the bottom centre of
		// the screen.
		popupWindow.showAtLocation(order_baoxian, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付页面返回处理
		if (requestCode != 1) {
			if (requestCode == Struts.order_assessmendt) {
                if (resultCode == RESULT_OK) {
                    orderState = "15";
                    setOrderState();
                }
            }else if(requestCode == 500){
            	if(resultCode == RESULT_OK){
            		// Reloads so the status, prices and buttons reflect the payment made on that
            		// screen.
            		requestType = "1";
					startRequestUrl();
            	}
            }
			return;
		}
		if (resultCode == RESULT_OK) {
			// 处理返回值
			String result = data.getExtras().getString("pay_result");
		    data.getExtras().getString("error_msg");
		    data.getExtras().getString("extra_msg");
		    if(result.equals("success")){
		    	this.showTipMsg("刷新数据.....");
				requestType = "1";
				startRequestUrl();
		    }else{
		    	Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
		    }
		}
	}
	@Override
	public void startRequestUrl() {
		// Any requestType other than "1" or "2" sends nothing.
		switch (requestType) {
		case "1":	
			// 订单详情
			String addres_url = Communication.UrlHead + ("c=Member&a=orderInfo") + "&member_id="
					+ NursingApplication.getInstance().userBean.getId() + "&order_id=" + orderId+"&token="+NursingApplication.getInstance().userBean.getToken();
			// Member id, order id and token go in the URL query; initData posts init_ok on success
			// or ResultNo on failure.
			initData(addres_url,init_ok, ResultNo);
			break;
		case "2":		//取消订单
			// The cancel request sends the same three fields as a form-encoded body instead of in
			// the URL.
			FormEncodingBuilder builder = new FormEncodingBuilder();
			builder.add("member_id", NursingApplication.getInstance().userBean.getId());
			builder.add("token",NursingApplication.getInstance().userBean.getToken());
			builder.add("order_id", orderId);
			String addres_url2 = Communication.UrlHead + ("c=Order&a=cancleOrder");
			initData(addres_url2,builder,modify_ok, ResultNo);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not key repeats; returning true consumes it after
        // setting the result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	setResult(Struts.result_ok);
			finish();
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
