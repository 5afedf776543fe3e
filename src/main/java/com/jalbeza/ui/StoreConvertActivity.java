/*
 * Confirms a points redemption for the goods whose id arrives as the "Score_id" extra. On create
 * and on each restart, request type "1" fetches the goods details and the user's addresses, and
 * init_ok shows them. The pay button then either sends request type "2" directly when the price is
 * "0", which leads to the success dialog in convert_ok, or opens the payment screen with the
 * address, goods, score and price. The shared requestType field tells startRequestUrl which of the
 * two requests to build, so it must be set before each call.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.ListBean;
import com.jalbeza.bean.ResBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class StoreConvertActivity extends BaseActivity {
	private AlertDialog dialog;
	public final int init_ok = 1001;
	public final int convert_ok = 2001;
	public TextView jifenintro_tv, jifen_address, jifen_mobile;

	public Button dialog_address_btn, zhifu_store_btn,change_address_btn;


	/**
	 * Stays "" until fulldata finds an address marked master, and is sent as it stands if there is
	 * none.
	 */
	public String address_id = "", goods_id;

	public List<ListBean> addLists;

	private final int exchange_No = 2002;

	/**
	 * Filled by init_ok; doClick and request "2" read its score and price.
	 */
	public ResBean resBean;
	
	public Intent mainIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_duihuan);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:// 数据加载成功
					mProgressDialog.dismiss();
					// Both fields are stored before fulldata runs, because fulldata reads them.
					resBean = baseBean.getData().getRes();

					addLists = baseBean.getData().getAddList();
					fulldata();
					break;

				case convert_ok:// 兑换成功
					mProgressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(StoreConvertActivity.this);
					View view = View.inflate(StoreConvertActivity.this,
							R.layout.dialog_jifen, null);

					// This local button belongs to the dialog layout and hides the field of the
					// same name.
					Button dialog_address_btn = (Button) view
							.findViewById(R.id.dialog_address_btn);
					TextView resultTv = (TextView) view
							.findViewById(R.id.dialog_title);
					TextView dialog_intro = (TextView) view
							.findViewById(R.id.dialog_intro);

					Button dialog_exit_btn = (Button) view
							.findViewById(R.id.dialog_exit_btn);
					// The dialog's pay button is hidden, leaving only 确认 and exit to close it.
					Button dialog_zhifu_btn = (Button) view
							.findViewById(R.id.zhifu_store_btn);

					resultTv.setText("    恭喜您，已经兑换成功，详情请查看兑换记录");
					dialog_zhifu_btn.setVisibility(View.GONE);
					dialog_intro.setVisibility(View.GONE);

					TextView dialog_order_no = (TextView) view
							.findViewById(R.id.dialog_order_no);
					dialog_order_no.setText("订单流水号："
							+ baseBean.getData().getOrder_no());
					dialog_address_btn.setText("确认");

					dialog_exit_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog field is set at builder.show below, before any button can
							// be pressed.
							dialog.dismiss();
						}
					});
					dialog_address_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					builder.setView(view);
					// builder.show returns the shown dialog, and it is stored so both listeners
					// can dismiss it.
					dialog = builder.show();
					break;
				case ResultNo:
					mProgressDialog.dismiss();

					Toast.makeText(StoreConvertActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}

				super.handleMessage(msg);
			}
		};

		findviewAll();

		showTipMsg("加载中·····");
		// requestType must be set before startRequestUrl, because it decides which request is
		// built.
		requestType = "1";
		startRequestUrl();
	}

	public void findviewAll() {
		setTitle("商品兑换");
		mainIntent = getIntent();
		goods_id = mainIntent.getStringExtra("Score_id");
		jifenintro_tv = (TextView) findViewById(R.id.jifenintro_tv);
		jifen_address = (TextView) findViewById(R.id.jifen_address);
		jifen_mobile = (TextView) findViewById(R.id.jifen_mobile);
		dialog_address_btn = (Button) findViewById(R.id.dialog_address_btn);
		// On the confirm screen this button reads 取消, and doClick finishes the activity when it is
		// pressed.
		dialog_address_btn.setText("取消");
		zhifu_store_btn = (Button) findViewById(R.id.zhifu_store_btn);
		
	}

	public void fulldata() {
		// Only the exact text "0" counts as free; a price string such as "0.00" takes the paid
		// branch.
		if(resBean.getPrice().equals("0")){
			jifenintro_tv.setText("    您将使用" + resBean.getScore()+ "积分兑换 "+ resBean.getTitle() + "，详情请查看兑换记录");
		    zhifu_store_btn.setText("确认");
		}else{
			jifenintro_tv.setText("   您将使用" + resBean.getScore() + "积分加上"
					+ resBean.getPrice() + "元兑换   " + resBean.getTitle()
					+ "，详情请查看兑换记录");
			zhifu_store_btn.setText("支付");
		}

		// If several entries have master "1", the last one wins; with none, the address views and
		// address_id keep their earlier values.
		for (int i = 0; i < addLists.size(); i++) {
			if (addLists.get(i).getMaster().equals("1")) {
				jifen_address.setText(addLists.get(i).getAddress());
				jifen_mobile.setText(addLists.get(i).getMobile());
				address_id = addLists.get(i).getId();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
		showTipMsg("加载中·····");
		requestType = "1";
		startRequestUrl();
	}

	public void doClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.dialog_address_btn:
			finish();

			break;
		
		
		case R.id.zhifu_store_btn:// 支付
			// A free item is confirmed straight away through request "2", with no payment screen.
			if(resBean.getPrice().equals("0")){//免费
				showTipMsg("数据加载中·····");
			    requestType = "2";
				startRequestUrl();
			}else{
			// A paid item opens the payment screen by action name, passing everything it needs to
			// pay and redeem.
			intent.setAction(".TechiPayment_storeActivity");
			intent.putExtra("address_id", address_id);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("score", resBean.getScore());
			intent.putExtra("price", resBean.getPrice());
			startActivityForResult(intent, Struts.base_next);
			}
			break;
		case R.id.change_address_btn:// 修改地址
			intent.setClass(StoreConvertActivity.this, AddressActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		
		// Switching on a String matches the exact values "1" and "2"; any other value only runs
		// the super call.
		switch (requestType) {
		case "1":// 获取兑换确认信息
			 FormEncodingBuilder builder = new FormEncodingBuilder();
         builder.add("member_id",
        		 NursingApplication.getInstance().userBean.getId());
         builder.add("token", NursingApplication.getInstance().userBean.getToken());
         builder.add("goods_id", goods_id);

         initData(Communication.UrlHead + "c=member&a=scoreConfirm",
                 builder, init_ok, ResultNo);
			break;
		case "2"://确认
			//商品确认
			 FormEncodingBuilder convertBuilder = new FormEncodingBuilder();
	         convertBuilder.add("member_id",
	        		 NursingApplication.getInstance().userBean.getId());
	         convertBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
	         convertBuilder.add("address_id", address_id);
	         convertBuilder.add("goods_id", goods_id);
	         convertBuilder.add("score", resBean.getScore());
	         convertBuilder.add("price", resBean.getPrice());
	         // pay_type is sent empty on this free path.
	         convertBuilder.add("pay_type", "");
	         initData(Communication.UrlHead + "c=Pay&a=paymentScore",
	                 convertBuilder, convert_ok, ResultNo);
			break;
		}
		
	}

}
