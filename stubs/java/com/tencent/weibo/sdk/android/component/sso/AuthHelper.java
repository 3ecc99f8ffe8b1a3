// Stand-in for the Tencent Weibo SDK: sign-in completes at once, on the caller's thread, as one stand-in account.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import com.tencent.weibo.sdk.android.api.util.Util;

public class AuthHelper {
	public static final String STANDIN_OPENID = "0000000000000000000000000000000B";

	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static void auth(Context context, String extra) {
		WeiboToken token = new WeiboToken();
		token.accessToken = "standin-tencent-weibo-token";
		token.openID = STANDIN_OPENID;
		token.expiresIn = 7776000;
		Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
		listener.onAuthPassed("standin_user", token);
	}
}
