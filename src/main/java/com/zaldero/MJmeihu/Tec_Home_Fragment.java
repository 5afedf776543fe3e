/*
 * Runs a three-tab screen that loads employee and article lists from the server and lets the user
 * favourite or unfavourite employees. Tab clicks, pull refreshes and the favourite calls each set
 * the inherited requestType code and call startRequestUrl. That method builds the URL, plus a form
 * body for favourites, and hands it to initData along with the message codes the handler then
 * receives. The handler created in onActivityCreated builds or refills the adapters from the
 * inherited baseBean. The two grid tabs share one grid, adapter and employeesBean list, the work
 * tab has its own list view, adapter and listBeans, and all three share page.
 */
package com.zaldero.MJmeihu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalbeza.adapter.TecHomeGoldAdapter;
import com.jalbeza.adapter.WorkStyleAdapter;
import com.jalbeza.bean.EmployeesBean;
import com.jalbeza.bean.ListBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 月嫂首页fragment
 * 
 */

public class Tec_Home_Fragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Handler message codes. Each first-page code comes from one request type, while more_ok
	 * serves both grid load-more types "5" and "6".
	 */
	private static final int init_ok = 1001;//风采展示
	private static final int init_ok2 = 2001;//金牌月嫂
	private static final int init_ok3 = 3001;//职业风采
	
	private static final int add_ser_ok = 1003;//服务添加收藏
	private static final int cancel_ser_ok = 1004;//服务取消收藏
	
	private static final int more_ok = 1002;//风采展示加载更多
	private static final int more_ok2 = 2002;//职业风采加载更多
	
	private RadioButton techome_styleshow_rb,techome_workstyle_rb,techome_goldtec_rb;
	/**
	 * Inflated once and kept for the life of the fragment object; see onCreateView.
	 */
	private View rootView;
	private PullToRefreshGridView pull_refresh_grid;
	private TecHomeGoldAdapter tecHomeGoldAdapter;
	private WorkStyleAdapter workStyleAdapter;
	private AutoRefreshListView techome_gra;
	/**
	 * Rows of whichever grid tab loaded last. Both grid tabs share it, and the favourite lookups
	 * search it.
	 */
	private List<EmployeesBean> employeesBean;
	private List<ListBean> listBeans;
	
	/**
	 * Zero-based page sent as p. First-page requests reset it to 0 and each load-more raises it
	 * before sending, so from page 0 a pull-up asks for p=1, and a MoreResultNo brings it back to
	 * 0.
	 */
	private int page = 0;
	/**
	 * Id of the employee whose favourite is being changed. It is sent as employee_id and later
	 * matched in the handler to flip that row's fav flag.
	 */
	private String serviceId = "";
	
	
	public Tec_Home_Fragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view is reused, so its content survives when the fragment's
		// view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tec_home_nursing, null);
		}
		// A view can have only one parent, so the cached view is detached from its old container;
		// adding it again while still attached would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Every code passed to initData in startRequestUrl must have a case here; ResultNo is passed
		// as the second code on every other request, and its case shows the server's errMsg;
		// MoreResultNo on the load-more requests, and its case keeps the rows.
		handler = new Handler(){
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// On the first load the response list becomes employeesBean and the adapter is
				// built. Later loads empty and refill that same list object and only signal a
				// redraw.
				case init_ok:
					mProgressDialog.dismiss();
					if (tecHomeGoldAdapter == null) {
						employeesBean = baseBean.getData().getEmployees();
						
						adapterMaternityMatron();
					}else {
						employeesBean.clear();
						employeesBean.addAll(baseBean.getData().getEmployees());
						tecHomeGoldAdapter.notifyDataSetChanged();
						pull_refresh_grid.onRefreshComplete();
					}
					break;
				case init_ok2://金牌月嫂
					mProgressDialog.dismiss();
					// Both grid tabs test the same adapter field. If the style tab built it first,
					// adapterMaternityMatronGold never runs and the listeners set by
					// adapterMaternityMatron stay on the grid.
					if (tecHomeGoldAdapter == null) {
						employeesBean = baseBean.getData().getEmployees();
						
						adapterMaternityMatronGold();
					}else {
						employeesBean.clear();
						employeesBean.addAll(baseBean.getData().getEmployees());
						tecHomeGoldAdapter.notifyDataSetChanged();
						pull_refresh_grid.onRefreshComplete();
					}
					break;
				// Appends the next page rather than replacing the rows, for either grid tab.
				case more_ok://加载更多
					employeesBean.addAll(baseBean.getData().getEmployees());
					tecHomeGoldAdapter.notifyDataSetChanged();
					pull_refresh_grid.onRefreshComplete();
					break;
				case init_ok3://职业风采
					mProgressDialog.dismiss();
					// Same first-load versus refill split as the grid tabs, but on listBeans and
					// the work list view.
					if (workStyleAdapter == null) {
						listBeans = baseBean.getData().getList();
						adapterMaternityMatronWork();
					}else {
						listBeans.clear();
						listBeans.addAll(baseBean.getData().getList());
						workStyleAdapter.notifyDataSetChanged();
						techome_gra.onRefreshFinished(true);
					}
					break;
				case more_ok2://加载更多
					listBeans.addAll(baseBean.getData().getList());
					workStyleAdapter.notifyDataSetChanged();
					techome_gra.onRefreshFinished(true);
					break;
					
				case add_ser_ok:
					// Marks the first row with the chosen id as favourited; if no row matches,
					// nothing changes.
					for (EmployeesBean eBean : employeesBean) {
						if (eBean.getId().equals(serviceId)) {
							eBean.setFav("1");
							break;
						}
					}
					// Builds a new adapter over the same list, which also sets the style-show
					// click and refresh listeners again.
					adapterMaternityMatron();
					mProgressDialog.dismiss();
					break;
				case cancel_ser_ok:
					for (EmployeesBean eBean : employeesBean) {
						if (eBean.getId().equals(serviceId)) {
							eBean.setFav("0");
							break;
						}
					}
					tecHomeGoldAdapter.notifyDataSetChanged();
					mProgressDialog.dismiss();
					break;
					
				// Any request given ResultNo, favourite changes included, empties every list whose
				// adapter already exists before the server message is shown.
				case ResultNo:
					mProgressDialog.dismiss();
					if (tecHomeGoldAdapter != null) {
						employeesBean.clear();
						tecHomeGoldAdapter.notifyDataSetChanged();
					}
					
					if (workStyleAdapter != null) {
						listBeans.clear();
						workStyleAdapter.notifyDataSetChanged();
					}
					
					Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					
					break;
				case MoreResultNo:
					// The page that was not had is asked for again by the next load-more.
					page--;
					// Both views are told their refresh ended, since the message does not say
					// which one asked.
					pull_refresh_grid.onRefreshComplete();
					techome_gra.onRefreshFinished(false);
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			};
		};
		
		// The handler is set before the first request so the reply has a case to land in. The
		// style-show tab loads first, with page at its initial 0.
		showTipMsg("数据加载中.....");
		findviewAll();
		requestType = "1";
		startRequestUrl();//风采展示
	}
	
	private void findviewAll() {
		
		// Views are found through the activity, so this works only once the fragment's view is
		// attached, as it is by onActivityCreated.
		pull_refresh_grid=(PullToRefreshGridView)getActivity().findViewById(R.id.pull_refresh_grid);
		techome_styleshow_rb=(RadioButton)getActivity().findViewById(R.id.techome_styleshow_rb);
		techome_workstyle_rb=(RadioButton)getActivity().findViewById(R.id.techome_workstyle_rb);
		techome_goldtec_rb=(RadioButton)getActivity().findViewById(R.id.techome_goldtec_rb);
		
		techome_gra = (AutoRefreshListView)getActivity().findViewById(R.id.techome_gra);
		techome_gra.setIsFooterVisible(true);
		
		techome_styleshow_rb.setOnClickListener(this);
		techome_workstyle_rb.setOnClickListener(this);
		techome_goldtec_rb.setOnClickListener(this);
		
		
		pull_refresh_grid.scrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		// Each tab shows its own view, hides the other one and reloads from page 0; the two grid
		// tabs differ only in request type.
		switch (v.getId()) {
		case R.id.techome_styleshow_rb:
			techome_gra.setVisibility(View.GONE);
			pull_refresh_grid.setVisibility(View.VISIBLE);
			page = 0;
			showTipMsg("数据加载中.....");
			requestType = "1";
			startRequestUrl();//风采展示
			break;
		case R.id.techome_workstyle_rb:
			techome_gra.setVisibility(View.VISIBLE);
			pull_refresh_grid.setVisibility(View.GONE);
			page = 0;
			showTipMsg("数据加载中.....");
			requestType = "7";
			startRequestUrl();//职业风采
			break;
		case R.id.techome_goldtec_rb:
			techome_gra.setVisibility(View.GONE);
			pull_refresh_grid.setVisibility(View.VISIBLE);
			page = 0;
			showTipMsg("数据加载中.....");
			requestType = "4";
			startRequestUrl();//金牌月嫂（金牌员工）
			break;
		default:
			break;
		}
	}

	private void adapterMaternityMatron() {
		// The adapter gets the fragment itself along with the shared list.
		tecHomeGoldAdapter = new TecHomeGoldAdapter(Tec_Home_Fragment.this,getActivity(),employeesBean);
		pull_refresh_grid.setAdapter(tecHomeGoldAdapter);
		
		pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Opens the detail screen by action string rather than by class.
				intent.setAction(".GoldShowDetailActivity");
				// The whole list is passed, and the clicked row's position to open at.
				bundle.putSerializable("employeesBean",(Serializable)employeesBean);
				intent.putExtra("position", position);
				intent.putExtra("IsNext", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, Struts.base_next);
			}
			
		});
		
		pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// The grid serves both grid tabs: reload the first page of the one shown.
				page = 0;
				requestType = techome_goldtec_rb.isChecked() ? "4" : "1";
				startRequestUrl();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page++;
				// The load-more type follows the checked tab: "6" for the gold list, "5" for style
				// show. Both reply with more_ok.
				requestType = techome_goldtec_rb.isChecked() ? "6" : "5";
				startRequestUrl();//风采展示加载更多
			}
		});
	}
	
	private void adapterMaternityMatronWork() {
		workStyleAdapter = new WorkStyleAdapter(getActivity(),listBeans);
		techome_gra.setAdapter(workStyleAdapter);
		
		techome_gra.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Rows are read at position-1, so the list's first position is not taken as a data
				// row; position 1 opens listBeans index 0.
				listBeans.get(position-1).getId();
				
				Intent intent = new Intent();
				intent.setAction(".WorkStyleDetailActivity");
				intent.putExtra("url", listBeans.get(position-1).getUrl());
				intent.putExtra("auther", listBeans.get(position-1).getAuthor());
				intent.putExtra("creattime", listBeans.get(position-1).getCreate_time());
				intent.putExtra("read_num", listBeans.get(position-1).getRead_num());
				intent.putExtra("title_text", listBeans.get(position-1).getTitle());
				intent.putExtra("IsNext", true);
				startActivityForResult(intent, Struts.base_next);
				
			}
		});
		// Pull-down reloads the first page; the footer loads more.
		techome_gra.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
			
			@Override
			public void toHeadRefresh() {
				page = 0;
				requestType = "7";
				startRequestUrl();
			}
			
			@Override
			public void toFooterRefresh() {
				page++;
				requestType = "8";
				startRequestUrl();//职业风采 加载更多
			}
		});
		// The progress dialog is closed here as well as in the init_ok3 case.
		mProgressDialog.dismiss();
	}
	
	private void adapterMaternityMatronGold() {//金牌月嫂 adapter
		tecHomeGoldAdapter = new TecHomeGoldAdapter(Tec_Home_Fragment.this,getActivity(),employeesBean);
		pull_refresh_grid.setAdapter(tecHomeGoldAdapter);
		
		pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
			
		});
		
		pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-up on this grid always asks for type "6", the gold load-more, whichever tab
				// is checked.
				page++;
				requestType = "6";
				startRequestUrl();//获取金牌员工 加载更多
			}
		});
	}
	
	
	/**
	 * The id is stored before the request because the add_ser_ok case looks up the row by this
	 * field once the reply arrives.
	 */
	public void addService(String ServiceId) {
		this.serviceId = ServiceId;
		requestType = "2";
		startRequestUrl();//服务收藏
	}
	
	/**
	 * Stores the id for the same reason as addService; the cancel_ser_ok case resets that row's
	 * fav to "0".
	 */
	public void cancelService(String ServiceId) {
		this.serviceId = ServiceId;
		requestType = "3";
		startRequestUrl();//取消服务收藏
	}

	/**
	 * Opens the login screen by action string with request code 2500.
	 */
	public void GoLogin() {
		Intent intent = new Intent();
		intent.setAction(".LoginActivity");
		startActivityForResult(intent, 2500);
	}
	
	@Override
	public void startRequestUrl() {//加载数据
		super.startRequestUrl();
		String Url = "";
		// List types send member_id and p=page in the query string, and favourite types post a
		// form with the user's token. A type not listed builds no request.
		switch (requestType) {
		case "1":
			Url = Communication.UrlHead + "c=Other&a=mienShow";
			Url += "&member_id="+NursingApplication.getInstance().userBean.getId();
			Url += "&p="+page;
			
			initData(Url, init_ok, ResultNo);
			break;
		case "2":
			showTipMsg("添加收藏中.....");
			
			FormEncodingBuilder bodyParams = new FormEncodingBuilder();
			bodyParams.add("employee_id", serviceId);
			bodyParams.add("member_id", NursingApplication.getInstance().userBean.getId());
			bodyParams.add("token", NursingApplication.getInstance().userBean.getToken());
			
			Url = Communication.UrlHead + "c=Member&a=addFavourite";
			
			initData(Url, bodyParams, add_ser_ok, ResultNo);
			break;
		case "3":
			showTipMsg("取消收藏中.....");
			
			FormEncodingBuilder cancelParams = new FormEncodingBuilder();
			cancelParams.add("employee_id", serviceId);
			cancelParams.add("member_id", NursingApplication.getInstance().userBean.getId());
			cancelParams.add("token", NursingApplication.getInstance().userBean.getToken());
			
			Url = Communication.UrlHead + "c=Member&a=cancelFavourite";

			initData(Url, cancelParams, cancel_ser_ok, ResultNo);
			break;
		case "4":
			Url = Communication.UrlHead + "c=Other&a=golden_employee";
			Url += "&member_id="+NursingApplication.getInstance().userBean.getId();
			Url += "&p="+page;
			
			initData(Url, init_ok2, ResultNo);
			break;
		case "5":
			Url = Communication.UrlHead + "c=Other&a=mienShow";
			Url += "&member_id="+NursingApplication.getInstance().userBean.getId();
			Url += "&p="+page;
			
			// Uses the same endpoint as type "1" but with load-more codes, so a reply appends rows
			// and a failed page rolls page back.
			initData(Url, more_ok, MoreResultNo);
			break;
		case "6":
			Url = Communication.UrlHead + "c=Other&a=golden_employee";
			Url += "&member_id="+NursingApplication.getInstance().userBean.getId();
			Url += "&p="+page;
			
			// Gold load-more shares more_ok with style show, so both append to employeesBean.
			initData(Url, more_ok, MoreResultNo);
			break;
		case "7":
			Url = Communication.UrlHead + "c=Other&a=workShow";
			Url += "&member_id="+NursingApplication.getInstance().userBean.getId();
			Url += "&p="+page;
			
			initData(Url, init_ok3, ResultNo);
			break;
		case "8":
			Url = Communication.UrlHead + "c=Other&a=workShow";
			Url += "&member_id="+NursingApplication.getInstance().userBean.getId();
			Url += "&p="+page;
			
			// Work load-more replies with more_ok2, which appends to listBeans instead of the
			// grid's list.
			initData(Url, more_ok2, MoreResultNo);
			break;
		}
		
	}
	
}
