/*
 * Builds entity instances from JSON text by reflection: both public methods parse the text, then
 * pass each JSON object to fill, which creates the entity and writes each non-null key into it.
 * value decides the Java form of each value, so only boolean and int targets get typed values and
 * every other target gets the value's text. Nested objects and arrays therefore need a second call
 * to one of these methods.
 */
package com.brivaria.glyapp.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析：按 set<Key> 方法或同名字段填充实体，嵌套的对象/数组以JSON文本存入
 */
public class JsonPaser {

	/** 解析JSON对象，无法解析时返回null */
	public static <T> T getObjectDatas(Class<T> clazz, String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			// Any failure is caught below and turns into null. This covers a class with no
			// no-argument constructor and a setter whose parameter type cannot take a String.
			return fill(clazz, new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解析JSON数组，无法解析时返回空集合 */
	public static <T> List<T> getArrayDatas(Class<T> clazz, String jsonArray) {
		List<T> list = new ArrayList<T>();
		if (jsonArray == null || jsonArray.trim().length() == 0) {
			return list;
		}
		try {
			// One bad element stops the loop, but elements parsed before it stay in the list; for
			// example, a failure at index 2 returns the first two.
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				list.add(fill(clazz, array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static <T> T fill(Class<T> clazz, JSONObject jo) throws Exception {
		Constructor<T> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		T object = constructor.newInstance();
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (jo.isNull(key)) {
				continue;
			}
			// For example, the key "price" maps to the setter name "setPrice".
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			Method method = null;
			// getMethods covers public methods, inherited ones included. The first method with a
			// matching name and one parameter wins, so with overloaded setters the chosen one
			// depends on reflection order.
			for (Method m : clazz.getMethods()) {
				if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
					method = m;
					break;
				}
			}
			if (method != null) {
				method.invoke(object, value(method.getParameterTypes()[0], jo, key));
				continue;
			}
			// Without a setter, only a field declared on clazz itself is found, not one inherited
			// from a superclass; an unknown key is skipped silently.
			try {
				Field field = clazz.getDeclaredField(key);
				field.setAccessible(true);
				field.set(object, value(field.getType(), jo, key));
			} catch (NoSuchFieldException e) {
				// 实体中没有这个属性
			}
		}
		return object;
	}

	private static Object value(Class<?> type, JSONObject jo, String key) throws JSONException {
		if (type == boolean.class) {
			return jo.optBoolean(key);
		}
		if (type == int.class) {
			return jo.optInt(key);
		}
		// A string value comes back as itself and nested JSON as its text; for example, {"a":1}
		// becomes the string {"a":1}.
		return jo.get(key).toString();
	}
}
