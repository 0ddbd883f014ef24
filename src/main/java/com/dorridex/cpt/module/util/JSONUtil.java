/*
 * Turns JSON text into plain Java collections by walking the parsed value recursively.
 */
package com.dorridex.cpt.module.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 把 JSON 文本转成 ArrayList / HashMap：数组为 ArrayList&lt;Object&gt;，对象为
 * HashMap&lt;String,Object&gt;，层层如此；字符串、数字、布尔原样，null 为 null。
 */
public class JSONUtil {

	public static Object parseJsonResponse(String json) throws JSONException {
		if (json == null) {
			// Null input is rejected with a JSONException instead of a NullPointerException.
			throw new JSONException("no json text");
		}
		// nextValue reads only the first JSON value in the text.
		return convert(new JSONTokener(json).nextValue());
	}

	private static Object convert(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// Elements are converted in order, so nested arrays and objects become lists and
				// maps too.
				list.add(convert(array.get(i)));
			}
			return list;
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		// JSONObject.NULL is turned into a Java null, so a map can hold a key whose value is null.
		if (value == JSONObject.NULL) {
			return null;
		}
		// Strings, numbers and booleans pass through as they are: {"a":[1,"x"]} becomes a map
		// whose key "a" holds a list of 1 and "x".
		return value;
	}
}
