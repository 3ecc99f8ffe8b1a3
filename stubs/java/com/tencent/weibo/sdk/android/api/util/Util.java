// Stand-in for the Tencent Weibo SDK: app config from config.properties beside this class, and the stored sign-in values.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Keeps strings in one private preferences file, where a key never saved reads as empty, and turns
 * config I/O errors into unchecked exceptions.
 */
public class Util {
	private static final String PREFS = "tencent_weibo_standin";

	public static Properties getConfig() {
		Properties config = new Properties();
		try {
			InputStream in = Util.class.getResourceAsStream("config.properties");
			try {
				config.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return config;
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
