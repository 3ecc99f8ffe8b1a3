// Stand-in for the QQ connect SDK: the user info API answers at once, on the caller's thread, with the stand-in account.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(IUiListener listener) {
		try {
			JSONObject info = new JSONObject();
			info.put("ret", 0);
			info.put("nickname", "QQ 用户");
			info.put("figureurl_qq_2", "http://qq.example/avatar/" + mToken.getOpenId() + "/100");
			listener.onComplete(info);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
