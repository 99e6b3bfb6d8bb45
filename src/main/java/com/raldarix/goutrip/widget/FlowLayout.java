/*
 * Arranges children in rows that wrap. onMeasure measures each child at most the inner width, then
 * runs placeChildren without placing to get the height; onLayout runs it again to place the
 * children, so both passes share one wrapping rule.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {
	// 子View之间的横向和纵向间距(px)
	private static final int SPACING = 15;

	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, placeChildren(width, false));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(r - l, true);
	}

	/**
	 * 按行排列子View，layout为true时同时摆放，返回所需的总高度
	 */
	private int placeChildren(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A child wraps only when the row already holds something, so an oversized first child
			// still gets its own row; with inner right 300, x 200 and w 120 it wraps.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + SPACING;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + SPACING;
			rowHeight = Math.max(rowHeight, h);
		}
		// The last row's height is added once, with no spacing after it.
		return y + rowHeight + getPaddingBottom();
	}
}
