/*
 * Shows a points store: a pull-to-refresh grid of goods plus the member's points total, both
 * loaded from the server, with dialogs for the result of an exchange. onActivityCreated installs a
 * Handler, looks up the views and sends request "1". startRequestUrl builds a form for the current
 * requestType and passes initData a success code and a failure code. handleMessage switches on
 * those same codes. The inherited requestType must be set before each startRequestUrl call, and
 * every handled result dismisses the inherited progress dialog.
 */
package com.zaldero.MJmeihu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalbeza.adapter.Store_Adapter;
import com.jalbeza.bean.ListBean;
import com.jalbeza.bean.ResBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.ui.Exchange_RecordActivity;
import com.jalbeza.ui.Score_RuleActivity;
import com.jalbeza.ui.Score_StoreDetailActivity;
import com.jalbeza.ui.StoreConvertActivity;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.List;

public class StoreFragment extends BaseFragment {
	/**
	 * Built once in onCreateView and reused on later calls, so the layout and its state survive
	 * the fragment's view being recreated.
	 */
	public View rootView;// 缓存Fragment view

	private TextView jifen_store_tv,store_score_tv,title_text;
	private Button exchange_record_btn,title_left_btn;
	
	private PullToRefreshGridView pull_refresh_grid_store;
	private Store_Adapter store_Adapter;
	/**
	 * After the first load this is the server's own list object; later loads clear and refill it
	 * in place so the adapter keeps pointing at it.
	 */
	private List<ListBean> listBeaan;
	private AlertDialog dialog;
	/**
	 * These codes, together with init_ok and ResultNo, must stay distinct because they are the
	 * message codes handled in handleMessage.
	 */
	private final int exchange_ok = 2001, exchange_No = 2002;	//积分兑换  成功、失败
	private final int init_ok = 1001;  // 获取数据
	private ResBean  resBean;
	/**
	 * Sent as goods_id by request "2"; it starts empty.
	 */
	private String score_Id = "";// 要兑换的商品id
	private String title = null;
	/**
	 * Grid position of the last tapped item, read by the success dialog's address button; it stays
	 * 0 until an item is tapped.
	 */
	private int postions = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.store_nursing, null);
		}
		// 缓存的view需要先从已经依附的父布局中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so the cached view is detached first; returning it
		// while still attached would make the framework throw when it adds the view again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the first request at the end of this method, so a result always finds a
		// handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:// 获取数据成功
					mProgressDialog.dismiss();
					pull_refresh_grid_store.setVisibility(View.VISIBLE);
					pull_refresh_grid_store.onRefreshComplete();
					// A null adapter means this is the first successful load.
					if (store_Adapter != null) {
						listBeaan.clear();
						// Refilled rather than reassigned, because the adapter holds the original
						// list reference.
						listBeaan.addAll(baseBean.getData().getList());						
						store_Adapter.notifyDataSetChanged();
					} else {// 第一次加载
						
						// First load: the server list becomes the backing list, and the adapter is
						// built over it.
						listBeaan = baseBean.getData().getList();
						adapterOrder();
					}
					// Reads the points total from the same response that supplied the list.
					fullData();
					break;
				case exchange_ok:// 兑换
					mProgressDialog.dismiss();
					resBean = baseBean.getData().getRes();
					
					AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
					View view=View.inflate(getActivity(), R.layout.dialog_jifen, null);
					final Button dialog_address_btn=(Button) view.findViewById(R.id.dialog_address_btn);//上门取货地址
					TextView resultTv=(TextView) view.findViewById(R.id.dialog_title);
					TextView dialog_intro=(TextView) view.findViewById(R.id.dialog_intro);//兑换结果描述
					Button dialog_exit_btn=(Button) view.findViewById(R.id.dialog_exit_btn);
					
					resultTv.setText("恭喜您，兑换成功啦！");
					// Strips any minus sign from the amount used, so "-500" displays as "500".
					dialog_intro.setText("您已支付   "+resBean.getUse().replace("-", "")+"  积分成功兑换   ，详情请查看兑换记录");
					TextView dialog_order_no = (TextView) view.findViewById(R.id.dialog_order_no);
					dialog_order_no.setText("订单流水号："+resBean.getScore_no());
					dialog_address_btn.setText("查看上门取货地址");
					final Button dialog_zhifu_btn=(Button) view.findViewById(R.id.zhifu_store_btn);
					// The pay button is hidden here; only the failure dialog shows it.
					dialog_zhifu_btn.setVisibility(View.GONE);
					dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					dialog_address_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setAction(".Score_StoreDetailActivity");
							// Passes the item from the last grid tap, using postions from
							// onItemClick.
							bundle.putSerializable("listBeaan", listBeaan.get(postions));
							intent.putExtras(bundle);
							startActivityForResult(intent, Struts.base_next);
							
						}
					});
					
					builder.setView(view);
					// The field keeps the dialog that was just shown, and every button listener
					// dismisses through it, so it must be assigned before any button can be
					// pressed.
					dialog=builder.show();

					break;
				case exchange_No:// 兑换失败
					mProgressDialog.dismiss();
					
					AlertDialog.Builder failBuilder=new AlertDialog.Builder(getActivity());
					View failView=View.inflate(getActivity(), R.layout.dialog_jifen, null);
					final Button dialog_address_btn1=(Button) failView.findViewById(R.id.dialog_address_btn);//上门取货地址
					TextView resultTv1=(TextView) failView.findViewById(R.id.dialog_title);
					TextView dialog_intro1=(TextView) failView.findViewById(R.id.dialog_intro);//兑换结果描述
					Button dialog_exit_btn1=(Button) failView.findViewById(R.id.dialog_exit_btn);
					final Button dialog_zhifu_btn1=(Button) failView.findViewById(R.id.zhifu_store_btn);
					resultTv1.setText("抱歉哦，兑换失败！");
					dialog_intro1.setText("您的积分不足，是否选择积分+现金支付方式进行兑换（100积分=1元）。");
					dialog_address_btn1.setText("返回");
					dialog_zhifu_btn1.setText("支付");
					dialog_exit_btn1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// All three buttons in the failure dialog only close it.
					dialog_zhifu_btn1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					dialog_address_btn1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					failBuilder.setView(failView);
					dialog=failBuilder.show();

					break;
				// On a failed load the list is emptied and the grid hidden. If no load has
				// succeeded yet, the adapter is null and there is nothing to clear.
				case ResultNo:// 失败
					mProgressDialog.dismiss();
					pull_refresh_grid_store.onRefreshComplete();
					if (store_Adapter != null) {
						listBeaan.clear();
						store_Adapter.notifyDataSetChanged();
					}
					pull_refresh_grid_store.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		
		// The views must be looked up before the request so the handler can use them when the
		// result arrives.
		findviewAll();
		showTipMsg("数据加载中·····");
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * Views are found through the Activity rather than rootView, so these ids must be in the
	 * activity's view hierarchy by the time onActivityCreated runs. Pulling down reloads with
	 * request "1".
	 */
	public void findviewAll() {
		title_left_btn=(Button) getActivity().findViewById(R.id.title_left_btn);
		title_text=(TextView) getActivity().findViewById(R.id.title_text);
		title_left_btn.setVisibility(View.GONE);
		title_text.setText("积分商城");
		pull_refresh_grid_store = (PullToRefreshGridView) getActivity()
				.findViewById(R.id.pull_refresh_grid_store);

		jifen_store_tv = (TextView) getActivity().findViewById(
				R.id.jifen_store_tv);
		store_score_tv = (TextView) getActivity().findViewById(R.id.store_score_tv);
		exchange_record_btn = (Button) getActivity().findViewById(
				R.id.exchange_record_btn);
		
		pull_refresh_grid_store.scrollTo(0, 0);
		pull_refresh_grid_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				requestType = "1";
				startRequestUrl();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pulling up loads nothing more and only ends the refresh animation.
				refreshView.onRefreshComplete();
			}
		});

		exchange_record_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Exchange_RecordActivity.class);
				startActivity(intent);
			}
		});
		jifen_store_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Score_RuleActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Every returning activity triggers a full reload, whatever the request code or result code,
	 * including returns from the login and detail screens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		showTipMsg("数据加载中·····");
		requestType = "1";
		startRequestUrl();
	}

	/**
	 * Opens the convert screen for one goods id; it does not change score_Id or send request "2".
	 */
	public void exchange(String Score_id) {
		//调用兑换界面
		Intent intent = new Intent();
		intent.setClass(getActivity(), StoreConvertActivity.class);
		intent.putExtra("Score_id", Score_id); // 当前商品id
		startActivity(intent);
	}

	/**
	 * The result comes back through onActivityResult, which reloads the store.
	 */
	public void GoLogin() {
		Intent intent = new Intent();
		intent.setAction(".LoginActivity");
		startActivityForResult(intent, Struts.user_login);
	}

	/**
	 * Only valid after a successful load, since it reads baseBean's data.
	 */
	public void fullData() {
		
		store_score_tv.setText(baseBean.getData().getScore());
	}

	// 显示适配器
	private void adapterOrder() {
		// The adapter receives this fragment and the shared list, so later in-place changes appear
		// after notifyDataSetChanged.
		store_Adapter = new Store_Adapter(this, getActivity(), listBeaan);
		pull_refresh_grid_store.setAdapter(store_Adapter);
		pull_refresh_grid_store
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						intent.setClass(getActivity(), Score_StoreDetailActivity.class);
						// Only the id goes to the detail screen; the position and title are kept
						// in fields.
						intent.putExtra("list_id", listBeaan.get(position).getId());
						postions = position;
						title =  listBeaan.get(position).getTitle();
						
						startActivity(intent);
						
					}

				});
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		// Any requestType other than "1" or "2" sends no request.
		switch (requestType) {
		case "1":/* 获取数据 */
			FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
			// Identifies the member from the application's logged-in user; request "2" sends the
			// same id under the name employee_id.
			formEncodingBuilder
					.add("member_id", NursingApplication.getInstance().userBean.getId());
			formEncodingBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			initData(Communication.UrlHead + "c=member&a=shopIndex", formEncodingBuilder, init_ok,
					ResultNo);
			break;
		case "2":/* 积分兑换 */
			FormEncodingBuilder exchangeBuilder = new FormEncodingBuilder();
			exchangeBuilder.add("employee_id", NursingApplication.getInstance().userBean.getId());
			exchangeBuilder.add("token", NursingApplication.getInstance().userBean.getToken());
			exchangeBuilder.add("goods_id", score_Id);
			initData(Communication.UrlHead + "c=member&a=scoreConfirm",
					exchangeBuilder, exchange_ok, exchange_No);
			break;
		default:
			break;
		}
	}

}
