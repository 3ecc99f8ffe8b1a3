// Stand-in for the Sina Weibo SDK: the access token of a signed-in account.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Expiry is stored as absolute milliseconds (now plus expires_in times 1000), and a session is
 * valid while the token is non-empty and not yet expired.
 */
public class Oauth2AccessToken {
	private String mUid = "";
	private String mAccessToken = "";
	private long mExpiresTime = 0;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(bundle.getString("uid"));
		token.setToken(bundle.getString("access_token"));
		token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(bundle.getString("expires_in")) * 1000);
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getToken() {
		return mAccessToken;
	}

	public void setToken(String token) {
		mAccessToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
