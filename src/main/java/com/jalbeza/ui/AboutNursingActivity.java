/*
 * Shows the about screen with the app's installed version, read from the package manager for its
 * own package and displayed as name(code), e.g. 2.1(21).
 */
package com.jalbeza.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldero.MJmeihu.BaseActivity;
import com.zaldero.MJmeihu.R;

public class AboutNursingActivity extends BaseActivity {
	private TextView code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_nursing);
		setTitle("关于我们");
		PackageManager packageManager = getPackageManager();
        try {
			 PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0); 
			 String curVersionName = packInfo.versionName; 
			 int curVersionCode = packInfo.versionCode;
			 code = (TextView) findViewById(R.id.code);
		     code.setText(curVersionName+"("+curVersionCode+")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
