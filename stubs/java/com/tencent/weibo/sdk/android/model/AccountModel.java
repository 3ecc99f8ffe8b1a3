// Stand-in for the Tencent Weibo SDK: the account an API call is made for; the stand-in API needs nothing from it.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	public AccountModel(String accessToken) {
	}
}
