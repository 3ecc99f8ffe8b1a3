// Stand-in for the QQ connect SDK: the sign-in state of one app id.
package com.tencent.connect.auth;

public class QQToken {
	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;
	private long mExpireTime;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	// expiresIn is in seconds, as the sign-in answer gives it.
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpireTime;
	}
}
