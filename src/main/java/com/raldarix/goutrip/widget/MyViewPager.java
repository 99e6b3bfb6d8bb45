/*
 * The request is renewed on every event because a parent clears it when a new gesture begins; with
 * no parent set the view acts as a plain ViewPager.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在列表里的ViewPager：触摸时请求外层父布局不拦截事件，使左右滑动留在ViewPager
 */
public class MyViewPager extends ViewPager {
	private ViewGroup parent;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup parent) {
		this.parent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
