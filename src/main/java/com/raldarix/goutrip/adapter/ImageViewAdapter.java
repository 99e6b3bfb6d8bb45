package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldarix.goutrip.entity.BannerList;
import com.raldarix.goutrip.imageutil.ImageLoader;

import java.util.List;

/**
 * 轮播广告图的适配器
 */
public class ImageViewAdapter extends PagerAdapter {
	private Context context;
	private List<BannerList> list;
	private ImageLoader loader;

	public ImageViewAdapter(Context context, List<BannerList> list) {
		this.context = context;
		this.list = list;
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
		loader.displayImage(list.get(position % list.size()).getImageUrl(), view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
