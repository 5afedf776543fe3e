// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): no QQ app here. shareToQQ keeps the
// shared Bundle in Tencent.shared (a test reads or clears it) and answers the listener as QQ does
// once the user confirms: onComplete on the main thread.
package com.tencent.tauth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	public static final List<Bundle> shared = new ArrayList<Bundle>();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		shared.add(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject());
			}
		});
	}

	// The answer is given by shareToQQ itself, so no activity result belongs to this stand-in.
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
