// Stand-in for the QQ connect SDK: sign-in completes at once, on the caller's thread, as one stand-in account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String STANDIN_OPENID = "0000000000000000000000000000000A";

	private final QQAuth mQQAuth;

	private Tencent(String appId, Context context) {
		mQQAuth = QQAuth.createInstance(appId, context);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/**
	 * The activity and scope are ignored here, and no sign-in screen is shown, unlike the QQ SDK,
	 * which starts its sign-in screen from the activity and asks for the scope's permissions.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		QQToken token = mQQAuth.getQQToken();
		token.setOpenId(STANDIN_OPENID);
		token.setAccessToken("standin-qq-token", "7776000");
		try {
			JSONObject response = new JSONObject();
			response.put("ret", 0);
			response.put("openid", token.getOpenId());
			response.put("access_token", token.getAccessToken());
			response.put("expires_in", "7776000");
			listener.onComplete(response);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
