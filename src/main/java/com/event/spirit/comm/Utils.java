package com.event.spirit.comm;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;

public class Utils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The text in UTF-8 form: same characters, not URL-encoded.
	 */
	public static String codeUTF8(String str) {
		if (str == null) {
			return null;
		}
		return new String(str.getBytes(UTF8), UTF8);
	}

	public static int getMonth() {
		return DateFormatUtils.getCurrentMonth();
	}

	/**
	 * A fraction such as "0.25" as a whole percentage, "25%".
	 */
	public static String getPercentage(String fraction) {
		return Math.round(Double.parseDouble(fraction) * 100) + "%";
	}
}
