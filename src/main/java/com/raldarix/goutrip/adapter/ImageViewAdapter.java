/*
 * Passes an empty list to the pager adapter, then appends only each banner's imageUrl in order, so
 * the pages follow the banners list.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;

import com.raldarix.goutrip.entity.BannerList;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告图的适配器，同酒店详情的轮播图，图片取自广告
 */
public class ImageViewAdapter extends HotelInfoViewPagerAdapter {

	public ImageViewAdapter(Context context, List<BannerList> banners) {
		super(context, new ArrayList<String>());
		for (BannerList banner : banners) {
			list.add(banner.getImageUrl());
		}
	}
}
