/*
 * Pages image URLs in a loop that wraps around. Each page gets a new ImageView filled by the
 * shared ImageLoader, and destroyItem removes it again. The list is protected so subclasses can
 * fill it after calling super.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldarix.goutrip.imageutil.ImageLoader;

import java.util.List;

/**
 * 酒店详情轮播图的适配器，列表为图片地址
 */
public class HotelInfoViewPagerAdapter extends PagerAdapter {
	private Context context;
	protected List<String> list;
	private ImageLoader loader;

	public HotelInfoViewPagerAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// One ImageLoader is obtained at construction and used for every page.
		loader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// 无限循环，位置对列表长度取余
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// With 3 URLs, position 7 maps to 7 % 3 = 1, the second image. An empty list makes the
		// modulo throw ArithmeticException.
		loader.displayImage(list.get(position % list.size()), view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
