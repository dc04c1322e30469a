/*
 * Converts between JSON text and Java values with Gson. fromJson parses the text into a tree, and
 * toObject walks it recursively: objects become LinkedHashTreeMap with keys in text order, arrays
 * become ArrayList, JSON null becomes null, and primitives become Boolean, Number or String.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class JsonHelper {
	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}

	/**
	 * Parses JSON text: objects at every depth become LinkedHashTreeMap, arrays ArrayList.
	 */
	public static Object fromJson(String json) {
		return toObject(JsonParser.parseString(json));
	}

	private static Object toObject(JsonElement element) {
		if (element.isJsonObject()) {
			LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), toObject(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(toObject(item));
			}
			return list;
		}
		if (element.isJsonNull()) {
			return null;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		// Numbers stay as the Number Gson gives, not Integer, so callers convert them, for example
		// with String.valueOf then Integer.parseInt.
		return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
	}
}
