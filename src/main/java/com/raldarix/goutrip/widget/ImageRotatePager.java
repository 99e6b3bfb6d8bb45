/*
 * Runs a ViewPager of ImageList entries as a carousel that turns by itself. A constructor sets the
 * adapter, starts at list.size() * 100 and queues a message due in 4000 ms. When that message
 * arrives, the callback advances one page and queues the next one, so the pager keeps turning
 * until stopAutoRotate clears the queue. Only the four-argument constructor builds the dot row and
 * listens for page changes, and onPageSelected then keeps one dot focused per position modulo the
 * item count.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.adapter.ImageRotateAdapter;
import com.raldarix.goutrip.entity.ImageList;

import java.util.List;

public class ImageRotatePager implements ViewPager.OnPageChangeListener {

	private final int AUTO_ROTATE_DELAYED = 4 * 1000;
	private final int AUTO_ROTATE_WHAT = 0x100;
	/**
	 * True at construction since the first message is already queued; the checks in
	 * startAutoRotate and stopAutoRotate keep at most one message pending.
	 */
	private boolean isAutoRotate = true;

	private ViewPager viewPager;
	List<ImageList> list;
	private int currentItem = 0;
	private LinearLayout indicatorLayout;

	public ImageRotatePager(Context context, ViewPager viewPager,
			List<ImageList> list) {
		this.viewPager = viewPager;
		this.list = list;
		viewPager.setAdapter(new ImageRotateAdapter(context, list));
		// Here no dots are built and no page listener is set, so only the pages turn.
		viewPager.setCurrentItem(list.size() * 100);
		handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
	}

	public ImageRotatePager(Context context, ViewPager viewPager,
			List<ImageList> list, LinearLayout indicatorLayout) {
		this.indicatorLayout = indicatorLayout;
		this.viewPager = viewPager;
		this.list = list;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8,8);
		layoutParams.setMargins(10, 0, 10, 0);
		for (int i = 0; i < list.size(); i++) {
			// 添加指示器
			View indicatorView = new View(context);
			indicatorView.setLayoutParams(layoutParams);
			indicatorView.setBackgroundResource(R.drawable.dot_normal);
			indicatorLayout.addView(indicatorView);
		}

		// Needs at least one item: an empty list leaves no child 0 here, and the modulo in
		// onPageSelected would divide by zero.
		indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
		viewPager.setOnPageChangeListener(this);
		// The start position is a multiple of the size, so with four items it is 400 and 400 % 4 =
		// 0, which matches the dot focused above.
		currentItem = list.size() * 100;
		viewPager.setAdapter(new ImageRotateAdapter(context, list));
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

				// Queuing the next message is what keeps the loop alive; stopAutoRotate ends it by
				// removing this message before it fires.
				handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT,AUTO_ROTATE_DELAYED);
				return true;
			}

			return false;
		}

	};

	/**
	 * Must stay below handleCallback, since field initializers run in order and an earlier line
	 * would hand Handler a null callback.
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
		// Unfocuses the dot of the old position before storing the new one, so with four items
		// going from 403 to 404 moves focus from dot 3 to dot 0.
		indicatorLayout.getChildAt(currentItem % list.size())
				.setBackgroundResource(R.drawable.dot_normal);

		currentItem = index;

		indicatorLayout.getChildAt(currentItem % list.size())
				.setBackgroundResource(R.drawable.dot_focused);
	}

}
