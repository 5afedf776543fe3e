/*
 * Shows a fixed technician detail layout and nothing more; it reads no intent data and makes no
 * requests.
 */
package com.jalbeza.ui;

import android.os.Bundle;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

/**
 * 技师详情页面
 * 
 * 
 */
public class Technician_DetailActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technician_detail_test);

	}
}
