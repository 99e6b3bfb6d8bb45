/*
 * Drives a price calendar, a letter index bar and four auto-rotating pagers under Robolectric with
 * synthetic touches and a stepped main-looper clock, then checks what their listeners and pager
 * positions report. Each touch test first fixes the view's size with layout and then feeds
 * MotionEvents through touch, so every coordinate maps to a known cell or letter.
 */
package com.raldarix.goutrip.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.raldarix.goutrip.entity.BannerList;
import com.raldarix.goutrip.entity.ImageList;
import com.raldarix.goutrip.fragment.GLYHomeFragment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {

	/**
	 * Down time, event time and meta state are all 0. The coordinates are view-local, which
	 * matches the screen frame here because layout places the view at 0,0.
	 */
	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * EXACTLY specs force the given size, so the cell and letter geometry the tests work out stays
	 * fixed.
	 */
	private static void layout(View v, int w, int h) {
		v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	/**
	 * Only day 10 gets a value. The expected callback text shows the four maps come back as price,
	 * amount, child price and room price.
	 */
	private static Map<Integer, String> day10(String value) {
		Map<Integer, String> map = new HashMap<Integer, String>();
		map.put(10, value);
		return map;
	}

	@Test
	public void priceCalendarReportsTheTouchedDayWithItsFourPrices() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		PriceCalendar calendar = new PriceCalendar(RuntimeEnvironment.getApplication());
		// June 2030 starts on a Saturday: day 10 is cell 15 (row 2, column 1)
		calendar.setPriceDate(format.parse("2030-06-01"), day10("1000"), day10("5"), day10("500"), day10("200"));
		final List<String> selected = new ArrayList<String>();
		calendar.setOnSelectedListener(new PriceCalendar.OnSelectedListener() {
			@Override
			public void OnSelected(Date date, String price, String amount, String childprice, String roomprice,
					PriceCalendar view) {
				selected.add(new SimpleDateFormat("yyyy-MM-dd").format(date) + " " + price + " " + amount + " "
						+ childprice + " " + roomprice);
			}
		});
		// 700 x 700: cells are 100 wide and high below a 130 high header
		layout(calendar, 700, 700);
		// (250, 380) is column 250/100 = 2 and row (380 - 130)/100 = 2, so cell 2*7 + 2 = 16,
		// which is day 11.
		touch(calendar, MotionEvent.ACTION_DOWN, 250, 380);
		touch(calendar, MotionEvent.ACTION_UP, 250, 380);
		assertTrue("day 11 has no price", selected.isEmpty());
		touch(calendar, MotionEvent.ACTION_DOWN, 150, 380);
		touch(calendar, MotionEvent.ACTION_UP, 150, 380);
		assertEquals("[2030-06-10 1000 5 500 200]", selected.toString());
		// a later press on day 11 (no price) leaves day 10 the highlighted cell
		touch(calendar, MotionEvent.ACTION_DOWN, 250, 380);
		// Records the left edge of each drawRect. A single rectangle at 100, the left edge of
		// column 1, means the press on day 11 left day 10 highlighted.
		final List<Float> lefts = new ArrayList<Float>();
		calendar.onDraw(new Canvas() {
			@Override
			public void drawRect(float l, float t, float r, float b, Paint paint) {
				lefts.add(l);
			}
		});
		assertEquals("[100.0]", lefts.toString());
	}

	@Test
	public void quickIndexBarReportsEachNewLetterUnderTheFinger() {
		HotelCityQuickIndexBar bar = new HotelCityQuickIndexBar(RuntimeEnvironment.getApplication(), null);
		final List<String> letters = new ArrayList<String>();
		bar.setOnLetterUpdateListener(new HotelCityQuickIndexBar.OnLetterUpdateListener() {
			@Override
			public void onLetterUpdate(String letter) {
				letters.add(letter);
			}
		});
		// 26 letters of 10 px each
		layout(bar, 40, 260);
		touch(bar, MotionEvent.ACTION_DOWN, 20, 5);
		touch(bar, MotionEvent.ACTION_MOVE, 20, 8);
		touch(bar, MotionEvent.ACTION_MOVE, 20, 25);
		touch(bar, MotionEvent.ACTION_MOVE, 20, 255);
		touch(bar, MotionEvent.ACTION_UP, 20, 255);
		touch(bar, MotionEvent.ACTION_DOWN, 20, 255);
		// The MOVE to y 8 adds nothing, but the fresh DOWN after the UP reports Z again.
		assertEquals("[A, C, Z, Z]", letters.toString());
	}

	@Test
	public void pagersWithoutDotsRotateOnePageEachTick() {
		Context context = RuntimeEnvironment.getApplication();
		List<ImageList> images = new ArrayList<ImageList>();
		List<BannerList> banners = new ArrayList<BannerList>();
		for (int i = 0; i < 3; i++) {
			images.add(new ImageList());
			images.get(i).setImageUrl("http://app.travel.example/img/route101.png");
			banners.add(new BannerList());
			banners.get(i).setImageUrl("http://app.travel.example/img/banner1.png");
		}
		List<ViewPager> pagers = new ArrayList<ViewPager>();
		for (int i = 0; i < 4; i++) {
			pagers.add(new ViewPager(context));
		}
		new HotelInfoViewPager(context, pagers.get(0), Arrays.asList("a.png", "b.png", "c.png"));
		new ImageRotatePager(context, pagers.get(1), images);
		new ImageViewPager(context, pagers.get(2), banners);
		// ImageViewPager is an inner class, so a bare GLYHomeFragment is made only to enclose it.
		new GLYHomeFragment().new ImageViewPager(context, pagers.get(3), banners);
		// Each round runs the main-looper tasks due in the next 4000 ms and expects every pager at
		// 300 + tick, which is one page per 4 s starting from 300.
		for (int tick = 1; tick <= 2; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
			for (ViewPager pager : pagers) {
				assertEquals(300 + tick, pager.getCurrentItem());
			}
		}
	}
}
