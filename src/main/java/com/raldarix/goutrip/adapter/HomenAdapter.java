/*
 * Pages a list of prebuilt GridViews in a ViewPager, one per page, using each GridView itself as
 * the page key.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * 首页类型网格的分页适配器，每页一个GridView
 */
public class HomenAdapter extends PagerAdapter {
	private List<GridView> list;

	public HomenAdapter(Context context, List<GridView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove the page before the same
		// GridView instance can be added again here.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
