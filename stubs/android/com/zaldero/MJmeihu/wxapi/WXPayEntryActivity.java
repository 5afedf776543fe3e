// Stand-in for the Ping++ payment screen that the app starts as <package>.wxapi.WXPayEntryActivity
// (with the charge in "com.pingplusplus.android.PaymentActivity.CHARGE"): a billing stand-in that
// takes no money. It answers at once with RESULT_OK and pay_result "fail" (error_msg, extra_msg),
// unless a test has called answerForTest(...) for the next answer. On "success" it tells the app's server
// that the charge is paid, as the provider's webhook would (c=Pay&a=webhook, the charge as given).
package com.zaldero.MJmeihu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalbeza.common.Communication;
import com.squareup.okhttp.FormEncodingBuilder;

public class WXPayEntryActivity extends Activity {

	private static String nextPayResult;

	// For tests only: the pay_result (e.g. "success") of the next answer; nothing in the app calls it.
	public static void answerForTest(String payResult) {
		nextPayResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payResult = nextPayResult != null ? nextPayResult : "fail";
		nextPayResult = null;
		if ("success".equals(payResult)) {
			Communication.showResultWithOkHttpPost(Communication.UrlHead + "c=Pay&a=webhook", new FormEncodingBuilder()
					.add("charge", getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")));
		}
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		data.putExtra("error_msg", "success".equals(payResult) ? "" : "unpaid");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
