/*
 * Builds drawables in code: a solid rounded rectangle of a given color, and a selector that swaps
 * drawables on press.
 */
package com.raldarix.goutrip.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成背景图片
 */
public class DrawableUtil {

	/** 指定颜色的圆角矩形 */
	public static Drawable generateDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(5);
		drawable.setColor(color);
		return drawable;
	}

	/** 按下时显示pressed，其他时候显示normal */
	public static Drawable generateSelector(Drawable pressed, Drawable normal) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches every state, so it must come after the pressed entry, or it
		// would be chosen first.
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
