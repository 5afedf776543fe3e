/*
 * Shows the fixed service-promise layout under its title; it keeps no state, sends no requests and
 * handles no clicks.
 */
package com.jalbeza.ui;

import android.os.Bundle;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

public class PromiseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promise_nursing);
		setTitle("服务承诺");
	}

	

}
