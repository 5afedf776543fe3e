/*
 * Form that adds or edits an address, with the mode chosen by the "IsAdd" extra. In edit mode the
 * passed addressBean fills the fields and its id goes with the request. Save checks that no field
 * is empty and posts the form to editAddress. On success it returns the entered address and name
 * to the caller and closes.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalbeza.bean.AddressBean;
import com.jalbeza.common.Communication;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.NursingApplication;
import com.zaldero.MJmeihu.R;

//我的地址修改界面
public class New_AdrressActivity extends BaseActivity {
	private Button save_btn;
	private final int init_ok = 1001;
	private EditText mobile_edt;
	private EditText newadd_edt, name_edt;
	/**
	 * Defaults to false, so when the extra is missing the screen is in edit mode and expects an
	 * addressBean.
	 */
	private boolean isAdd = false;
	/**
	 * Set only in edit mode and stays null when adding.
	 */
	private AddressBean addressBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Returns only the address and name (not the mobile) with RESULT_OK, taken from
				// the fields as typed.
				case init_ok:
					mProgressDialog.dismiss();
					Intent intent = new Intent();
					intent.putExtra("address", newadd_edt.getText().toString());
					intent.putExtra("name", name_edt.getText().toString());
					setResult(RESULT_OK ,intent);
					finish();
					break;

				case ResultNo:
					mProgressDialog.dismiss();
					Toast.makeText(New_AdrressActivity.this,
							baseBean.getData().getErrMsg(), Toast.LENGTH_LONG)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Order matters: views must exist before fullData writes to them, and getIntentData must
		// set isAdd and addressBean before fullData reads them.
		findviewall();
		getIntentData();
		fullData();
	}

	/**
	 * 填充
	 */
	private void fullData() {
		// In add mode the fields start empty.
		if(!isAdd ){
			newadd_edt.setText(addressBean.getAddress());
			name_edt.setText(addressBean.getName());
			mobile_edt.setText(addressBean.getMobile());
		}
	}
	
	

	/**
	 * 接受数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		isAdd = intent.getBooleanExtra("IsAdd", false);
		if(!isAdd){
			addressBean = (AddressBean) intent.getSerializableExtra("addressBean");
		}
	}

	public void findviewall() {
		setTitle("新建地址");
		save_btn = (Button) findViewById(R.id.save_btn);
		newadd_edt = (EditText) findViewById(R.id.newadd_edt);
		name_edt = (EditText) findViewById(R.id.name_edt);
		mobile_edt = (EditText) findViewById(R.id.mobile_edt);

	}

	@SuppressWarnings("deprecation")
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// Checks the address, then the name, then the mobile. The first empty field shows a
			// toast and no request is sent. Only an exactly empty string is rejected.
			if (newadd_edt.getText().toString().equals("")) {
				Toast.makeText(New_AdrressActivity.this, "请填写详细地址",
						Toast.LENGTH_SHORT).show();
			} else if (name_edt.getText().toString().equals("")) {
				Toast.makeText(New_AdrressActivity.this, "请填写姓名",
						Toast.LENGTH_SHORT).show();
			} else if (mobile_edt.getText().toString().equals("")) {
				Toast.makeText(New_AdrressActivity.this, "请填写联系方式",
						Toast.LENGTH_SHORT).show();
			} else {
				requestType="1";
				startRequestUrl();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void startRequestUrl() {
		super.startRequestUrl();
		switch (requestType) {
		case "1":
			FormEncodingBuilder builder = new FormEncodingBuilder();
			// Only edit mode sends the id field. Both modes use the same editAddress endpoint and
			// the same other fields.
			if(!isAdd){
				showTipMsg("修改中.....");
				builder.add("id", addressBean.getId());
			}else{
				showTipMsg("添加中.....");
			}
			builder.add("member_id", NursingApplication.getInstance().userBean
					.getId());
			builder.add("token",
					NursingApplication.getInstance().userBean.getToken());
			builder.add("address", newadd_edt.getText().toString());
			builder.add("name", name_edt.getText().toString());
			builder.add("mobile", mobile_edt.getText().toString());
			// Success comes back as init_ok and failure as ResultNo, which shows the server's
			// error message.
			initData(Communication.UrlHead + "c=Member&a=editAddress", builder, init_ok,
					ResultNo);
			break;
		default:
			break;
		}
	
	}

}
