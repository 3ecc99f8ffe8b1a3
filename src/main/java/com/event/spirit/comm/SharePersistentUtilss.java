/*
 * Static shortcuts to the SharePersistentBase singleton that drop its boolean commit results, so a
 * failed write or removal is not reported to callers.
 */
package com.event.spirit.comm;

import android.content.Context;

public class SharePersistentUtilss {
	 public static void saveSharePersistent(Context context, String key, String value){
		 SharePersistentBase.getInstance().put(context, key, value);
	 }
	 
	 public static void saveSharePersistent(Context context, String key, long value){
		 SharePersistentBase.getInstance().put(context, key, value);
	 }

	 public static String getSharePersistent(Context context,String key){
		 return SharePersistentBase.getInstance().get(context, key);
	 }
	 public static Long getSharePersistentLong(Context context,String key){
		 // Autoboxes the primitive from getLong, so the result is never null and is 0 for a
		 // missing key.
		 return SharePersistentBase.getInstance().getLong(context, key);
	 }
	
	 public static void clearSharePersistent(Context context,String key){
		 SharePersistentBase.getInstance().clear(context,key);
	 }

}
