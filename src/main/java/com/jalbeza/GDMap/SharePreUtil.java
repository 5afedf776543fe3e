package com.jalbeza.GDMap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app (e.g. the chosen city) in one preferences file.
 */
public class SharePreUtil {

	private SharedPreferences sp;

	public SharePreUtil(Context context) {
		sp = context.getSharedPreferences("mjmh_config", Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
