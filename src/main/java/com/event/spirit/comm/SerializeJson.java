/*
 * Copies an org.json array of objects into a list of key-to-value HashMaps, one per array element,
 * in array order.
 */
package com.event.spirit.comm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerializeJson {

	/**
	 * One HashMap per JSON object of the array, its values as org.json gives them.
	 */
	public static ArrayList<Object> parseCollection(JSONArray ja, Class<?> collectionClass,
			Class<?> elementClass) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values are copied as org.json returns them, so nested objects stay JSONObject or
				// JSONArray and a JSON null stays JSONObject.NULL.
				map.put(key, jo.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
