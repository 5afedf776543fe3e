// Stand-in for the QQ open SDK (com.tencent.connect.share.QQShare): the Bundle keys and share types
// the app uses (the same literal keys the app also writes by hand: "title", "req_type", ...).
package com.tencent.connect.share;

public class QQShare {

	public static final int SHARE_TO_QQ_TYPE_AUDIO = 2;
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
	public static final String SHARE_TO_QQ_APP_NAME = "appName";
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final String SHARE_TO_QQ_EXT_INT = "cflag";
	public static final String SHARE_TO_QQ_AUDIO_URL = "audio_url";
}
