/*
 * Lists three nursery projects in fixed slots A, B and C, with a banner image, all loaded in one
 * request. onCreate installs a handler, binds the views and starts the request with requestType
 * "1". When the request succeeds, the handler copies the list and picture out of baseBean and
 * fullData fills each slot. Each slot keeps its project id in its title's tag and its remaining
 * monthly quota in restCountA/B/C. doClick reads both to open the detail screen or the service
 * screen. A result of Struts.result_ok from either screen closes this one as well.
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

import com.jalbeza.bean.ParentingBean;
import com.jalbeza.bean.PicBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.imgCommon;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class Nursery_TecActivity extends BaseActivity {
	/**
	 * Stays null until the load succeeds; doClick ignores every tap while it is null.
	 */
	private List<ParentingBean> parentingBeans;
	private PicBean pic;
	private TextView TealNameA;
	private TextView TealContextA;
	private TextView TealPriceA;
	private TextView limitCountA,origin_priceA;
	
	private TextView TealNameB;
	private TextView TealContextB;
	private TextView TealPriceB;
	private TextView limitCountB,origin_priceB;
	
	private TextView TealNameC;
	private TextView TealContextC;
	private TextView TealPriceC;
	private TextView limitCountC,origin_priceC;
	
	private ImageView nursery_tec_image;
	
	/**
	 * Monthly limit minus used count for each slot, set by fullData; a value below 1 marks the
	 * slot as sold out.
	 */
	private int restCountA;
	private int restCountB;
	private int restCountC;
	
	/**
	 * Passed to initData as the success code, with ResultNo as the failure code; handleMessage
	 * dispatches on both.
	 */
	private final int init_ok  =1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nursery_tec_main);
		// The handler must exist before startRequestUrl runs, because the request reports back
		// through it with init_ok or ResultNo. Both cases dismiss the progress dialog shown by
		// startRequestUrl.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case init_ok:
					mProgressDialog.dismiss();
					parentingBeans = baseBean.getData().getList_yes();
					pic = baseBean.getData().getPic();
					// With no list the slots keep their layout defaults, and doClick stays
					// inactive.
					if(parentingBeans != null){
						fullData();
					}
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					// On failure the error view set up by findErrorView in findAllView is shown.
					ShowErrorActicity();
					break;
				}
				super.handleMessage(msg);
			}
		};
		findAllView();
		// Selects the only branch startRequestUrl handles here.
		requestType = "1";
		startRequestUrl();
	}
	
	/**
	 * Reads items 0, 1 and 2 by position, so the list must have at least three entries. Each slot
	 * is filled the same way. For example, a limit of "10" with "7" used gives 3 remaining, so the
	 * slot shows the quota with 3 left, the discounted base price and the original price struck
	 * through. With "10" used the result is 0, so the slot shows only the original price and hides
	 * the struck-through view.
	 */
	private void fullData(){
		if(baseBean != null ){
			imgCommon.getImageLoader(pic.getPic(), nursery_tec_image, Nursery_TecActivity.this, 0, 0, 0);
			
			TealNameA.setText(parentingBeans.get(0).getTitle());
			// The id stored here is what doClick sends as "id" or "ProjectId".
			TealNameA.setTag(parentingBeans.get(0).getId());
			TealContextA.setText(parentingBeans.get(0).getIntro());
			
			restCountA =Integer.valueOf(parentingBeans.get(0).getLimit_by_month() )
					- Integer.valueOf(parentingBeans.get(0).getLimit_by_month_used());
			
			if(restCountA<1){
				limitCountA.setText("本月优惠已售罄");
				TealPriceA.setText("原价:¥" +parentingBeans.get(0).getOrigin_price());
				origin_priceA.setVisibility(View.GONE);
			}else{
				limitCountA.setText("本月限额"+parentingBeans.get(0).getLimit_by_month() +"名/剩余" + restCountA+"名");
				TealPriceA.setText("优惠价:¥" +parentingBeans.get(0).getBase_price());
				origin_priceA.setText("¥" +parentingBeans.get(0).getOrigin_price());
				// ORing the flag keeps the paint's existing flags and adds the strike-through.
				origin_priceA.getPaint().setFlags(origin_priceA.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				origin_priceA.setVisibility(View.VISIBLE);
			}

			TealNameB.setText(parentingBeans.get(1).getTitle());
			TealNameB.setTag(parentingBeans.get(1).getId());
			TealContextB.setText(parentingBeans.get(1).getIntro());
			
			restCountB =Integer.valueOf(parentingBeans.get(1).getLimit_by_month() )
					- Integer.valueOf(parentingBeans.get(1).getLimit_by_month_used());
			if(restCountB<1){
				limitCountB.setText("本月优惠已售罄");
				TealPriceB.setText("原价:¥" + parentingBeans.get(1).getOrigin_price());
				origin_priceB.setVisibility(View.GONE);
			}else{
				limitCountB.setText("本月限额"+parentingBeans.get(1).getLimit_by_month() +"名/剩余" + restCountB+"名");
				TealPriceB.setText("优惠价:¥" + parentingBeans.get(1).getBase_price());
				origin_priceB.setText("¥" +parentingBeans.get(1).getOrigin_price());
				origin_priceB.getPaint().setFlags(origin_priceB.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				origin_priceB.setVisibility(View.VISIBLE);
			}

			TealNameC.setText(parentingBeans.get(2).getTitle());
			TealNameC.setTag(parentingBeans.get(2).getId());
			TealContextC.setText(parentingBeans.get(2).getIntro());
			
			restCountC =Integer.valueOf(parentingBeans.get(2).getLimit_by_month() )
					- Integer.valueOf(parentingBeans.get(2).getLimit_by_month_used());
			if(restCountC<1){
				limitCountC.setText("本月优惠已售罄");
				TealPriceC.setText("原价:¥" + parentingBeans.get(2).getOrigin_price());
				origin_priceC.setVisibility(View.GONE);
			}else{
				limitCountC.setText("本月限额"+parentingBeans.get(2).getLimit_by_month() +"名/剩余" + restCountC+"名");
				TealPriceC.setText("优惠价:¥" + parentingBeans.get(2).getBase_price());
				origin_priceC.setText("¥" + parentingBeans.get(2).getOrigin_price());
				origin_priceC.getPaint().setFlags(origin_priceC.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				origin_priceC.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * Must run before startRequestUrl, since the handler and fullData write into these views.
	 */
	public void findAllView(){
		setTitle("育婴项目");
		findErrorView();
		TealNameA = (TextView) findViewById(R.id.TealNameA);
		TealContextA = (TextView) findViewById(R.id.TealContextA);
		TealPriceA = (TextView) findViewById(R.id.TealPriceA);
		origin_priceA  = (TextView) findViewById(R.id.origin_priceA);
		limitCountA = (TextView) findViewById(R.id.limitCountA);

		TealNameB = (TextView) findViewById(R.id.TealNameB);
		TealContextB = (TextView) findViewById(R.id.TealContextB);
		TealPriceB = (TextView) findViewById(R.id.TealPriceB);
		origin_priceB = (TextView) findViewById(R.id.origin_priceB);
		limitCountB = (TextView) findViewById(R.id.limitCountB);
		
		TealNameC = (TextView) findViewById(R.id.TealNameC);
		TealContextC = (TextView) findViewById(R.id.TealContextC);
		TealPriceC = (TextView) findViewById(R.id.TealPriceC);
		origin_priceC = (TextView) findViewById(R.id.origin_priceC);
		limitCountC = (TextView) findViewById(R.id.limitCountC);
		
		nursery_tec_image = (ImageView) findViewById(R.id.nursery_tec_image);
		
	}

	public void doClick(View view) {
		// noRest is always false, so IsRest is true exactly when the slot has at least one place
		// left.
		boolean noRest=false;
		Intent intent = new Intent();
		if(parentingBeans == null){
			return;
		}
		switch (view.getId()) {

		// Row taps open the detail screen with the slot's id, title, slot number (projectNameInt
		// "1" to "3") and whether places remain.
		case R.id.LlA:
			intent.setClass(Nursery_TecActivity.this, Nursery_Tec_DetailActivity.class);
			intent.putExtra("id", TealNameA.getTag().toString());
			intent.putExtra("projectNameInt","1");
			intent.putExtra("title", TealNameA.getText().toString());
			intent.putExtra("IsRest", restCountA>=1?  true:noRest);
			startActivityForResult(intent, Struts.base_next);
			break;
		// Button taps open the service screen with the project id, prices, title and slot number.
		// The extra keys are the same ones Nursery_Project_SetActivity reads in getIntentData.
		case R.id.first_project_btn:
			intent.putExtra("ProjectId", TealNameA.getTag().toString());
			intent.putExtra("projectNameInt","1");
			intent.putExtra("DiscountPrice", parentingBeans.get(0).getBase_price());
			intent.putExtra("OriginPrice", parentingBeans.get(0).getOrigin_price());
			intent.putExtra("projectName", TealNameA.getText().toString());
			intent.setClass(Nursery_TecActivity.this, Nursery_Tec_serviceActivity.class);
			startActivityForResult(intent , Struts.base_next);
			break;

		case R.id.LlB:
			intent.setClass(Nursery_TecActivity.this, Nursery_Tec_DetailActivity.class);
			intent.putExtra("id", TealNameB.getTag().toString());
			intent.putExtra("projectNameInt","2");
			intent.putExtra("title", TealNameB.getText().toString());
			intent.putExtra("IsRest", restCountB>=1? true:noRest);
			startActivityForResult(intent, Struts.base_next);
			break;
		case R.id.second_project_btn:
			intent.putExtra("ProjectId", TealNameB.getTag().toString());
			intent.putExtra("DiscountPrice", parentingBeans.get(1).getBase_price());
			intent.putExtra("projectNameInt","2");
			intent.putExtra("OriginPrice", parentingBeans.get(1).getOrigin_price());
			intent.putExtra("projectName",TealNameB.getText().toString());
			intent.setClass(Nursery_TecActivity.this, Nursery_Tec_serviceActivity.class);
			startActivityForResult(intent, Struts.base_next);
			break;

		case R.id.LlC:
			intent.setClass(Nursery_TecActivity.this, Nursery_Tec_DetailActivity.class);
			intent.putExtra("id", TealNameC.getTag().toString());
			intent.putExtra("title", TealNameC.getText().toString());
			intent.putExtra("IsRest", restCountC>=1? true:noRest);
			intent.putExtra("projectNameInt","3");
			startActivityForResult(intent, Struts.base_next);
			break;
		case R.id.third_project_btn:
			intent.putExtra("projectNameInt","3");
			intent.putExtra("ProjectId", TealNameC.getTag().toString());
			intent.putExtra("DiscountPrice", parentingBeans.get(2).getBase_price());
			intent.putExtra("OriginPrice", parentingBeans.get(2).getOrigin_price());
			intent.putExtra("projectName",TealNameC.getText().toString());
			intent.setClass(Nursery_TecActivity.this, Nursery_Tec_serviceActivity.class);
			startActivityForResult(intent, Struts.base_next);
			break;
		}
	}

	@Override
	public void startRequestUrl(){
		super.startRequestUrl();
		switch(requestType){
		case "1":
			showTipMsg("数据加载中.....");
			initData(Communication.UrlHead + "c=Yes&a=listYes", init_ok, ResultNo);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Struts.base_next:
				// Passes a completed order up the chain and closes this list too.
				if(resultCode == Struts.result_ok){
					setResult(Struts.result_ok);
					finish();
				}
				break;
		
			default:
				break;
		}
	}
}
