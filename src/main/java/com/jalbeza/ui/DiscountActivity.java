/*
 * Shows the member's coupons as a paged list and returns a chosen coupon to the calling screen as
 * its result. onCreate reads the caller's flags, order id and preselected coupon, installs a
 * handler, then sends the first request. startRequestUrl tags each request so that the handler
 * either replaces the list (first page or tab switch) or appends to it (footer load). IsUsed is
 * shared by the handler, the adapter and the detail screen, and decides whether a selection button
 * bar is shown. A choice made here or in the detail screen ends this activity with RESULT_OK and
 * the coupon under the key discountBean.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalbeza.adapter.DiscountAdapter;
import com.jalbeza.bean.DiscountBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

/**
 * 优惠活动页面
 */
public class DiscountActivity extends BaseActivity {

	/** 是否展示 */
	private boolean IsUsed = false;
	/**
	 * Second flag read from the caller; when it is false the button bar stays hidden on every
	 * reply, whatever IsUsed says.
	 */
	private boolean IsTempUsed = false;

	/** 数据列表 */
	private AutoRefreshListView discountList;
	/**
	 * Created once on the first successful reply; its being null is how the handler tells a first
	 * load from a later reload.
	 */
	private DiscountAdapter discountAdapter;
	/**
	 * The adapter holds this same list, so reloads clear and refill it in place rather than
	 * replacing the reference.
	 */
	private List<DiscountBean> discountBeans;
	/**
	 * The coupon currently chosen. It starts as the one passed in, changes on item click, and is
	 * what the use button returns.
	 */
	private DiscountBean discountBean;
	/** 初始化 */
	private final int init_ok = 1001;
	/** 展示更多 */
	private final int more_ok = 1002;
	/** 按钮布局 */
	private RelativeLayout RlBtn;
	/** 状态 */
	private String status = "0";
	/** 订单id */
	private String sid = "-1";
	/** 分页 */
	private int page = 0;

	public DiscountBean getDiscountBean() {
		return discountBean;
	}

	public void setDiscountBean(DiscountBean discountBean) {
		this.discountBean = discountBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_nursing);
		showTipMsg("数据加载中.....");
		// Each reply arrives here on the main thread under its success or failure code, and
		// baseBean holds the reply data read by each branch.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// Bar visibility is recomputed on every first-page reply because the NoUse and
					// OkUse buttons change IsUsed before reloading.
					if (IsTempUsed) {
						if (discountAdapter != null) {
							discountAdapter.setIsUsed(IsUsed);
						}
						if (IsUsed) {
							RlBtn.setVisibility(View.VISIBLE);
						} else {
							RlBtn.setVisibility(View.GONE);
						}
					} else {
						RlBtn.setVisibility(View.GONE);
					}
					// The first success builds the adapter and applies the passed-in selection.
					// Later ones refill the existing list so the adapter keeps seeing it.
					if (discountAdapter == null) {
						discountBeans = baseBean.getData().getCoupons_list();
						addDiscountBeans();
						adapterDiscount();
					} else {
						discountBeans.clear();
						discountBeans.addAll(baseBean.getData()
								.getCoupons_list());
						addDiscountBeans();
						discountAdapter.notifyDataSetChanged();
						discountList.onRefreshFinished(true);
					}
					mProgressDialog.dismiss();
					break;
				case more_ok:
					// Footer load: the next page's coupons are appended after the rows already
					// shown.
					discountBeans.addAll(baseBean.getData().getCoupons_list());
					addDiscountBeans();
					discountAdapter.notifyDataSetChanged();
					discountList.onRefreshFinished(true);
					break;
				// A failed first-page load empties any rows already shown, so coupons from the
				// previous tab do not stay visible, then shows the server's error text.
				case ResultNo:
					mProgressDialog.dismiss();
					if (IsTempUsed) {
						if (discountAdapter != null) {
							discountAdapter.setIsUsed(IsUsed);
						}
						if (IsUsed) {
							RlBtn.setVisibility(View.VISIBLE);
						} else {
							RlBtn.setVisibility(View.GONE);
						}
					} else {
						RlBtn.setVisibility(View.GONE);
					}
					if (discountAdapter != null) {
						discountBeans.clear();
						discountAdapter.notifyDataSetChanged();
					}
					Toast.makeText(DiscountActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				// A failed footer load keeps the rows already shown and tells the list that
				// nothing more arrived.
				case MoreResultNo:
					discountList.onRefreshFinished(false);
					Toast.makeText(DiscountActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Intent data and views must be ready before the first request, because the URL uses sid
		// and the handler touches RlBtn.
		getIntentData();
		findAllView();
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * 获得页面传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// Both flags are read from the same extra, so they start equal; only IsUsed is changed
		// later, by the tab buttons.
		IsUsed = intent.getBooleanExtra("IsUsed", false);
		IsTempUsed = intent.getBooleanExtra("IsUsed", false);
		sid = intent.getStringExtra("orderId");
		discountBean = (DiscountBean) intent
				.getSerializableExtra("discountBean");
	}

	private void findAllView() {
		setTitle("优惠活动");
		RlBtn = (RelativeLayout) findViewById(R.id.RlBtn);
		discountList = (AutoRefreshListView) findViewById(R.id.discountList);
		discountList.setIsFooterVisible(true);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		// Returns the current selection to the caller; if no item was clicked, this is still the
		// coupon that was passed in.
		case R.id.useBtn:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("discountBean", discountBean);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Switches to the status 0 list with the bar shown. The page resets to 0, and type 1 makes
		// the reply replace the list.
		case R.id.NoUse:
			showTipMsg("加载中.....");
			IsUsed = true;
			page = 0;
			status = "0";
			requestType = "1";
			startRequestUrl();
			break;
		// Switches to the status 1 list with the bar hidden, again starting from page 0.
		case R.id.OkUse:
			showTipMsg("加载中.....");
			IsUsed = false;
			page = 0;
			status = "1";
			requestType = "1";
			startRequestUrl();
			break;
		}
	}

