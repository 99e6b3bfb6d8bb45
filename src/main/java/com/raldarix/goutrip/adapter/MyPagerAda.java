/*
 * Pages through banner images in an endless loop by reporting Integer.MAX_VALUE pages and mapping
 * each page to a banner by position modulo the list size. instantiateItem builds a new ImageView,
 * loads its image with xUtils BitmapUtils and adds it to the container. destroyItem removes that
 * same view. The list must hold at least one banner, because the modulo by zero would throw
 * ArithmeticException.
 */
package com.raldarix.goutrip.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldarix.goutrip.entity.BannerList;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyPagerAda extends PagerAdapter {

    Context context;
    List<BannerList> list;

    public MyPagerAda(Context context, List<BannerList> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // With three banners, page 7 shows banner 7 % 3 = 1, so swiping never reaches an end in
        // practice.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The ImageView returned by instantiateItem is itself the page's key object, so identity
        // comparison is enough.
        return view == object;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % list.size();
        ImageView img = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 200 is a raw pixel height, not dp, so the banner's apparent height varies with screen
        // density.
        params.height = 200;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //xUtils
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(img, list.get(position % list.size()).getImageUrl());

        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the ImageView that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
