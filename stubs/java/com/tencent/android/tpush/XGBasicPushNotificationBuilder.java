// Stand-in for the Tencent XG push SDK: the look of push notifications; nothing is shown, so nothing is kept.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGBasicPushNotificationBuilder {
	public XGBasicPushNotificationBuilder setIcon(int icon) {
		return this;
	}

	public XGBasicPushNotificationBuilder setSound(Uri sound) {
		return this;
	}

	public XGBasicPushNotificationBuilder setDefaults(int defaults) {
		return this;
	}

	public XGBasicPushNotificationBuilder setFlags(int flags) {
		return this;
	}
}
