// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): no WeChat app here.
// The api it makes keeps each request in WXAPIFactory.sent (a test reads or clears it) and accepts
// it (sendReq returns true), as WeChat does when the user confirms.
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				sent.add(req);
				return true;
			}
		};
	}
}
