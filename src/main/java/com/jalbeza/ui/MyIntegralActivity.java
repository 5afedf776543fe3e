/*
 * Shows a points value passed in by the caller and opens screens with the points details and the
 * points rules.
 */
package com.jalbeza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

//我的积分页面
public class MyIntegralActivity extends BaseActivity {
	private Intent intent;
	private String Integral;
	private TextView integral_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegral_nursing);
		intent = getIntent();
		// The value is put on screen as given, with no parsing or formatting.
		Integral = intent.getStringExtra("Integral");
		findviewAll();
	}

	private void findviewAll() {
		setTitle("我的积分");
		integral_tv = (TextView) findViewById(R.id.integral_tv);
		integral_tv.setText(Integral);
	}

	@SuppressWarnings("deprecation")
	public void doClick(View v){
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.add_integral_rl:
			intent.setClass(MyIntegralActivity.this, IntegralDetailActivity.class);
			intent.putExtra("status_id", "1");
			startActivity(intent);
			break;
		case R.id.cut_integral_rl:
			intent.setClass(MyIntegralActivity.this, IntegralDetailActivity.class);
			intent.putExtra("status_id", "2");
			startActivity(intent);
			break;
		case R.id.integral_rule_rl:
			intent.setClass(MyIntegralActivity.this, Score_RuleActivity.class);
			startActivity(intent);
			break;
		}
	}
}
