/*
 * Shows the fixed disclaimer layout under the title 责任免除, with no data or actions.
 */
package com.jalbeza.ui;

import android.os.Bundle;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

/**
 * 责任免除
 */
public class DutyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_nursing);
		setTitle("责任免除");
	}
}
