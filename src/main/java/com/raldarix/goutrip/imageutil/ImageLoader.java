/*
 * Keeps one wrapper per application around the Universal Image Loader singleton and forwards
 * display requests to it. The wrapper is rebuilt whenever getInstance sees an application context
 * other than the stored one, and each rebuild initialises the library again.
 */
package com.raldarix.goutrip.imageutil;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载，交给Universal Image Loader完成
 */
public class ImageLoader {

	private static ImageLoader instance;
	private Context context;
	private com.nostra13.universalimageloader.core.ImageLoader loader;

	private ImageLoader(Context context) {
		this.context = context;
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// An earlier setup is destroyed first, so the default configuration built from this
		// context is the one applied.
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/** 每个Application只初始化一次 */
	public static synchronized ImageLoader getInstance(Context context) {
		// Comparing application contexts means every activity of the same app gets the same
		// wrapper back.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new ImageLoader(app);
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	/** defaultResId：加载中、地址为空及加载失败时显示的图片 */
	public void displayImage(String url, ImageView imageView, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).build();
		loader.displayImage(url, imageView, options);
	}
}
