// Stand-in for the Sina Weibo SDK: the user API answers at once, on the caller's thread, with the stand-in account.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("name", "微博 用户");
			user.put("profile_image_url", "http://weibo.example/avatar/" + uid + ".jpg");
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