	/**
	 * 赋值
	 */
	private void addDiscountBeans() {
		// Normalises every isSelect to exactly "1" or "0", so null or any other value counts as
		// not selected. The loop variable hides the field of the same name, which stays untouched.
		for (DiscountBean discountBean : discountBeans) {
			if (discountBean.getIsSelect() != null
					&& discountBean.getIsSelect().equals("1")) {
				discountBean.setIsSelect("1");
			} else {
				discountBean.setIsSelect("0");
			}
		}
	}

	/**
	 * 适配器
	 */
	private void adapterDiscount() {
		// Marks only the coupon whose id matches the one passed in. This runs on the first load
		// alone, so later pages keep just their normalised flags.
		if(discountBean != null){
		for(DiscountBean discount :discountBeans){
			if(discount.getCoupons_id().equals(discountBean.getCoupons_id())){
				discount.setIsSelect("1");
			}else{
				discount.setIsSelect("0");
			}
		}
		}
		discountAdapter = new DiscountAdapter(DiscountActivity.this,
				discountBeans, IsUsed);
		discountList.setAdapter(discountAdapter);
		discountList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {

			}

			@Override
			public void toFooterRefresh() {
				// The page advances before the request. Type "2" routes the reply to more_ok or
				// MoreResultNo.
				page++;
				requestType = "2";
				startRequestUrl();
			}
		});
		discountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are offset by one, so position 1 maps to list index 0. The clicked
				// coupon becomes the current selection before the detail screen opens.
				discountBean = discountBeans.get(position -1);
				Intent intent = new Intent(DiscountActivity.this,
						DiscountDetailActivity.class);
				intent.putExtra("id", discountBeans.get(position -1).getCoupons_id());
				// The detail screen uses this flag to decide whether to show its confirm button.
				intent.putExtra("IsUsed", IsUsed);
				startActivityForResult(intent, Struts.discount_detail);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A coupon confirmed in the detail screen is passed straight on to this screen's caller,
		// so both screens close.
		case Struts.discount_detail:
			if (resultCode == RESULT_OK) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("discountBean",
						data.getSerializableExtra("discountBean"));
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		// Both types send the same query with the current status, sid and page, and differ only in
		// which handler codes receive the reply. For example, after NoUse and then one footer
		// load, the URL ends with status=0 and p=1, and the reply goes to more_ok.
		switch (requestType) {
		case "1":
			initData(Communication.UrlHead + "c=Member&a=coupons" + "&member_id=" +
					 NursingApplication.userBean.getId() +
					 "&token="+NursingApplication.userBean.getToken()+"&status="+status+"&sid="+sid+"&p="+page,
					init_ok, ResultNo);
			break;
		case "2":
			initData(Communication.UrlHead + "c=Member&a=coupons"
					 + "&member_id=" + NursingApplication.userBean.getId() +
					 "&token="+NursingApplication.userBean.getToken()+"&status="+status+"&sid="+sid+"&p="+page,
					 more_ok,MoreResultNo);
			break;
		}
	}

}
