/*
 * Reads display metrics; dip2px rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5 +
 * 0.5, which is 5.
 */
package com.raldarix.goutrip.util;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenTool {

	/** dip转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
