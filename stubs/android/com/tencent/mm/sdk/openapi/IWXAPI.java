// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI): sends a request to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean sendReq(SendMessageToWX.Req req);
}
