// Stand-in for the QQ connect SDK: every instance of one app id shares that app id's sign-in state.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QQAuth {
	private static final Map<String, QQToken> tokens = new HashMap<String, QQToken>();

	private final QQToken mToken;

	private QQAuth(QQToken token) {
		mToken = token;
	}

	public static synchronized QQAuth createInstance(String appId, Context context) {
		QQToken token = tokens.get(appId);
		if (token == null) {
			token = new QQToken(appId);
			tokens.put(appId, token);
		}
		return new QQAuth(token);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
