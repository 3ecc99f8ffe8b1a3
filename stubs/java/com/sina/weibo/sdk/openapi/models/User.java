// Stand-in for the Sina Weibo SDK: a user as the user API returns it.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String name;
	public String profile_image_url;

	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			user.id = json.optString("id", "");
			user.name = json.optString("name", "");
			user.profile_image_url = json.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
