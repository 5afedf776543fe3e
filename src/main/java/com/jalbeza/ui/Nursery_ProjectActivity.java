/*
 * Shows three nursery projects and lets the user open a project's details or its booking setup.
 * onCreate installs a handler, binds the views and sends request type "1". The handler's init_ok
 * branch stores the response's project list and header picture, then calls fullData. fullData
 * renders slots A, B and C from list entries 0, 1 and 2. doClick reads project ids back from the
 * title views' tags and prices from the same list, so clicks depend on fullData having run, and a
 * result_ok returned by any started screen is passed up and closes this one.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.bean.PicBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 *  功    能: 月嫂项目
 *
 */

public class Nursery_ProjectActivity extends BaseActivity {

	private ImageView nursery_project_img;

	private TextView TealNameA, TealContextA, TealPriceA, limitCountA, origin_priceA;	//项目A
	private TextView TealNameB, TealContextB, TealPriceB, limitCountB, origin_priceB;	//项目B
	private TextView TealNameC, TealContextC, TealPriceC, limitCountC, origin_priceC;	//项目C

	private int restCountA, restCountB, restCountC;	//项目ABC本月剩余数量

	/**
	 * Filled in the init_ok branch. Entries 0, 1 and 2 back slots A, B and C, so at least three
	 * are expected; fewer makes get throw IndexOutOfBoundsException.
	 */
	private List<CommonBean> commonBeans;

	private PicBean pic;

