package com.event.spirit.comm;

import android.content.Context;

/**
 * Static wrappers over SharePersistentBase. The save methods drop its commit result, so a failed
 * write goes unnoticed.
 */
public class SharePersistentUtilss {
	 public static void saveSharePersistent(Context context, String key, String value){
		 SharePersistentBase mSharePersistentBase = SharePersistentBase.getInstance();
		 mSharePersistentBase.put(context, key, value);
	 }
	 
	 public static void saveSharePersistent(Context context, String key, long value){
		 SharePersistentBase mSharePersistentBase = SharePersistentBase.getInstance();
		 mSharePersistentBase.put(context, key, value);
	 }

	 public static String getSharePersistent(Context context,String key){
		 SharePersistentBase mSharePersistentBase = SharePersistentBase.getInstance();
		 return mSharePersistentBase.get(context, key);
	 }
	 public static Long getSharePersistentLong(Context context,String key){
		 SharePersistentBase mSharePersistentBase = SharePersistentBase.getInstance();
		 // Boxed from a primitive, so it is never null. A missing key gives 0.
		 return mSharePersistentBase.getLong(context, key);
	 }
	
	 public static void clearSharePersistent(Context context,String key){
		 SharePersistentBase mSharePersistentBase = SharePersistentBase.getInstance();
		 mSharePersistentBase.clear(context,key);
	 }

}
