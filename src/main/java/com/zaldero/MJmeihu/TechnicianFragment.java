/*
 * Shows a paged list of service staff fetched from the server, filtered by service type and by a
 * level value, and lets an entry be added to or removed from the member's favourites. Button taps,
 * footer refreshes and the favourite methods each set the shared requestType, filter and page
 * fields, then call startRequestUrl. That method builds the URL for the current requestType and
 * passes it to initData with a success and a failure message code. The handler built in
 * onActivityCreated acts on those codes: it fills or refills the list, appends a page, or reloads
 * from page 0 after a favourite change.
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
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalbeza.adapter.MaternityMatronListAdapter;
import com.jalbeza.bean.CommonBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.ui.MaternityMatronDetailActivityTest;
import com.jalbeza.widget.AutoRefreshListView;

import java.util.List;

public class TechnicianFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Message codes passed to initData; handleMessage switches on them to tell apart a full load,
	 * a next-page load and the two favourite changes.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	private final int add_ok = 2001;
	private final int delect_ok = 3001;

	private View rootView;
	private RadioButton yuesao_rb, huli_rb, yuying_rb, all_rb, jinpai_rb, wuxing_rb, sixing_rb, sanxing_rb;
	private AutoRefreshListView Technician_list;

	private List<CommonBean> commonBeans;
	private MaternityMatronListAdapter maternityMatronListAdapter;

	/**
	 * Zero-based page index sent as p; every full reload resets it to 0 and each footer load
	 * raises it by one.
	 */
	private int page = 0;
	private String order1 = "age";
	private String service_mold = "1";
	private String is_golden = "0";
	private String service = "1";
	private String order = "age";
	private String sort = "desc";
	/**
	 * Staff id for the next favourite request, set by shouCang or deleshouCang just before
	 * requestType 4 or 3 is sent.
	 */
	private String employee_id = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused when the fragment's view is created again. It is
		// detached from any earlier parent first, because a View that already has a parent cannot
		// be added to another container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.technician_main, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler is built before findviewAll and the first request, since its branches are
		// where the results of startRequestUrl are acted on.
		handler = new Handler() {

			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					mProgressDialog.dismiss();
					// On the first success, the response list itself becomes the adapter's backing
					// list. Later reloads clear and refill that same list object rather than
					// reassigning commonBeans, so the adapter keeps showing the data it was built
					// with.
					if (maternityMatronListAdapter == null) {
						commonBeans = baseBean.getData().getMas();
						adapterMaternityMatron();
					} else {
						commonBeans.clear();
						commonBeans.addAll(baseBean.getData().getMas());
						maternityMatronListAdapter.notifyDataSetChanged();
						Technician_list.onRefreshFinished(true);
					}
					break;
				case more_ok:
					// Only reached once the adapter exists, because requestType 2 is set only by
					// the footer listener installed in adapterMaternityMatron; the new rows are
					// appended after the ones already shown.
					commonBeans.addAll(baseBean.getData().getMas());
					maternityMatronListAdapter.notifyDataSetChanged();
					Technician_list.onRefreshFinished(true);
					break;
				case add_ok:
					// A favourite change reloads the list with the current filters from the first
					// page, so the shown favourite state is refreshed. The dialog opened by shouCang
					// or deleshouCang is closed by the init_ok or ResultNo branch of that reload.
					page = 0;
					requestType = "1";
					startRequestUrl();
					Toast.makeText(getActivity(), "添加收藏成功", Toast.LENGTH_LONG).show();
					break;
				case delect_ok:
					page = 0;
					requestType = "1";
					startRequestUrl();
					Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_LONG).show();
					break;
				// ResultNo is the failure code for reloads and for both favourite requests. It
				// empties any list already on screen before showing the server message.
				case ResultNo:
					mProgressDialog.dismiss();
					if (maternityMatronListAdapter != null) {
						commonBeans.clear();
						maternityMatronListAdapter.notifyDataSetChanged();
					}
					Toast.makeText(getActivity(), baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
					break;
				// MoreResultNo is the failure code for load-more only. It ends the footer refresh with
				// false and keeps the rows already loaded; the page not had is asked for again by
				// the next load-more.
				case MoreResultNo:
					page--;
					Technician_list.onRefreshFinished(false);
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		showTipMsg("数据加载中.....");
		// Views are looked up through the activity, so this runs here, after the fragment's view
		// is part of the activity's hierarchy, not in onCreateView.
		findviewAll();
		requestType = "1";
		startRequestUrl();
	}

	private void findviewAll() {
		yuesao_rb = (RadioButton) getActivity().findViewById(R.id.yuesao_rb);
		huli_rb = (RadioButton) getActivity().findViewById(R.id.huli_rb);
		yuying_rb = (RadioButton) getActivity().findViewById(R.id.yuying_rb);
		all_rb = (RadioButton) getActivity().findViewById(R.id.all_rb);
		jinpai_rb = (RadioButton) getActivity().findViewById(R.id.jinpai_rb);
		wuxing_rb = (RadioButton) getActivity().findViewById(R.id.wuxing_rb);
		sixing_rb = (RadioButton) getActivity().findViewById(R.id.sixing_rb);
		sanxing_rb = (RadioButton) getActivity().findViewById(R.id.sanxing_rb);
		Technician_list = (AutoRefreshListView) getActivity().findViewById(R.id.technician_list);
		Technician_list.setIsFooterVisible(true);

		yuesao_rb.setOnClickListener(this);
		huli_rb.setOnClickListener(this);
		yuying_rb.setOnClickListener(this);
		all_rb.setOnClickListener(this);
		jinpai_rb.setOnClickListener(this);
		wuxing_rb.setOnClickListener(this);
		sixing_rb.setOnClickListener(this);
		sanxing_rb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Service buttons change service and keep is_golden; level buttons change is_golden and
		// keep service; each choice restarts at page 0. For example, tapping huli_rb then
		// jinpai_rb requests service=2, is_golden=4, p=0.
		switch (v.getId()) {
		case R.id.yuesao_rb:
			showTipMsg("数据加载中.....");
			order = order1;
			service_mold = "1";
			service = service_mold;
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.huli_rb:
			showTipMsg("数据加载中.....");
			service_mold = "2";
			service = service_mold;
			order = order1;
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.yuying_rb:
			showTipMsg("数据加载中.....");
			service_mold = "21";
			service = service_mold;
			order = order1;
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.all_rb:
			showTipMsg("数据加载中.....");
			is_golden = "0";
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.jinpai_rb:
			showTipMsg("数据加载中.....");
			is_golden = "4";
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.wuxing_rb:
			showTipMsg("数据加载中.....");
			is_golden = "3";
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.sixing_rb:
			showTipMsg("数据加载中.....");
			is_golden = "2";
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		case R.id.sanxing_rb:
			showTipMsg("数据加载中.....");
			is_golden = "1";
			page = 0;
			requestType = "1";
			startRequestUrl();
			break;
		default:
			break;
		}

	}

	/**
	 * Adds the given staff id to the current member's favourites; success arrives as add_ok,
	 * failure as ResultNo.
	 */
	public void shouCang(String Id) {
		showTipMsg("数据加载中.....");
		employee_id = Id;
		requestType = "4";
		startRequestUrl();
	}

	/**
	 * Removes the given staff id from the current member's favourites; success arrives as
	 * delect_ok, failure as ResultNo.
	 */
	public void deleshouCang(String Id) {
		showTipMsg("数据加载中.....");
		employee_id = Id;
		requestType = "3";
		startRequestUrl();
	}

	private void adapterMaternityMatron() {
		maternityMatronListAdapter = new MaternityMatronListAdapter(this, getActivity(), commonBeans);
		Technician_list.setAdapter(maternityMatronListAdapter);
		Technician_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the list header
				String Id = commonBeans.get(position - 1).getId();
				Intent intent = new Intent();
				intent.putExtra("Id", Id);
				intent.putExtra("IsNext", true);
				intent.setClass(getActivity(), MaternityMatronDetailActivityTest.class);
				startActivityForResult(intent, Struts.base_next);
			}
		});

		Technician_list.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {

			@Override
			public void toHeadRefresh() {
			}

			@Override
			public void toFooterRefresh() {
				// The page is raised before the request so that p names the next page; if the
				// reply is MoreResultNo, it drops back. For example, with page 0 shown, a footer
				// pull asks for p=1, and a failure returns page to 0.
				page++;
				requestType = "2";
				startRequestUrl();
			}
		});
		mProgressDialog.dismiss();
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// requestType picks the URL and the pair of message codes. Types 1 and 2 send the same
		// list query and differ only in those codes, while 3 and 4 also send the member token and
		// employee_id. Any other value sends nothing.
		switch (requestType) {
		case "1":
			String Url = Communication.UrlHead + "c=Ma&a=maList";
			Url += "&member_id=" + NursingApplication.getInstance().userBean.getId();
			Url += "&is_golden=" + is_golden;
			Url += "&service=" + service;
			Url += "&p=" + page;
			initData(Url, init_ok, ResultNo);
			break;
		case "2":
			String moreUrl = Communication.UrlHead + "c=Ma&a=maList";
			moreUrl += "&member_id=" + NursingApplication.getInstance().userBean.getId();
			moreUrl += "&service=" + service;
			moreUrl += "&is_golden=" + is_golden;
			moreUrl += "&p=" + page;
			initData(moreUrl, more_ok, MoreResultNo);
			break;
		case "3":
			String cancelUrl = Communication.UrlHead + "c=Member&a=cancelFavourite";
			cancelUrl += "&member_id=" + NursingApplication.getInstance().userBean.getId();
			cancelUrl += "&token=" + NursingApplication.getInstance().userBean.getToken();
			cancelUrl += "&employee_id=" + employee_id;
			initData(cancelUrl, delect_ok, ResultNo);
			break;
		case "4":
			String addUrl = Communication.UrlHead + "c=Member&a=addFavourite";
			addUrl += "&member_id=" + NursingApplication.getInstance().userBean.getId();
			addUrl += "&token=" + NursingApplication.getInstance().userBean.getToken();
			addUrl += "&employee_id=" + employee_id;
			initData(addUrl, add_ok, ResultNo);
			break;
		default:
			break;
		}
	}
}
