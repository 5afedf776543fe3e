/*
 * Shows the service contract screen by setting its layout and title, with no requests or other
 * behavior.
 */
package com.jalbeza.ui;

import android.os.Bundle;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

public class Service_ContractActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicecontract_nursing);
		findviewAll();
	}
	public  void   findviewAll()
	{
		setTitle("服务合同");
	}
}
