/*
 * Shows the first-launch guide: a ViewPager pages through the images in pages, with a row of grey
 * dots, one per page, beneath it. A separate red dot slides along that row as the user swipes. The
 * start button is visible only on the last page. Tapping it stores false under the first-open key,
 * opens HomeActivity and finishes this screen, so Back cannot return to the guide.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldarix.goutrip.util.SPUtils;

/**
 * @describe 第一次打开时的引导页，看完后进入主菜单
 */
public class GuideActivity extends Activity implements OnClickListener {

	/**
	 * Page images in order; the array length sets the adapter count, the number of dots and the
	 * last-page check.
	 */
	private final int[] pages = { R.drawable.one, R.drawable.two, R.drawable.three };
	private View guide_redPoint;
	private View bt_guide_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		ViewPager vp_guide_bg = (ViewPager) findViewById(R.id.vp_guide_bg);
		final LinearLayout ll_guide_points = (LinearLayout) findViewById(R.id.ll_guide_points);
		guide_redPoint = findViewById(R.id.guide_redPoint);
		bt_guide_start = findViewById(R.id.bt_guide_start);
		bt_guide_start.setOnClickListener(this);
		// Adds one dot per page so the red dot has a track of matching length to move along.
		for (int i = 0; i < pages.length; i++) {
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.guide_point_normal);
			point.setPadding(10, 0, 10, 0);
			ll_guide_points.addView(point);
		}
		vp_guide_bg.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so comparing by
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GuideActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(pages[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_guide_bg.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// 红点跟着页面移动
				View point = ll_guide_points.getChildAt(0);
				// Shifts the red dot by the fractional page position times one dot's width,
				// padding included. For example, halfway between pages 0 and 1 with 40-pixel dots,
				// the dot moves 20 pixels.
				guide_redPoint.setTranslationX((position + offset) * point.getWidth());
			}

			@Override
			public void onPageSelected(int position) {
				// Only the last page, index pages.length - 1, shows the start button.
				bt_guide_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Marks the guide as seen by writing false under SplashActivity.IS_FIRST_OPEN before
		// leaving.
		SPUtils.putBoolean(getApplicationContext(), SplashActivity.IS_FIRST_OPEN, false);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
