// Stand-in for xUtils 2 BitmapUtils: display() hands the image on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public void display(ImageView imageView, String url) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		loader.displayImage(url, imageView);
	}
}
