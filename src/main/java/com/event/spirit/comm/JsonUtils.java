/*
 * Converts between JSON text and Java objects with Gson, building a fresh Gson from getGson on
 * every call so all conversions share the same settings.
 */
package com.event.spirit.comm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
	private JsonUtils() {
	}

	/**
	 * 将对象转换为json格式
	 * 
	 * @param object
	 *            bean对象
	 * @return json字符串
	 */
	public static String toJson(Object object) {
		return getGson().toJson(object);
	}

	/**
	 * 将json字符串转换为map对象
	 */
	public static Map<String, Object> toMap(String jsonString) {
		return getGson().fromJson(jsonString,
				new TypeToken<HashMap<String, Object>>() {
				}.getType());
	}

	/**
	 * 将json字符串转换为list对象
	 */
	public static ArrayList<HashMap<String, Object>> toArray(String jsonString) {
		return getGson().fromJson(jsonString,
				new TypeToken<ArrayList<HashMap<String, Object>>>() {
				}.getType());
	}

	/**
	 * 获取Collection类型的json数据
	 * 
	 * @return Collection<T>
	 */
	public static <T> Collection<T> toCollection(String json) {
		// The type token is Collection<Object>, so T plays no part in parsing; elements are
		// whatever the Object adapter produces, returned through an unchecked cast.
		return getGson().fromJson(json, new TypeToken<Collection<Object>>() {
		}.getType());
	}

	/**
	 * 实例化Gson对象
	 */
	private static Gson getGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Every value declared as Object, including the map values and list elements above, is
		// read through NaturalDeserializer.
		gsonBuilder.registerTypeAdapter(Object.class,
				new NaturalDeserializer());
		// Long values serialize as JSON strings, so 5L is written as "5" rather than 5.
		gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
		return gsonBuilder.create();
	}

}
