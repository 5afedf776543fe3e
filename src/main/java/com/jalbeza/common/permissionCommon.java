/*
 * Reports whether the CALL_PHONE permission is granted, asking the package manager about a fixed
 * package name rather than the running app's own package.
 */
package com.jalbeza.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class permissionCommon {
	/**
	 * 判断是否有拨号权限
	 * @param context
	 */
	public  static boolean IsCallPermission(Activity context){
		return PackageManager.PERMISSION_GRANTED ==context.getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, "com.zaldero.MJmeihu");
	}
}
