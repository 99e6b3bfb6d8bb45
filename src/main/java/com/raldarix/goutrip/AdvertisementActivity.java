/*
 * Full-screen splash that shows an ad image from the launching intent and counts down to the home
 * screen. A self-reposting Runnable ticks every second and opens HomeActivity when the count
 * reaches 1, unless a tap has already left the page. Tapping the frame skips straight home.
 * Tapping the image opens an external link or a route page, and returning from either also goes
 * home. The shared isClick flag keeps the countdown from also launching home after a tap.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarix.goutrip.imageutil.ImageLoader;

/**
 * 广告页面
 * 
 */
public class AdvertisementActivity extends Activity {
	private TextView tv_number, tv_tiaoguo;
	private FrameLayout fl_advertisement;
	/**
	 * Counts down from 4. Ticks at 1s, 2s and 3s show 3, 2 and 1, so home opens about three
	 * seconds after start.
	 */
	private int recLen = 4;// 跳过倒计时
	private boolean isClick = false;
	/**
	 * Request code 0, used both when starting the linked page and when matching it in
	 * onActivityResult.
	 */
	private int img_advertisement_link = 0;
	private String link, bannerUrl, imageUrl;
	private ImageView img_advertisement;
	private ImageLoader loader;
	private Intent intent;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			if (recLen > 1) {
				fl_advertisement.setVisibility(View.VISIBLE);
				tv_number.setText(recLen + "");
			} else if (recLen == 1) {
				fl_advertisement.setVisibility(View.VISIBLE);
				tv_number.setText(recLen + "");
				System.out.println("跳到主界面");
				if (!isClick) {
					startActivity(new Intent(AdvertisementActivity.this,
							HomeActivity.class));
					finish();
				}
			} else {
				fl_advertisement.setVisibility(View.GONE);
			}
			// Reposts itself on every tick, even after finish(). Only onDestroy stops it, and
			// later ticks fall into the branches below.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_advertisement);
		tv_number = (TextView) findViewById(R.id.tv_number);
		intent = getIntent();
		link = intent.getStringExtra("link");
		bannerUrl = intent.getStringExtra("bannerUrl");
		imageUrl = intent.getStringExtra("imageUrl");

		loader = ImageLoader.getInstance(this);
		fl_advertisement = (FrameLayout) findViewById(R.id.fl_advertisement);
		tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
		fl_advertisement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isClick = true;
				startActivity(new Intent(AdvertisementActivity.this,
						HomeActivity.class));
				finish();
			}
		});
		img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
		loader.displayImage(imageUrl, img_advertisement);

		if (!isClick) {
			handler.postDelayed(runnable, 1000);// 每隔1s执行
		}

		img_advertisement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only link values "1" and "2" navigate. Setting the flag for them stops the
				// countdown from opening home over the linked page.
				isClick = "1".equals(link) || "2".equals(link);
				// 跳转外部连接
				if ("1".equals(link)) {

					Intent intent = new Intent(AdvertisementActivity.this,
							LinkExternalActivity.class);
					intent.putExtra("link_tagId", AdvertisementActivity.this.bannerUrl);
					startActivityForResult(intent, img_advertisement_link);
					// 跳转线路详情
				} else if ("2".equals(link)) {

					// bannerUrl is expected to hold "key=value". For example, "id=42" gives the
					// route id "42". Without an '=', strs[1] throws.
					String[] strs = bannerUrl.split("=");

					Intent intent = new Intent(AdvertisementActivity.this,
							RouteDetailsActivity.class);
					String tagId = strs[1];
					intent.putExtra("routeId", tagId);
					startActivityForResult(intent, img_advertisement_link);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the result code, coming back from the linked page goes home and closes the ad.
		if (requestCode == img_advertisement_link) {
			startActivity(new Intent(AdvertisementActivity.this,
					HomeActivity.class));
			finish();
		} 
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting tick so it does not outlive the activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