	/**
	 * Message code given to initData for a successful load and matched in the handler's switch.
	 */
	private final int init_ok = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_project);

		// Created in onCreate on the main thread, so the handler runs there and fullData may touch
		// views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// Stored before fullData because fullData reads the list and picture from
					// these fields.
					commonBeans = baseBean.getData().getMas();
					pic = baseBean.getData().getPic();
					fullData();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					ShowErrorActicity();
					break;
				}
				super.handleMessage(msg);
			}
		};

		showTipMsg("数据加载中.....");

		findErrorView();
		findView();

		// startRequestUrl dispatches on requestType, so it must be set before the call.
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * Each slot gets its title, id tag and intro. Remaining quota is the monthly limit minus used,
	 * parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException. With a
	 * limit of 10 and 7 used, remaining is 3: the slot shows "本月限额10名/剩余3名", the base price as the
	 * offer and the original price struck through. With 5 of 5 used, remaining is 0 and only the
	 * original price is shown.
	 */
	private void fullData() {
		if(baseBean != null) {
			imgCommon.getImageLoader(pic.getPic(), nursery_project_img, this, 0, 0, 0);	//顶部图片

			//项目A
			TealNameA.setText(commonBeans.get(0).getTitle());
			// The project id lives on the title view's tag; doClick reads it back from there for
			// both the detail and booking screens.
			TealNameA.setTag(commonBeans.get(0).getId());
			TealContextA.setText(commonBeans.get(0).getIntro());
			restCountA = Integer.valueOf(commonBeans.get(0).getLimit_by_month()) - Integer.valueOf(commonBeans.get(0).getLimit_by_month_used());
			// Below 1 also covers negative counts, when used exceeds the limit.
			if(restCountA < 1) {
				limitCountA.setText("本月优惠已售罄");
				TealPriceA.setText("原价:" + "¥" + commonBeans.get(0).getOrigin_price());
				// Hidden because the main price line already shows the original price.
				origin_priceA.setVisibility(View.GONE);
			} else {
				limitCountA.setText("本月限额" + commonBeans.get(0).getLimit_by_month() + "名/剩余" + restCountA + "名");
				TealPriceA.setText("优惠价:" + "¥" + commonBeans.get(0).getBase_price());
				origin_priceA.setText("¥" + commonBeans.get(0).getOrigin_price());
				// ORing into the existing flags adds the strike-through and keeps flags already
				// set on the paint.
				origin_priceA.getPaint().setFlags(origin_priceA.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				origin_priceA.setVisibility(View.VISIBLE);
			}

			//项目B
			TealNameB.setText(commonBeans.get(1).getTitle());
			TealNameB.setTag(commonBeans.get(1).getId());
			TealContextB.setText(commonBeans.get(1).getIntro());
			restCountB = Integer.valueOf(commonBeans.get(1).getLimit_by_month()) - Integer.valueOf(commonBeans.get(1).getLimit_by_month_used());
			if(restCountB < 1) {
				limitCountB.setText("本月优惠已售罄");
				TealPriceB.setText("原价:" + "¥" + commonBeans.get(1).getOrigin_price());
				origin_priceB.setVisibility(View.GONE);
			} else {
				limitCountB.setText("本月限额" + commonBeans.get(1).getLimit_by_month() + "名/剩余" + restCountB + "名");
				TealPriceB.setText("优惠价:" + "¥" + commonBeans.get(1).getBase_price());
				origin_priceB.setText("¥" + commonBeans.get(1).getOrigin_price());
				origin_priceB.getPaint().setFlags(origin_priceB.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				origin_priceB.setVisibility(View.VISIBLE);
			}

			//项目C
			TealNameC.setText(commonBeans.get(2).getTitle());
			TealContextC.setText(commonBeans.get(2).getIntro());
			TealNameC.setTag(commonBeans.get(2).getId());
			restCountC = Integer.valueOf(commonBeans.get(2).getLimit_by_month()) - Integer.valueOf(commonBeans.get(2).getLimit_by_month_used());
			if(restCountC < 1) {
				limitCountC.setText("本月优惠已售罄");
				TealPriceC.setText("原价:" + "¥" + commonBeans.get(2).getOrigin_price());
				origin_priceC.setVisibility(View.GONE);
			} else {
				limitCountC.setText("本月限额" + commonBeans.get(2).getLimit_by_month() + "名/剩余" + restCountC + "名");
				TealPriceC.setText("优惠价:" + "¥" + commonBeans.get(2).getBase_price());
				origin_priceC.setText("¥" + commonBeans.get(2).getOrigin_price());
				origin_priceC.getPaint().setFlags(origin_priceC.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				origin_priceC.setVisibility(View.VISIBLE);
			}
		}
		// The handler has already dismissed the dialog before calling fullData; this dismisses it
		// again.
		mProgressDialog.dismiss();

	}

	public void findView() {
		setTitle("月嫂项目");

		TealNameA = (TextView) this.findViewById(R.id.TealNameA);
		TealContextA = (TextView) this.findViewById(R.id.TealContextA);
		TealPriceA = (TextView) this.findViewById(R.id.TealPriceA);
		origin_priceA = (TextView) findViewById(R.id.origin_priceA);
		limitCountA = (TextView) findViewById(R.id.limitCountA);

		TealNameB = (TextView) this.findViewById(R.id.TealNameB);
		TealContextB = (TextView) this.findViewById(R.id.TealContextB);
		TealPriceB = (TextView) this.findViewById(R.id.TealPriceB);
		origin_priceB = (TextView) findViewById(R.id.origin_priceB);
		limitCountB = (TextView) findViewById(R.id.limitCountB);

		TealNameC = (TextView) this.findViewById(R.id.TealNameC);
		TealContextC = (TextView) this.findViewById(R.id.TealContextC);
		TealPriceC = (TextView) this.findViewById(R.id.TealPriceC);
		origin_priceC = (TextView) findViewById(R.id.origin_priceC);
		limitCountC = (TextView) findViewById(R.id.limitCountC);

		nursery_project_img = (ImageView) this.findViewById(R.id.nursery_project_img);
	}


	/**
	 * Rows LlA/LlB/LlC open the detail screen with id, title, slot number and whether quota
	 * remains. The buttons open the booking setup with id, base price as DiscountPrice, original
	 * price and name. All start with Struts.base_next so onActivityResult can react.
	 */
	public void doClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.LlA:
				intent.setClass(this, NurseryPackage_DetailActivity.class);
				intent.putExtra("id", TealNameA.getTag().toString());	//项目id
				// Slot number as a string; the order screen reads an extra with this key to choose
				// which project images to dim.
				intent.putExtra("projectNameInt", "1");
				intent.putExtra("title", TealNameA.getText().toString());
				// True when at least one discounted place is left this month, using the count from
				// fullData.
				intent.putExtra("IsRest", restCountA >= 1 ? true : false);
				startActivityForResult(intent, Struts.base_next);
				break;
			case R.id.first_project_btn:
				intent.putExtra("ProjectId", TealNameA.getTag().toString());
				intent.putExtra("DiscountPrice", commonBeans.get(0).getBase_price());
				intent.putExtra("OriginPrice", commonBeans.get(0).getOrigin_price());
				intent.putExtra("projectName", TealNameA.getText().toString());
				intent.putExtra("projectNameInt", "1");
				intent.setClass(this, Nursery_Project_SetActivity.class);
				startActivityForResult(intent, Struts.base_next);
				break;
			case R.id.LlB:
				intent.setClass(this, NurseryPackage_DetailActivity.class);
				intent.putExtra("id", TealNameB.getTag().toString());
				intent.putExtra("title", TealNameB.getText().toString());
				intent.putExtra("projectNameInt", "2");
				intent.putExtra("IsRest", restCountB >= 1 ? true : false);
				startActivityForResult(intent, Struts.base_next);
				break;
			case R.id.second_project_btn:
				intent.putExtra("ProjectId", TealNameB.getTag().toString());
				intent.putExtra("DiscountPrice", commonBeans.get(1).getBase_price());
				intent.putExtra("OriginPrice", commonBeans.get(1).getOrigin_price());
				intent.putExtra("projectName", TealNameB.getText().toString());
				intent.putExtra("projectNameInt", "2");
				intent.setClass(this, Nursery_Project_SetActivity.class);
				startActivityForResult(intent, Struts.base_next);
				break;
			case R.id.LlC:
				intent.setClass(this, NurseryPackage_DetailActivity.class);
				intent.putExtra("id", TealNameC.getTag().toString());
				intent.putExtra("projectNameInt", "3");
				intent.putExtra("title", TealNameC.getText().toString());
				intent.putExtra("IsRest", restCountC >= 1 ? true : false);
				startActivityForResult(intent, Struts.base_next);
				break;
			case R.id.third_project_btn:
				intent.putExtra("ProjectId", TealNameC.getTag().toString());
				intent.putExtra("DiscountPrice", commonBeans.get(2).getBase_price());
				intent.putExtra("OriginPrice", commonBeans.get(2).getOrigin_price());
				intent.putExtra("projectName", TealNameC.getText().toString());
				intent.putExtra("projectNameInt", "3");
				intent.setClass(this, Nursery_Project_SetActivity.class);
				startActivityForResult(intent, Struts.base_next);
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
			// A result_ok from a child is forwarded to this screen's caller and this screen
			// closes, unwinding the stack one level at a time.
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
		// Only type "1" builds a request here.
		switch (requestType) {
		case "1":
			// init_ok and ResultNo are the codes the handler switches on for success and failure.
			initData(Communication.UrlHead + "c=Ma&a=ma", init_ok, ResultNo);
			break;

		default:
			break;
		}
	}
}
