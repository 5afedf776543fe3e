/*
 * Sets up a screen with the postpartum_careteclist layout and a fixed title; nothing is loaded or
 * handled here.
 */
package com.jalbeza.ui;

import android.os.Bundle;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

/**
 * 护理师列表
 * 
 */
public class Postpartum_CareTecListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postpartum_careteclist);
		this.findviewAll();
	}
	
	public void findviewAll(){
		setTitle("护理师");
	}
}
