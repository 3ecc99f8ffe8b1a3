// Stand-in for the Tencent Weibo SDK: the user API answers at once, on the caller's thread, with the stand-in account.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI {
	public UserAPI(AccountModel account) {
	}

	public void getUserInfo(Context context, String format, HttpCallback callback, Class<?> resultClass, int requestType) {
		try {
			JSONObject data = new JSONObject();
			data.put("openid", AuthHelper.STANDIN_OPENID);
			data.put("nick", "腾讯 用户");
			data.put("head", "http://t.example/avatar/" + AuthHelper.STANDIN_OPENID);
			JSONObject answer = new JSONObject();
			answer.put("ret", 0);
			answer.put("data", data);
			callback.onResult(new ModelResult(answer));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
