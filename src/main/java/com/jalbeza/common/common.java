/*
 * Small static helpers shared by the screens: short and long toasts, an 11-digit mobile number
 * check, screen size lookups, and a helper that starts an activity by action string and waits for
 * its result.
 */
package com.jalbeza.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class common {
	private boolean isServiceRunning(String Package) {
		return false;
	}
	public static void showToastShort (Context cx, String Msg){
		Toast.makeText(cx, Msg, Toast.LENGTH_SHORT).show();
	}
	public static void showToastLong (Context cx, String Msg){
		Toast.makeText(cx, Msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 电话号正则表达
	 */
	public static boolean isMobileNO(String number) {
		// matches() must cover the whole string, so this accepts exactly 11 digits starting with 1
		// and then 3–9: 13812345678 passes, while 12812345678 and any 12-digit number fail.
		String reg = "[1][3456789]\\d{9}";
		// Null or empty input returns false before matches() is reached, since matches() would
		// throw on null.
		if (TextUtils.isEmpty(number)) {
			return false;
		} else {
			return number.matches(reg);
		}
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getWindowHeight(Context cx) {
		// cx must be an Activity; any other Context fails this cast with ClassCastException.
		WindowManager wm = ((Activity) cx).getWindowManager();
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getWindowWidth(Context cx) {
		WindowManager wm = ((Activity) cx).getWindowManager();
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	/**
	 * 
	 * 跳转
	 */
	 public static void startActivityWithResult(Activity cxt,String action,int requestCode) {
	 	// Only the action is set, so some activity must declare an intent filter for that action;
	 	// the requestCode comes back in the caller's onActivityResult.
	 	Intent intent = new Intent();
	 	intent.setAction(action);
	 	cxt.startActivityForResult(intent, requestCode);
     }
}
