// Stand-in for the Tencent XG push SDK: registers nothing, keeps the tags it is given and logs each change.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class XGPushManager {
	private static final String TAG = "XGPushManager";
	private static final Set<String> tags = new LinkedHashSet<String>();

	public static void registerPush(Context context) {
		Log.i(TAG, "registerPush");
	}

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}

	public static void setPushNotificationBuilder(Context context, int notificationBuilderId,
			XGBasicPushNotificationBuilder builder) {
		Log.i(TAG, "setPushNotificationBuilder " + notificationBuilderId);
	}

	public static void setTag(Context context, String tagName) {
		tags.add(tagName);
		Log.i(TAG, "setTag " + tagName + " -> " + tags);
	}

	public static void deleteTag(Context context, String tagName) {
		tags.remove(tagName);
		Log.i(TAG, "deleteTag " + tagName + " -> " + tags);
	}

	// The tags set so far (the live set).
	public static Set<String> getTags() {
		return tags;
	}
}
