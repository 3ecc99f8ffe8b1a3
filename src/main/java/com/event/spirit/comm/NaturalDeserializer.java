/*
 * Gson deserializer that turns any JSON tree into plain Java values by recursing through arrays
 * and objects, passing the same type and context down to every child.
 */
package com.event.spirit.comm;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects become maps, arrays lists, and primitives String, Number or Boolean.
 */
public class NaturalDeserializer implements JsonDeserializer<Object> {

	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if (json.isJsonNull()) {
			return null;
		} else if (json.isJsonPrimitive()) {
			JsonPrimitive p = json.getAsJsonPrimitive();
			if (p.isBoolean()) {
				return p.getAsBoolean();
			} else if (p.isString()) {
				return p.getAsString();
			}
			// Any primitive that is neither boolean nor string is a number, returned as Gson's
			// Number; read it with intValue or doubleValue rather than casting to a specific
			// class.
			return p.getAsNumber();
		} else if (json.isJsonArray()) {
			List<Object> list = new ArrayList<Object>();
			for (JsonElement e : (JsonArray) json) {
				list.add(deserialize(e, typeOfT, context));
			}
			return list;
		}
		// Only objects reach this point, and the HashMap drops the key order of the source.
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
			map.put(e.getKey(), deserialize(e.getValue(), typeOfT, context));
		}
		return map;
	}
}
