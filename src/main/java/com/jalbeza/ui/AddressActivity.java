/*
 * Lists the member's saved addresses and lets them add, edit, delete or mark one as default. Every
 * server call goes through initData with a success message code and ResultNo, and the handler
 * reacts to that code by reading the reply from baseBean. requestType selects the call
 * startRequestUrl makes: "1" loads a page of the list, "2" deletes and "3" sets the default. When
 * started with IsUsed true, tapping a row returns that address to the caller.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalbeza.adapter.AddressAdapter;
import com.jalbeza.bean.AddressBean;
import com.jalbeza.common.Communication;
import com.jalbeza.common.Struts;
import com.jalbeza.widget.AutoRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

import java.util.List;

public class AddressActivity extends BaseActivity {
	/**
	 * Message codes the handler switches on; they must differ from each other and from ResultNo
	 * and MoreResultNo, which this class does not declare.
	 */
	private final int init_ok = 1001;
	private final int more_ok = 1002;
	private final int delete_ok = 1003;
	private final int default_ok = 3001;

	private AutoRefreshListView addressList;
	private AddressAdapter addressAdapter;

	private List<AddressBean> addressBeans;
	/**
	 * Sent as the p parameter; reset to 0 before reloading after an add or edit, so the list
	 * starts over from the first page.
	 */
	private int page = 0;
	private String address_id;
	/**
	 * Index of the row being deleted, kept until the reply arrives so that delete_ok removes the
	 * same row.
	 */
	private int deleteposition;
	/**
	 * True means this screen is being used to pick an address for the caller.
	 */
	private boolean IsUsed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_nursing);
		findAllView();
		showTipMsg("数据加载中.....");

		// The handler is assigned before the first request in onCreate, so the first reply always
		// has a handler to reach; it runs on the thread that created it, here the main thread, so
		// it may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case init_ok:
					// The first page replaces the list and builds a new adapter around it.
					addressBeans = baseBean.getData().getMemberAddress();
					adapterAddress();
					mProgressDialog.dismiss();
					break;
				case more_ok:
					// Later pages are appended, so addressBeans and the adapter must already exist
					// from init_ok.
					addressBeans.addAll(baseBean.getData().getMemberAddress());
					addressAdapter.notifyDataSetChanged();
					addressList.onRefreshFinished(true);
					break;
				case delete_ok:
					// Removes by the stored index; if the list changes between the delete request
					// and this reply, a different row is removed.
					addressBeans.remove(deleteposition);
					addressAdapter.notifyDataSetChanged();
					mProgressDialog.dismiss();
					break;
				case default_ok:
					Toast.makeText(AddressActivity.this, "设置成功",
							Toast.LENGTH_LONG).show();
					// After a default is set, the list is fetched again for the current page.
					requestType = "1";
					startRequestUrl();
					break;
				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(AddressActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				case MoreResultNo:
					addressList.onRefreshFinished(false);
					Toast.makeText(AddressActivity.this, "无更多数据",
							Toast.LENGTH_LONG).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		getIntentData();
		findAllView();
		requestType = "1";
		startRequestUrl();
	}

	private void getIntentData() {
		IsUsed = getIntent().getBooleanExtra("IsUsed", false);
	}

	private void findAllView() {
		setTitle("地址列表");
		addressList = (AutoRefreshListView) findViewById(R.id.addressList);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.RLBtn:
			Intent intent = new Intent();
			intent.setAction(".New_AdrressActivity");
			intent.putExtra("IsAdd", true);
			startActivityForResult(intent, Struts.use_address);
			break;
		}
	}

	private void adapterAddress() {
		addressAdapter = new AddressAdapter(this, addressBeans);
		addressList.setAdapter(addressAdapter);
		// Item clicks are wired only in pick mode; otherwise tapping a row does nothing here.
		if (IsUsed == true) {
			addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("address",
							addressBeans.get(position - 1));
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	/**
	 * Sends the delete as a form POST carrying the address id, member id and token; the row leaves
	 * the list only when delete_ok arrives.
	 */
	public void deleteAdress(int position) {
		showTipMsg("删除中.....");
		deleteposition = position;
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
		formEncodingBuilder.add("id", addressBeans.get(position).getId());
		formEncodingBuilder.add("member_id",
				NursingApplication.getInstance().userBean.getId());
		formEncodingBuilder.add("token",
				NursingApplication.getInstance().userBean.getToken());
		initData(Communication.UrlHead + "c=Member&a=delAddress",
				formEncodingBuilder, delete_ok, ResultNo);
	}

	public void modifyAdress(int position) {

		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		intent.setAction(".New_AdrressActivity");
		intent.putExtra("IsAdd", false);
		bundle.putSerializable("addressBean", addressBeans.get(position));
		intent.putExtras(bundle);
		startActivityForResult(intent, Struts.modify_address);
	}

	public void defaultAddress(int position) {
		// Stores the id for requestType "3", which startRequestUrl reads when it builds the form.
		address_id = addressBeans.get(position).getId().toString();
		showTipMsg("设置中·····");
		requestType = "3";
		startRequestUrl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add (use_address) and edit (modify_address) both trigger the same reload from page 0,
		// and only when the child returns RESULT_OK; a cancelled child leaves the list unchanged.
		switch (requestCode) {
		case Struts.use_address:
			// 新建地址
			if (resultCode == RESULT_OK) {
				showTipMsg("更新中.....");
				requestType = "1";
				page = 0;
				startRequestUrl();
			}
			break;
		case Struts.modify_address:
			// 修改地址
			if (resultCode == RESULT_OK) {
				showTipMsg("更新中.....");
				requestType = "1";
				page = 0;
				startRequestUrl();
			}
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		// Type "1" is a GET with the credentials in the query, and for page 0 the URL ends with
		// &p=0. Types "2" and "3" POST the id, member_id and token as a form.
		FormEncodingBuilder formEncodingBuilder = null;
		switch (requestType) {
		case "1":
			initData(Communication.UrlHead + "c=Member&a=address"
					+ "&member_id="
					+ NursingApplication.getInstance().userBean.getId()
					+ "&token="
					+ NursingApplication.getInstance().userBean.getToken()
					+ "&p=" + page, init_ok, ResultNo);

			break;
		case "2":
			formEncodingBuilder = new FormEncodingBuilder();
			// Reads deleteposition, so it must already hold a valid index into addressBeans before
			// type "2" runs.
			formEncodingBuilder.add("id", addressBeans.get(deleteposition)
					.getId());
			formEncodingBuilder.add("member_id",
					NursingApplication.getInstance().userBean.getId());
			formEncodingBuilder.add("token",
					NursingApplication.getInstance().userBean.getToken());
			initData(Communication.UrlHead + "c=Member&a=delAddress",
					formEncodingBuilder, delete_ok, ResultNo);
			break;
		case "3":
			formEncodingBuilder = new FormEncodingBuilder();
			formEncodingBuilder.add("id", address_id);
			formEncodingBuilder.add("member_id",
					NursingApplication.getInstance().userBean.getId());
			formEncodingBuilder.add("token",
					NursingApplication.getInstance().userBean.getToken());
			initData(Communication.UrlHead + "c=Member&a=setMasterAddress",
					formEncodingBuilder, default_ok, ResultNo);
			break;
		default:
			break;
		}

	}
}
