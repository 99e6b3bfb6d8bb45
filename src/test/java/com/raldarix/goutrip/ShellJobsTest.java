/*
 * Drives the app's shell screens under Robolectric through clicks, key events and touch events.
 * The screens covered are splash, guide, ad countdown, home menu, main tabs, feedback, settings,
 * the home feed and the collection store. The tests use TestApp to let time pass, take the next
 * started activity and settle pending work. The BackendServer fixture supplies ad and route data
 * and records filed feedback. Login state lives in SPUtils preferences. Setting the http.proxyPort
 * property to "1" is how the tests make requests fail, and each such change is restored in a
 * finally block.
 */
package com.raldarix.goutrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.fragment.GLYHomeFragment;
import com.raldarix.goutrip.fragment.GLYHotelFragment;
import com.raldarix.goutrip.fragment.GLYLoginAndRegisterFragment;
import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.fragment.GLYThemeFragment;
import com.raldarix.goutrip.util.DBUtil;
import com.raldarix.goutrip.util.SPUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Start, home menu, main tabs, feedback and settings, from where a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	/**
	 * Fixture backend: tests edit its data (ad flag, homePageAd link fields) before launching
	 * screens and read its feedback list afterwards.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestApp.server();
	}

	/**
	 * Writes the two preference keys the screens read as a signed-in user; the userId 1001 is what
	 * filed feedback is later expected to carry.
	 */
	private static void login() {
		SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
		SPUtils.putString(RuntimeEnvironment.getApplication(), "userId", "1001");
	}

	/**
	 * Only reaches the ad when the first-open flag is already cleared, either set directly or by
	 * having gone through the guide earlier in the same test; otherwise the guide would start
	 * instead.
	 */
	private static AdvertisementActivity startToAd() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestApp.pass(3000);
		return TestApp.next(AdvertisementActivity.class);
	}

	/**
	 * The fragment currently placed in content_frame, which is the page the tabs and home menu
	 * switch.
	 */
	private static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static int color(Activity a, int tv) {
		return ((TextView) a.findViewById(tv)).getCurrentTextColor();
	}

	/**
	 * First launch goes to the guide; later launches skip it and show the ad built from the server
	 * data. At one second the counter reads "3", and home only starts once the full countdown
	 * ends.
	 */
	@Test
	public void splashShowsGuideOnceThenTheAdCountsDownToTheHomeMenu() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestApp.pass(3000);
		GuideActivity guide = TestApp.next(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.vp_guide_bg)).setCurrentItem(2);
		assertTrue(guide.findViewById(R.id.bt_guide_start).isShown());
		guide.findViewById(R.id.bt_guide_start).performClick();
		TestApp.next(HomeActivity.class);

		AdvertisementActivity ad = startToAd();
		assertEquals("2", ad.getIntent().getStringExtra("link"));
		assertEquals("routeId=101", ad.getIntent().getStringExtra("bannerUrl"));
		assertEquals("http://app.travel.example/img/ad.png", ad.getIntent().getStringExtra("imageUrl"));
		TestApp.pass(1000);
		assertEquals("3", ((TextView) ad.findViewById(R.id.tv_number)).getText().toString());
		// A null here means nothing was started mid-countdown.
		assertNull(TestApp.next());
		TestApp.pass(2000);
		assertTrue(ad.isFinishing());
		TestApp.next(HomeActivity.class);
	}

	@Test
	public void adSkipsOrOpensItsRouteThenTheHomeMenu() {
		SPUtils.putBoolean(RuntimeEnvironment.getApplication(), SplashActivity.IS_FIRST_OPEN, false);
		AdvertisementActivity ad = startToAd();
		ad.findViewById(R.id.fl_advertisement).performClick();
		assertTrue(ad.isFinishing());
		TestApp.next(HomeActivity.class);
		ActivityController<AdvertisementActivity> skipped = Robolectric.buildActivity(AdvertisementActivity.class).setup();
		skipped.get().findViewById(R.id.fl_advertisement).performClick();
		skipped.pause().stop().destroy();
		// Reads the activity's handler and runnable directly to prove destroy removed the pending
		// tick.
		assertFalse("countdown left running", skipped.get().handler.hasCallbacks(skipped.get().runnable));
		TestApp.next(HomeActivity.class);

		ad = startToAd();
		ad.findViewById(R.id.img_advertisement).performClick();
		RouteDetailsActivity route = TestApp.next(RouteDetailsActivity.class);
		assertEquals("101", route.getIntent().getStringExtra("routeId"));
		TestApp.pass(3000);
		assertFalse(ad.isFinishing());
		// Returning a cancelled result from the route screen is what lets the ad finish and go
		// home.
		shadowOf(ad).receiveResult(route.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(ad.isFinishing());
		TestApp.next(HomeActivity.class);
	}

	@Test
	public void homeMenuOpensItsFourScreensAndBackTwiceLeaves() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] buttons = { R.id.ib_zhutilvxing, R.id.ib_zhutijiudian, R.id.ib_dingzhilvxing };
		Class<?>[] pages = { GLYThemeFragment.class, GLYHotelFragment.class, GLYLoginAndRegisterFragment.class };
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			MainActivity main = TestApp.next(MainActivity.class);
			assertEquals(i + 1, main.getIntent().getIntExtra("homeid", 0));
			assertEquals(pages[i], shown(main).getClass());
		}
		home.findViewById(R.id.ib_wodelvxing).performClick();
		TestApp.next(MadeTravelActivity.class);
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键到主菜单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void mainTabsShowTheirPagesHighlightedAndBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeid", 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TestApp.settle();
		int on = main.getResources().getColor(R.color.xnb_bg_title), off = main.getResources().getColor(R.color.sh);
		assertEquals(GLYHotelFragment.class, shown(main).getClass());
		assertEquals(on, color(main, R.id.tv_hotel));
		main.findViewById(R.id.tab_theme).performClick();
		TestApp.settle();
		assertEquals(GLYThemeFragment.class, shown(main).getClass());
		assertEquals(on, color(main, R.id.tv_theme));
		assertEquals("主题精选", ((TextView) main.findViewById(R.id.category_title)).getText().toString());
		assertEquals(off, color(main, R.id.tv_hotel));
		main.findViewById(R.id.tab_personal).performClick();
		TestApp.settle();
		assertEquals(GLYLoginAndRegisterFragment.class, shown(main).getClass());
		assertEquals(on, color(main, R.id.tv_personal));
		login();
		main.findViewById(R.id.tab_personal).performClick();
		TestApp.settle();
		assertEquals(GLYPersonalFragment.class, shown(main).getClass());
		main.findViewById(R.id.tab_home).performClick();
		assertTrue(main.isFinishing());
		TestApp.next(HomeActivity.class);

		// Without a homeid extra the theme page is the default; both the back view and the back
		// key finish the activity.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.settle();
		assertEquals(GLYThemeFragment.class, shown(main).getClass());
		main.findViewById(R.id.ll_main_back).performClick();
		assertTrue(main.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackRefusesEmptyTextAndFilesTheTextUnderTheUser() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeid", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TestApp.settle();
		shown(main).getView().findViewById(R.id.fk).performClick();
		FeedbackActivity feedback = TestApp.next(FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("   ");
		feedback.findViewById(R.id.submit).performClick();
		TestApp.settle();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedback().isEmpty());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText(" 行程很好，酒店离海边 近一些更好 & 早餐多些 ");
		feedback.findViewById(R.id.submit).performClick();
		TestApp.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		JSONObject filed = server.feedback().get(0);
		assertEquals("1001", filed.getString("userId"));
		assertEquals("行程很好，酒店离海边 近一些更好 & 早餐多些", filed.getString("yijian"));
	}

	@Test
	public void splashGoesToTheHomeMenuWithoutAnAdOrAServer() throws Exception {
		SPUtils.putBoolean(RuntimeEnvironment.getApplication(), SplashActivity.IS_FIRST_OPEN, false);
		// With the ad flag "false" the splash skips the ad; with requests failing it also goes
		// straight home.
		server.data().getJSONObject("ad").put("flag", "false");
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestApp.pass(3000);
		TestApp.next(HomeActivity.class);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			TestApp.pass(3000);
			TestApp.next(HomeActivity.class);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void adImageOpensAnExternalLinkOrWithoutALinkLetsTheCountdownRun() throws Exception {
		SPUtils.putBoolean(RuntimeEnvironment.getApplication(), SplashActivity.IS_FIRST_OPEN, false);
		JSONObject ad = server.data().getJSONObject("ad").getJSONObject("homePageAd");
		ad.put("link", "1").put("bannerUrl", "http://www.example.com/sale.html");
		AdvertisementActivity screen = startToAd();
		screen.findViewById(R.id.img_advertisement).performClick();
		LinkExternalActivity link = TestApp.next(LinkExternalActivity.class);
		assertEquals("http://www.example.com/sale.html", link.getIntent().getStringExtra("link_tagId"));

		ad.put("link", "0");
		screen = startToAd();
		screen.findViewById(R.id.img_advertisement).performClick();
		assertNull(TestApp.next());
		TestApp.pass(3000);
		assertTrue(screen.isFinishing());
		TestApp.next(HomeActivity.class);
	}

	@Test
	public void settingsLogoutClearsTheLoginOnceConfirmed() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.loginout).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		login();
		SPUtils.putString(settings, "nickname", "旅行者");
		settings.findViewById(R.id.loginout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertFalse(SPUtils.getBoolean(settings, "isLogin", true));
		// The concatenation equals "" only if both values are empty strings; a null would show up
		// as the text "null".
		assertEquals("", SPUtils.getString(settings, "userId", null) + SPUtils.getString(settings, "nickname", null));
		assertEquals("loginout", TestApp.next(HomeActivity.class).getIntent().getStringExtra("loginout"));
		settings.findViewById(R.id.mypwd).performClick();
		TestApp.next(UpdatePasswordActivity.class);
		settings.findViewById(R.id.setting_back).performClick();
		assertTrue(settings.isFinishing());
	}

	/**
	 * Swaps the home feed into the main screen between two settles, so both the activity's own
	 * start work and the feed's first load finish before returning.
	 */
	private static MainActivity hostHome(ActivityController<MainActivity> c) {
		TestApp.settle();
		c.get().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new GLYHomeFragment()).commit();
		TestApp.settle();
		return c.get();
	}

	/**
	 * Starts past the header views so only RouteList rows are read; a missing adapter yields "".
	 */
	private static String routes(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(((RouteList) list.getAdapter().getItem(i)).getId()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Pulls the home feed down from its top and lets go; the refresh runs at once. */
	private static void pull(ListView list, String proxyPort) {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", proxyPort);
		try {
			// Four events 50 ms apart at x 100, with y running 5, 305, 605, 905: a 900-pixel drag
			// down from the top, then release.
			int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			for (int k = 0; k < actions.length; k++) {
				list.dispatchTouchEvent(MotionEvent.obtain(0, k * 50, actions[k], 100, 5 + 300 * k, 0));
			}
			TestApp.settle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void homeFeedRefreshShowsRoutesAfterAFailedLoadAndKeepsThemWhenItFails() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		MainActivity main;
		try {
			main = hostHome(c);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		ListView list = (ListView) main.findViewById(R.id.sreach_list);
		assertEquals("", routes(list));
		pull(list, port);
		assertEquals("101 102 104", routes(list));
		pull(list, "1");
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
		assertEquals("101 102 104", routes(list));
	}

	@Test
	public void homeFeedLeftWhileTheGolfListLoadsClosesQuietlyAndStopsItsBanners() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = hostHome(c);
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
		int shown = banners.getCurrentItem();
		main.findViewById(R.id.tv_gef).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		c.pause().stop().destroy();
		TestApp.pass(5000);
		assertEquals(shown, banners.getCurrentItem());
	}

	@Test
	public void collectionStoreUpdatesTheNameAndImageOfARow() {
		DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
		long row = db.insert("三亚海岛五日游", "101", "img/route101.png");
		db.update((int) row, "三亚海岛六日游", "img/route101a.png");
		Cursor c = db.select();
		assertTrue(c.moveToFirst());
		assertEquals("三亚海岛六日游 101 img/route101a.png", c.getString(c.getColumnIndex(DBUtil.SC_NAME)) + " "
				+ c.getString(c.getColumnIndex(DBUtil.SC_ID)) + " " + c.getString(c.getColumnIndex(DBUtil.SC_SRCURL)));
		c.close();
	}
}
