/*
 * Reads and writes typed values and string lists in the private preferences file named config,
 * going through the application context so any Context argument reaches the same file.
 */
package com.raldarix.goutrip.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，全部数据存在同一个文件config中
 */
public class SPUtils {

	private static final String NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the caller waits until the value is saved.
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	/** 读取字符串集合（按保存时的顺序），没有保存过时返回defValue */
	public static ArrayList<String> getList(Context context, String key, ArrayList<String> defValue) {
		// A list is stored as one JSON array string under its key.
		String json = getSp(context).getString(key, null);
		if (json == null) {
			return defValue;
		}
		// A new list is built on each call, so changing it does not touch the stored data until
		// putList is called.
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Bad JSON is printed, and whatever entries were read before the error are returned.
			e.printStackTrace();
		}
		return list;
	}

	/** 保存字符串集合，list为null时删除 */
	public static void putList(Context context, String key, List<String> list) {
		// Passing null to putString removes the key, so a later getList returns its defValue.
		putString(context, key, list == null ? null : new JSONArray(list).toString());
	}
}
