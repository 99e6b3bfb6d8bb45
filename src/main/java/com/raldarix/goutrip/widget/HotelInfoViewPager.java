/*
 * Turns a ViewPager into a self-advancing carousel over a list of strings. Each constructor
 * installs the adapter, jumps to position list.size() * 100 and posts a delayed message. The
 * Handler callback moves one page forward and posts the next message, so the loop repeats 4000 ms
 * apart until stopAutoRotate removes the pending message. The four-argument constructor also adds
 * one dot per item and registers this object as page listener, so onPageSelected can move the
 * focused dot by position modulo the list size.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.adapter.HotelInfoViewPagerAdapter;

import java.util.List;

public class HotelInfoViewPager implements ViewPager.OnPageChangeListener {

	private final int AUTO_ROTATE_DELAYED = 4 * 1000;
	private final int AUTO_ROTATE_WHAT = 0x100;
	/**
	 * Starts as true because both constructors post the first message; startAutoRotate posts only
	 * when this is false, so repeated calls never queue two loops.
	 */
	private boolean isAutoRotate = true;

	private ViewPager viewPager;
	List<String> list;
	private int currentItem = 0;
	private LinearLayout indicatorLayout;

	public HotelInfoViewPager(Context context, ViewPager viewPager,
			List<String> list) {
		this.viewPager = viewPager;
		this.list = list;
		viewPager.setAdapter(new HotelInfoViewPagerAdapter(context, list));
		// This form sets up no indicator dots and registers no page listener.
		viewPager.setCurrentItem(list.size() * 100);
		handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
	}

	public HotelInfoViewPager(Context context, ViewPager viewPager,
			List<String> list, LinearLayout indicatorLayout) {
		this.indicatorLayout = indicatorLayout;
		this.viewPager = viewPager;
		this.list = list;

		// Each dot is 8 by 8 with a margin of 10 on each side, in raw pixels, and one params
		// object serves every dot.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8,8);
		layoutParams.setMargins(10, 0, 10, 0);
		for (int i = 0; i < list.size(); i++) {
			// 添加指示器
			View indicatorView = new View(context);
			indicatorView.setLayoutParams(layoutParams);
			indicatorView.setBackgroundResource(R.drawable.dot_normal);
			indicatorLayout.addView(indicatorView);
		}

		// The list must not be empty: with no dots there is no child 0, and onPageSelected would
		// take a modulo by zero.
		indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
		viewPager.setOnPageChangeListener(this);
		currentItem = list.size() * 100;
		viewPager.setAdapter(new HotelInfoViewPagerAdapter(context, list));
		viewPager.setCurrentItem(currentItem);// viewPager无限循环必备设置
		handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
	}

	public void startAutoRotate() {
		if (!isAutoRotate) {
			handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,AUTO_ROTATE_DELAYED);
			isAutoRotate = true;
		}
	}

	public void stopAutoRotate() {
		if (isAutoRotate) {
			handler.removeMessages(AUTO_ROTATE_WHAT);
			isAutoRotate = false;
		}
	}

	public boolean isAutoRotate() {
		return isAutoRotate;
	}

	private Handler.Callback handleCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == AUTO_ROTATE_WHAT) {
				if (viewPager.getCurrentItem() == list.size() - 1) {
					// 当viewpager到达最后一个item后再点击向右滑动，会继续滑向第一个item
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}

				handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,AUTO_ROTATE_DELAYED);
				return true;
			}

			return false;
		}

	};

	/**
	 * Declared after handleCallback, so this initializer sees a non-null callback. It binds to the
	 * Looper of the thread that builds the object.
	 */
	private Handler handler = new Handler(handleCallback);

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With five items, moving from 500 to 501 resets dot 500 % 5 = 0 and focuses dot 1.
		indicatorLayout.getChildAt(currentItem % list.size())
				.setBackgroundResource(R.drawable.dot_normal);

		currentItem = position;

		indicatorLayout.getChildAt(currentItem % list.size())
				.setBackgroundResource(R.drawable.dot_focused);
	}

}
