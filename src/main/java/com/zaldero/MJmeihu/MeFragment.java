/*
 * Fills the member's profile page with name, intro, avatar, points, sign-in state and order, bid
 * and favorite counts, and opens the matching screen for each tapped row. onActivityCreated does
 * its setup once: it builds the Handler that receives request results, finds and wires the views,
 * hooks up pull-to-refresh and asks for the home data. startRequestUrl picks the endpoint from the
 * inherited requestType field: "1" loads profile and counts, "2" signs in. Results reach the
 * handler as init_ok, sign_ok or the inherited ResultNo, reading the inherited baseBean. A
 * successful sign-in reloads the home data, so the shown points and sign state follow the server.
 */
package com.zaldero.MJmeihu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.common.common;
import com.jalbeza.common.imgCommon;
import com.jalbeza.ui.CollectionMaternityMatronActivity;
import com.jalbeza.ui.ConcernProjectActivity;
import com.jalbeza.ui.MyCompeteActivity;
import com.jalbeza.ui.OrderActivity;
import com.jalbeza.ui.OrderActivity2;
import com.jalbeza.widget.RefreshableView;
import com.squareup.okhttp.FormEncodingBuilder;

public class MeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept across view re-creation, so the layout is inflated once per fragment instance and the
	 * loaded data stays on screen.
	 */
	private View rootView;
	private RelativeLayout Rlcompete, RlBackOrder, RlServering;
	private ImageView IsNew, settingBtn, imgHead,sign_img;
	private TextView integral_tv, TvUserSign, TvUserName,backCount,waitPayCount,waitAssessmentCount,me_competetv
	       ,concernCount,competeCount,collectCount,serveringCount;
	private RelativeLayout RlMobile, RL_address,RlWaitOrder, service_con_Rl
		 ,RlMycompete,RlAssessmentOrder
	,RlDiscount,RlAllOrder;//领券中心，全部订单
	private RelativeLayout day_read_rl, personal_data;
	private LinearLayout LLCollection,LLConcern;
	private CommonBean countBean,memberBean;
	/**
	 * Message codes handed to initData; the handler switches on them together with ResultNo, so
	 * they must not clash with that value.
	 */
	private final int init_ok = 1001;
	private final int sign_ok = 2001;
	/**
	 * Setup and the first request run only once per fragment instance, even when onActivityCreated
	 * is called again for the reused rootView.
	 */
	private boolean IsLoad = false;
	private RefreshableView downScrollview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.me_nursing, null);
		}
		// A reused view can still be attached to the container it had last time. Returning it
		// while attached makes ViewGroup.addView throw "child already has a parent", so it is
		// detached first.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!IsLoad) {
			IsLoad = true;
			// Created on the thread running onActivityCreated, the main thread, so each branch may
			// touch views directly.
			handler = new Handler() {
				@Override
				@SuppressLint("ShowToast")
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case init_ok:
						// Both beans are replaced on every successful home load, and the sign-in
						// case and other taps read them later; until the first load they stay
						// null.
						countBean=baseBean.getData().getCount();
						memberBean=baseBean.getData().getMember();
						fullData();
						mProgressDialog.dismiss();
						// Called on every outcome, so the spinner stops whether the load came from
						// a pull or from code.
						downScrollview.finishRefresh();
						break;

					case sign_ok:
						mProgressDialog.dismiss();
						Toast.makeText(getActivity(), baseBean.getData().getInfo()+"获得积分"
								+baseBean.getData().getScore(), Toast.LENGTH_LONG).show();
						// The icon switches to signed at once, and then the home data is reloaded
						// so the points and count fields pick up the new score.
						sign_img.setImageResource(R.drawable.is_sign);
						requestType="1";
					    startRequestUrl();
						break;

					// Shared failure code for both requests; the server's error text is shown and
					// any running pull-to-refresh is ended.
					case ResultNo:
						mProgressDialog.dismiss();
						downScrollview.finishRefresh();
						Toast.makeText(getActivity(),
								baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};

			// findAllView must run before swipInit, which uses downScrollview, and the request
			// goes last, after the handler exists to take its result.
			showTipMsg("数据加载中.....");
			findAllView();
			swipInit();
			requestType = "1";
			startRequestUrl();
		}
	}

	@SuppressLint("InlinedApi")
	private void swipInit() {
		// A pull reloads only the home data, with no tip shown; the handler's finishRefresh closes
		// the spinner on success or failure.
		downScrollview.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(RefreshableView view) {
				requestType = "1";
				startRequestUrl();
			}
		});
	}

	/**
	 * Called only from the init_ok case, after both countBean and memberBean have been set from
	 * the same response.
	 */
	private void fullData() {
		// 更新用户出生时间重新赋值
		// The born time is stored on the shared user bean, so other screens see the refreshed
		// value.
		NursingApplication.userBean.setBorn_time(memberBean.getBorn_time());
		imgCommon.getImageLoader(memberBean.getTitlepic(), imgHead, getActivity(),0, 120, 120);
		TvUserSign.setText(memberBean.getIntro());
		TvUserName.setText(memberBean.getTitle());
		
		// The compete count is written to two views, and each of them is hidden or shown below by
		// the same test.
		concernCount.setText(countBean.getFav_service_count());
		collectCount.setText(countBean.getFav_employee_count());
		competeCount.setText(countBean.getCompete_count());
		me_competetv.setText(countBean.getCompete_count());
		integral_tv.setText(memberBean.getScore());
		// Only "1" and "0" change the icon; any other value leaves the current image as it is.
		if (countBean.getSign().equals("1")) {
			sign_img.setImageResource(R.drawable.is_sign);
		} else if(countBean.getSign().equals("0")){
			sign_img.setImageResource(R.drawable.sign);
		}
		// A count of "0" hides the badge, and any other value shows it with that number. For
		// example, wait_pay "3" shows a visible badge reading 3.
		if (countBean.getWait_pay().equals("0")) {
			waitPayCount.setVisibility(View.GONE);
		} else {
			waitPayCount.setVisibility(View.VISIBLE);
			waitPayCount.setText(countBean.getWait_pay());
		}
		
		if(countBean.getCompete_count().equals("0")){
			competeCount.setVisibility(View.GONE);
		}else{
			competeCount.setVisibility(View.VISIBLE);
		}
		if(countBean.getCompete_count().equals("0")){
			me_competetv.setVisibility(View.GONE);
		}else{
			me_competetv.setVisibility(View.VISIBLE);
		}
		
		if (countBean.getWait_comment().equals("0")) {
			waitAssessmentCount.setVisibility(View.GONE);
		} else {
			waitAssessmentCount.setVisibility(View.VISIBLE);
			waitAssessmentCount.setText(countBean.getWait_comment());
		}
		
	}

	/**
	 * The lookups go through the activity rather than rootView. This works here because
	 * onActivityCreated runs after the fragment's view is attached to the activity's hierarchy.
	 */
	private void findAllView() {
		downScrollview=(RefreshableView) getActivity().findViewById(R.id.downScrollview);
		LLConcern=(LinearLayout) getActivity().findViewById(R.id.LLConcern);
		service_con_Rl = (RelativeLayout) getActivity()
				.findViewById(R.id.service_con_Rl);
		Rlcompete=(RelativeLayout) getActivity().findViewById(R.id.Rlcompete);
		LLCollection = (LinearLayout)getActivity().findViewById(R.id.LLCollection);
		me_competetv = (TextView) getActivity().findViewById(R.id.me_competetv);
		RlWaitOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlWaitOrder);
		RlServering = (RelativeLayout) getActivity().findViewById(
				R.id.RlServering);
		RlAssessmentOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlAssessmentOrder);
		RlBackOrder = (RelativeLayout) getActivity().findViewById(
				R.id.RlBackOrder);
		RlMycompete= (RelativeLayout) getActivity().findViewById(
				R.id.RlMycompete);
		// All these views share this fragment as their listener, and onClick tells them apart by
		// view id.
		RlMycompete.setOnClickListener(this);
		RlWaitOrder.setOnClickListener(this);
		RlServering.setOnClickListener(this);
		RlBackOrder.setOnClickListener(this);
		service_con_Rl.setOnClickListener(this);
		Rlcompete.setOnClickListener(this);
		RlAssessmentOrder.setOnClickListener(this);
		IsNew = (ImageView) getActivity().findViewById(R.id.IsNew);
		imgHead = (ImageView) getActivity().findViewById(R.id.imgHead);
		sign_img = (ImageView) getActivity().findViewById(R.id.sign_img);
		backCount = (TextView) getActivity().findViewById(R.id.backCount);
		TvUserName = (TextView) getActivity().findViewById(R.id.TvUserName);
		TvUserSign = (TextView) getActivity().findViewById(R.id.TvUserSign);
		settingBtn = (ImageView) getActivity().findViewById(R.id.settingBtn);
		RlMobile = (RelativeLayout) getActivity().findViewById(R.id.RlMobile);
		integral_tv = (TextView) getActivity().findViewById(R.id.integral_tv);
		concernCount=(TextView)getActivity().findViewById(R.id.concernCount);
		competeCount=(TextView)getActivity().findViewById(R.id.competeCount);
		collectCount=(TextView)getActivity().findViewById(R.id.collectCount);
		waitPayCount=(TextView) getActivity().findViewById(R.id.waitPayCount);
		RlDiscount=(RelativeLayout) getActivity().findViewById(R.id.RlDiscount);
		
		RlAllOrder=(RelativeLayout) getActivity().findViewById(R.id.RlAllOrder);
		RL_address = (RelativeLayout) getActivity().findViewById(
				R.id.RL_address);
		serveringCount = (TextView) getActivity().findViewById(
				R.id.serveringCount);
		day_read_rl = (RelativeLayout) getActivity().findViewById(
				R.id.day_read_rl);
		personal_data = (RelativeLayout) getActivity().findViewById(
				R.id.personal_data);
		waitAssessmentCount=(TextView) getActivity().findViewById(R.id.waitAssessmentCount);
		
		imgHead.setOnClickListener(this);
		sign_img.setOnClickListener(this);
		RlMobile.setOnClickListener(this);
		LLConcern.setOnClickListener(this);
		RlDiscount.setOnClickListener(this);
		
		RlAllOrder.setOnClickListener(this);
		RL_address.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		day_read_rl.setOnClickListener(this);
		LLCollection.setOnClickListener(this);
		personal_data.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent serves most cases; the concern and collection cases build their own explicit
		// intents instead.
		Intent intent = new Intent();
		switch (view.getId()) {
		    case R.id.RlDiscount:
		    	// Started by action string alone, so some activity must declare this action in an
		    	// intent filter or startActivity throws ActivityNotFoundException.
		    	intent.setAction(".DiscountActivity");
		    	intent.putExtra("IsUsed", false);
		    	intent.putExtra("orderId", "-1");
		        startActivity(intent);
		    break;
		    
			case R.id.imgHead:
				intent.setAction(".Personal_DataActivity");
				// Struts.personal_data makes onActivityResult redraw the header from the shared
				// userBean when this screen returns.
				startActivityForResult(intent, Struts.personal_data);
				break;
				
			case R.id.settingBtn:
				intent.setAction(".SettingActivity");
				startActivityForResult(intent, Struts.me_Setting);
				break;
				
			case R.id.LLConcern:
				Intent concernIntent =  new Intent(getActivity(),ConcernProjectActivity.class);
				startActivity(concernIntent);
				break;
				
			case R.id.LLCollection:
				Intent collectionIntent =  new Intent(getActivity(),CollectionMaternityMatronActivity.class);
				startActivity(collectionIntent);
				break;
				
			case R.id.sign_img://签到
				// Sign-in is only requested when not yet signed today. Tapping when signed in, or
				// before the profile data has loaded, does nothing.
				if(countBean!=null&&countBean.getSign().equals("0")){
					showTipMsg("数据加载中.....");
					// With requestType "2", startRequestUrl calls the sign-in endpoint, and its
					// success arrives as sign_ok.
					requestType="2";
				    startRequestUrl();
				}
				break;
			case R.id.Rlcompete:
				intent.setClass(getActivity(), MyCompeteActivity.class);
				startActivity(intent);
				break;
			// Waiting-for-service and waiting-for-review open OrderActivity2 with status "1" and
			// "4". The rows below open OrderActivity instead, where "4" is the refund row's value.
			case R.id.RlWaitOrder:// 待服务订单
				intent.setClass(getActivity(), OrderActivity2.class);
				intent.putExtra("OrderStatus", "1");
				startActivity(intent);
				break;
			case R.id.RlAssessmentOrder:// 待评价订单
				intent.setClass(getActivity(), OrderActivity2.class);
				intent.putExtra("OrderStatus", "4");
				startActivity(intent);
				
				break;
				
			case R.id.RlServering:// 服务中、退款: the order list's tabs of those names
			case R.id.RlBackOrder:
				intent.setClass(getActivity(), OrderActivity.class);
				// Both rows share one branch, and the id chooses the status: RlServering sends "2"
				// and RlBackOrder sends "4".
				intent.putExtra("OrderStatus", view.getId() == R.id.RlServering ? "2" : "4");
				startActivity(intent);
				break;
			case R.id.RlAllOrder://全部订单: the order list's 全部 tab
				intent.setClass(getActivity(), OrderActivity.class);
				intent.putExtra("OrderStatus", "0");
				startActivity(intent);
				break;
			case R.id.RlMycompete://我的竞标
				intent.setClass(getActivity(), MyCompeteActivity.class);
				startActivity(intent);
				break;
				
			case R.id.personal_data:
				intent.setAction(".Personal_DataActivity");
				startActivityForResult(intent, Struts.personal_data);
				break;
				
			case R.id.RlMobile:
				intent.setAction(".MyIntegralActivity");
				// Before the profile data has loaded the score is left out, and the page shows none.
				intent.putExtra("Integral", memberBean == null ? null : memberBean.getScore());
				startActivityForResult(intent, Struts.MyIntegral);
				break;
			case R.id.RL_address:
				// These request codes have no case in onActivityResult below, so any result from
				// these screens changes nothing on this page.
				common.startActivityWithResult(getActivity(),
						".AddressActivity", Struts.addressList);
				break;
			case R.id.service_con_Rl:
				common.startActivityWithResult(getActivity(),
						".Service_ContractActivity", Struts.Service_Contract);
				break;
			case R.id.day_read_rl:
				// A born time that is missing or shorter than 2 characters opens
				// Born_TimeActivity, and one longer than 2 opens DayReadActivity. Exactly 2
				// characters, or no profile data loaded yet, opens nothing.
				if(memberBean==null){
					break;
				}
				// A missing born time or an empty one opens Born_TimeActivity; a 10-character one
				// has length over 2 and opens DayReadActivity.
				if(memberBean.getBorn_time()==null||memberBean.getBorn_time().length()<2){
					intent.setAction(".Born_TimeActivity");
					startActivity(intent);
				}else{
					if(memberBean.getBorn_time()!=null&&memberBean.getBorn_time().length()>2){
						intent.setAction(".DayReadActivity");
						startActivity(intent);
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case Struts.me_Setting:
			// Settings triggers a reload only when it returns RESULT_OK; a cancelled return leaves
			// the page as it was.
			if (resultCode == getActivity().RESULT_OK) {
				showTipMsg("数据加载中.....");
				requestType = "1";
				startRequestUrl();
			}
			break;
		case Struts.personal_data:
			// The header is redrawn from the shared userBean whatever the result code is. The name
			// here comes from getRealname, while fullData uses memberBean's title.
			imgCommon.getImageLoader(NursingApplication.userBean.getTitlepic(), imgHead, getActivity(),
					R.drawable.photo1,120, 120);
			TvUserSign.setText(NursingApplication.userBean.getIntro());
			TvUserName.setText(NursingApplication.userBean.getRealname());
			break;

		default:
			break;
		}

	}

	@Override
	public void startRequestUrl() {
		// Each caller in this class sets requestType just before calling, and the value picks the
		// endpoint and the success code.
		switch (requestType) {
		case "1":// 获取主页数据
		    FormEncodingBuilder builder = new FormEncodingBuilder();
			// Member id and token come from the process-wide userBean, which
			// NursingApplication.getUser_2 fills from saved login data.
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			// init_ok and ResultNo are the codes the handler switches on for the outcome of this
			// load.
			initData(Communication.UrlHead + "c=Member&a=index", builder,
					init_ok, ResultNo);
			break;
		case "2"://签到
		    FormEncodingBuilder signInBuilder = new FormEncodingBuilder();
			signInBuilder
					.add("member_id", NursingApplication.getInstance().userBean
							.getId());
			signInBuilder.add("token", NursingApplication.getInstance().userBean
					.getToken());
			initData(Communication.UrlHead + "c=Member&a=signIn", signInBuilder,
					sign_ok, ResultNo);
			break;
		default:
			break;
		}
	}
}
