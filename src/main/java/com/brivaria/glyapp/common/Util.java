/*
 * Wraps one Context so callers can read and write string preferences through SPUtils without
 * passing a Context each time, and adds a static toast helper.
 */
package com.brivaria.glyapp.common;

import android.content.Context;

import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;

/**
 * 通用工具：与SPUtils使用同一个SharedPreferences文件
 */
public class Util {

	private Context context;

	public Util(Context context) {
		this.context = context;
	}

	public void saveToSp(String key, String value) {
		SPUtils.putString(context, key, value);
	}

	public String getFromSp(String key, String defValue) {
		return SPUtils.getString(context, key, defValue);
	}

	public static void showMsg(Context context, String msg) {
		ToastUtils.showToast(context, msg);
	}
}
