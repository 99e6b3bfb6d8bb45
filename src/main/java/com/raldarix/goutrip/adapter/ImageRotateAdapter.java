/*
 * Passes an empty list to the pager adapter, then appends each ImageList's imageUrl in order, so
 * the page order follows the images list.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;

import com.raldarix.goutrip.entity.ImageList;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情轮播图的适配器，同酒店详情的轮播图，图片取自线路的图片列表
 */
public class ImageRotateAdapter extends HotelInfoViewPagerAdapter {

	public ImageRotateAdapter(Context context, List<ImageList> images) {
		super(context, new ArrayList<String>());
		for (ImageList image : images) {
			list.add(image.getImageUrl());
		}
	}
}
