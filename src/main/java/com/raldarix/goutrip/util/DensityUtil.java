/*
 * Converts a dp length to pixels by scaling with the display density and rounding to the nearest
 * integer.
 */
package com.raldarix.goutrip.util;

import android.content.Context;

/**
 * 根据手机分辨率从dp的单位转成px
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
