// Stand-in for the Sina Weibo SDK: sign-in completes at once, on the caller's thread, as one stand-in account.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class WeiboAuth {
	public static final String STANDIN_UID = "2000000001";

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", STANDIN_UID);
		values.putString("access_token", "standin-weibo-token");
		values.putString("expires_in", "7776000");
		listener.onComplete(values);
	}
}
