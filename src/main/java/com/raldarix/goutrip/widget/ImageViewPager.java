/*
 * Makes a ViewPager of BannerList items scroll on its own like a banner. A constructor sets the
 * adapter, moves to position list.size() * 100 and schedules a message 4000 ms ahead. The Handler
 * callback turns one page and schedules the next message, so the loop lasts until stopAutoRotate
 * drops what is pending. The four-argument constructor also fills the indicator layout with one
 * dot per banner and registers as page listener, so onPageSelected shifts the focused dot by
 * position modulo the banner count.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.adapter.ImageViewAdapter;
import com.raldarix.goutrip.entity.BannerList;

import java.util.List;

public class ImageViewPager implements ViewPager.OnPageChangeListener {

	private final int AUTO_ROTATE_DELAYED = 4 * 1000;
	private final int AUTO_ROTATE_WHAT = 0x100;
	/**
	 * Set to true up front because a message is scheduled at construction. startAutoRotate reposts
	 * only from false, so calling it twice does not double the speed.
	 */
	private boolean isAutoRotate = true;

	private ViewPager viewPager;
	List<BannerList> list;
	private int currentItem = 0;
	private LinearLayout indicatorLayout;
	private Context context;

	public ImageViewPager(Context context, ViewPager viewPager,
			List<BannerList> list) {
		this.viewPager = viewPager;
		this.list = list;
		viewPager.setAdapter(new ImageViewAdapter(context, list));
		// Without the indicator arguments no dots exist and no page listener is registered.
		viewPager.setCurrentItem(list.size() * 100);
		handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
	}

	public ImageViewPager(Context context, ViewPager viewPager,
			List<BannerList> list, LinearLayout indicatorLayout) {
		this.indicatorLayout = indicatorLayout;
		this.viewPager = viewPager;
		this.list = list;
		this.context = context;

		// Dot size and margins are raw pixels, 8 by 8 with 10 on either side, and all dots share
		// this params object.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8,8);
		layoutParams.setMargins(10, 0, 10, 0);
		for (int i = 0; i < list.size(); i++) {
			// 添加指示器
			View indicatorView = new View(context);
			indicatorView.setLayoutParams(layoutParams);
			indicatorView.setBackgroundResource(R.drawable.dot_normal);
			indicatorLayout.addView(indicatorView);
		}

		// A banner list with no items has no child 0 here, and it would also make onPageSelected
		// take a modulo by zero.
		indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
		// Setting the listener before jumping means the jump's selection callback, if any, only
		// repaints the same dot, because currentItem already holds the target.
		viewPager.setOnPageChangeListener(this);
		currentItem = list.size() * 100;
		viewPager.setAdapter(new ImageViewAdapter(context, list));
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
	 * Comes after handleCallback so it is built with a non-null callback; it posts to the Looper
	 * of the thread that creates this object.
	 */
	private Handler handler = new Handler(handleCallback);

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Clears the old dot and then focuses the new one; for three banners, going from 300 to
		// 299 moves focus from dot 0 to dot 2.
		indicatorLayout.getChildAt(currentItem % list.size())
				.setBackgroundResource(R.drawable.dot_normal);

		currentItem = index;

		indicatorLayout.getChildAt(currentItem % list.size())
				.setBackgroundResource(R.drawable.dot_focused);
	}

}
