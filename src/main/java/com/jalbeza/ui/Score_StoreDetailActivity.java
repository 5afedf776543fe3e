/*
 * Detail page for one points-store item. The item id comes from the launching intent. onCreate
 * sets requestType to "1" and calls startRequestUrl, which posts the member's id and token with
 * that item id through initData. The handler built in onCreate then stores the returned item and
 * fills the views. The exchange button opens StoreConvertActivity with the item's id once the item
 * has loaded. The handler also builds success and failure dialogs for an exchange; each is kept in
 * the dialog field so its buttons can dismiss it.
 */
package com.jalbeza.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.ListBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.imgCommon;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

/**
 * 积分商城详情页
 */
public class Score_StoreDetailActivity extends BaseActivity {

	/**
	 * Null until the init_ok answer arrives; fullAdata and doClick both check it before use.
	 */
	private ListBean listBeans;

	/**
	 * Message codes handled below. init_ok answers the detail request, and ResultNo is the failure
	 * code.
	 */
	private final int exchange_ok = 2001;
	private final int exchange_No = 2002;
	private final int init_ok = 1001;

	private ImageView score_store_img;
	private TextView detail_score_tv;
	private TextView score_store_title;
	private TextView score_store_intro;
	private TextView score_store_title_tv;
	private TextView store_score_remind_tv;
	/**
	 * Holds the dialog shown last; the button listeners dismiss it through this field, which
	 * builder.show() fills before any click can happen.
	 */
	private AlertDialog dialog;
	private TextView score_store_value;

	private String list_id;

	private String score_Id = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_store_detail);

		// Assigned before startRequestUrl runs at the end of onCreate, so the answer to the detail
		// request has somewhere to go.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {

				case init_ok:
					mProgressDialog.dismiss();
					// The item is read from the response's project field, and the views are filled
					// from it.
					listBeans = baseBean.getData().getProject();
					fullAdata();
					break;

				case exchange_ok:
					mProgressDialog.dismiss();
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							Score_StoreDetailActivity.this);
					View view = View.inflate(
							Score_StoreDetailActivity.this,
							R.layout.dialog_jifen, null);

					Button dialog_address_btn = (Button) view
							.findViewById(R.id.dialog_address_btn);
					TextView resultTv = (TextView) view
							.findViewById(R.id.dialog_title);
					TextView dialog_intro = (TextView) view
							.findViewById(R.id.dialog_intro);
					Button dialog_exit_btn = (Button) view
							.findViewById(R.id.dialog_exit_btn);

					resultTv.setText("恭喜您，兑换成功啦！");
					Button dialog_zhifu_btn = (Button) view
							.findViewById(R.id.zhifu_store_btn);
					dialog_intro.setText("您已支付   "
							+ baseBean.getData().getScore().replace("-", "")
							+ "  积分成功兑换     ，详情请查看兑换记录");
					TextView dialog_order_no = (TextView) view
							.findViewById(R.id.dialog_order_no);
					// On success the pay button and the address button are hidden, leaving only
					// the close button.
					dialog_zhifu_btn.setVisibility(View.GONE);
					dialog_order_no.setText("订单流水号："
							+ baseBean.getData().getRes().getOrder_no());
					dialog_address_btn.setVisibility(View.GONE);

					dialog_exit_btn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					builder.setView(view);
					// show() returns the dialog, and storing it here lets the close listener
					// dismiss it.
					dialog = builder.show();
					break;

				case exchange_No:
					mProgressDialog.dismiss();
					AlertDialog.Builder builderNo = new AlertDialog.Builder(
							Score_StoreDetailActivity.this);
					View viewNo = View.inflate(
							Score_StoreDetailActivity.this,
							R.layout.dialog_jifen, null);

					Button dialog_address_NoBtn = (Button) viewNo
							.findViewById(R.id.dialog_address_btn);
					TextView resultTvNo = (TextView) viewNo
							.findViewById(R.id.dialog_title);
					TextView dialog_introNo = (TextView) viewNo
							.findViewById(R.id.dialog_intro);
					Button dialog_exit_btnNo = (Button) viewNo
							.findViewById(R.id.dialog_exit_btn);

					Button zhifu_store_btn = (Button) viewNo
							.findViewById(R.id.zhifu_store_btn);
					resultTvNo.setText("抱歉哦，兑换失败！");
					dialog_introNo
							.setText("您的积分不足，是否选择积分+现金支付方式进行兑换（100积分=1元）。");
					// The address button is reused as a back button and the pay button is
					// relabelled; all three buttons in this dialog only dismiss it.
					dialog_address_NoBtn.setText("返回");
					zhifu_store_btn.setText("支付");

					dialog_exit_btnNo
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					zhifu_store_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog_address_NoBtn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					builderNo.setView(viewNo);
					dialog = builderNo.show();
					break;

				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(Score_StoreDetailActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;

				}
				// The parent Handler still gets every message after the switch.
				super.handleMessage(msg);
			}

		};

		// Views and list_id are set up before the request: the request sends list_id, and the
		// handler writes into the views.
		findViewAll();
		getIntentData();
		showTipMsg("加载中·····");
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * 找到所有控件
	 */
	public void findViewAll() {
		setTitle("商品详情");
		score_store_img = (ImageView) findViewById(R.id.score_store_img);
		detail_score_tv = (TextView) findViewById(R.id.detail_score_tv);
		score_store_title = (TextView) findViewById(R.id.score_store_title);
		score_store_intro = (TextView) findViewById(R.id.score_store_intro);
		score_store_title_tv = (TextView) findViewById(R.id.score_store_title_tv);
		store_score_remind_tv = (TextView) findViewById(R.id.store_score_remind_tv);
		score_store_value = (TextView) findViewById(R.id.score_store_value);
	}
	
	/**
	 * 接收商城中传递过来的id
	 */
	private void getIntentData() {
		// Stays null if the store did not pass a list_id extra.
		list_id = getIntent().getStringExtra("list_id");
	}

	private void fullAdata() {
		if (listBeans != null) {
			// The screen width in pixels is passed to imgCommon.getImageLoader along with the
			// image URL and the target view.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			imgCommon.getImageLoader(listBeans.getTitlepic(),
					score_store_img, this, 0, screenWidth, 0);
			score_store_title_tv.setText(listBeans.getTitle());
			detail_score_tv.setText(listBeans.getScore());
			store_score_remind_tv.setText(listBeans.getDes());
			score_store_intro.setText(listBeans.getSubtitle());
			score_store_title.setText(listBeans.getTitle());
		}
	}

	public void doClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.store_score_btn:
			// No detail yet (still loading, or its request failed): nothing to exchange.
			if (listBeans == null) {
				break;
			}
			intent.setClass(this, StoreConvertActivity.class);
			intent.putExtra("Score_id", listBeans.getId());
			startActivity(intent);
			break;

		}
	}
	
	@Override
	public void startRequestUrl() {
		// The parent's startRequestUrl runs first, then the branch for the current requestType.
		super.startRequestUrl();

		// Only "1" is handled here; any other requestType sends nothing from this method.
		switch (requestType) {

		// 获取数据
		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			// Reads the id and token from the application's userBean, so a user must be signed in
			// before this screen opens.
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			builder.add("id", list_id);

			initData(Communication.UrlHead + "c=member&a=shopContext",
					builder, init_ok, ResultNo);
			break;

		}
	}
}
