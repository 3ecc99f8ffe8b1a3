/*
 * Stores string and long values in one private SharedPreferences file, ANDROID_SPIRIT, through a
 * lazily created singleton with no state of its own. Each call looks the file up again from the
 * Context passed in.
 */
package com.event.spirit.comm;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePersistentBase {
	private static SharePersistentBase instance;
	private static final String FILE_NAME="ANDROID_SPIRIT";

	private SharePersistentBase() {

	}
  
	public static SharePersistentBase getInstance() {
		if (instance == null) {
			instance = new SharePersistentBase();
		}
		return instance;
	} 
	public boolean put(Context context,String key, String value) {
		// commit writes synchronously and returns whether the write succeeded.
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
		
	}
	/**
	 * Strings and longs share one key space, so reading a key with the other type's getter throws
	 * ClassCastException.
	 */
	public boolean put(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
		
	}

	public String get(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key returns the empty string, so a stored "" cannot be told apart from an
		// absent key.
		return settings.getString(key, "");
	}
	public long getLong(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as 0.
		return settings.getLong(key, 0);
	} 
	public boolean clear(Context context,String key) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Removes only this key and returns whether the commit succeeded.
		return settings.edit().remove(key).commit();
	}

}
