// Stand-in for the Tencent Weibo SDK: the token a sign-in gives.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	public String openID;
	public long expiresIn;
}
