/*
 * Shows an edit field prefilled from the "info" extra under the "title" extra, and a click
 * branches on the "modifyType" extra ("1", "2" or "3").
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

public class ModifyActivity extends BaseActivity{
	private String modifyType="",title="",info="";
	private EditText modifyET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_nursing);
		getIntentData();
		findAllView();
	}
	private void getIntentData(){
		Intent intent = getIntent(); 
		// modifyType is read once here and selects the branch in doClick.
		modifyType=intent.getStringExtra("modifyType");
		title=intent.getStringExtra("title");
		info=intent.getStringExtra("info");
	}
	
	private void findAllView(){
		modifyET=(EditText) findViewById(R.id.modifyET);
		setTitle(title);
		modifyET.setText(info);
	}
	
	public void doClick(View v){
		switch (modifyType) {
		case "1":
			
			break;
		case "2":
			
			break;
		case "3":
			
			break;
		}
		
	}

}
