/*
 * Drives the theme route list and the home feed inside MainActivity's content frame against the
 * backend from TestApp.server(), reading each list back as the space-separated ids of the routes
 * it shows. Each test first builds its screen, either through HomeActivity and TestApp.next() in
 * openTheme() or by building MainActivity directly. It then acts through views, popup menus, typed
 * searches and synthetic touches, and calls TestApp.settle() before asserting so that requests and
 * looper work have finished. page() and find() read main, so they only work once a test has set
 * it.
 */
package com.raldarix.goutrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.raldarix.goutrip.adapter.ListViewAdapter;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.fragment.GLYHomeFragment;
import com.raldarix.goutrip.fragment.GLYHotelFragment;
import com.raldarix.goutrip.fragment.GLYLoginAndRegisterFragment;
import com.raldarix.goutrip.fragment.GaoErFuFragment;
import com.raldarix.goutrip.fragment.GLYThemeFragment;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The theme route list (from the home menu) and the home feed hosted in MainActivity's content frame. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListJobsTest {

	/**
	 * Set by openTheme() or directly by a test; page(), find() and hostHome() all read it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// The first test starts the backend and later tests reset its data, so each test begins
		// from the same four routes.
		TestApp.server();
		// AsyncTasks (the pull-to-refresh) run at once on the main thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private View page() {
		// Looked up on every call, because hostHome() and menu taps replace the fragment, and
		// views found before a replace belong to the old page.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
	}

	private View find(int id) {
		return page().findViewById(id);
	}

	/** The ids of the routes a list shows. */
	private static String routes(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Skips the header rows, which are not RouteList items, and casts every later item; for
		// example, one header followed by four routes gives "101 102 103 104".
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			sb.append(((RouteList) list.getAdapter().getItem(i)).getId()).append(' ');
		}
		// trim() drops the trailing space, and a list with no route rows gives "".
		return sb.toString().trim();
	}

	private static void enter(EditText input, String text) {
		input.setText(text);
		// Only the key-down of Enter is sent, and settle() then waits for the search request and
		// any screen that the search starts.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestApp.settle();
	}

	/** Pulls the list down from its first route row and lets go. */
	private static void pull(ListView list) {
		// The child index of the first route row: header count minus first visible position, so
		// one header with position 0 visible gives child 1. The row must be on screen, or
		// getChildAt returns null.
		int i = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		float y = list.getChildAt(i).getTop() + 5;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Vertical offsets from the touch point, one per event: down at 0, moves to 50, 60 and
		// 600, and the lift at 600, with events 50 ms apart at x = 100.
		int[] dy = { 0, 50, 60, 600, 600 };
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < actions.length; k++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, actions[k], 100, y + dy[k], 0));
		}
		TestApp.settle();
	}

	/** Taps an item; the caller settles. */
	private static void item(AdapterView<?> view, int position) {
		// Builds a fresh row for the position and passes the position as the id as well; there is
		// no settle, so callers can check the list before the request answers.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	private void openTheme() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.ib_zhutilvxing).performClick();
		// next(MainActivity.class) fails unless the home button asked for MainActivity, and it
		// builds that screen as the system would.
		main = TestApp.next(MainActivity.class);
	}

	@Test
	public void themeListFiltersSearchesRefreshesAndOpensARoute() {
		openTheme();
		ListView list = (ListView) find(R.id.themeListView);
		assertEquals("101 102 103 104", routes(list));
		assertEquals(3, ((ViewGroup) find(R.id.theme_indicatorLayout)).getChildCount());
		AdapterView<?> strip = (AdapterView<?>) find(R.id.horizon_listview);
		assertEquals(4, strip.getAdapter().getCount());
		// the shown routes stay until the picked type's routes replace them
		item(strip, 2);
		assertEquals("101 102 103 104", routes(list));
		TestApp.settle();
		// Settling lets the type request finish; strip position 2 leaves routes 102 and 103.
		assertEquals("102 103", routes(list));

		main.findViewById(R.id.theme_cehua).performClick();
		// The tap just shown the side menu, so the latest popup is that menu.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.theme_travel).performClick();
		item((AdapterView<?>) menu.getContentView().findViewById(R.id.gv_theme_zhutilvxing), 0);
		assertEquals("102 103", routes(list));
		TestApp.settle();
		assertFalse(menu.isShowing());
		// The grid pick both filters the list and dismisses the menu, but only after settling.
		assertEquals("101 104", routes(list));

		enter((EditText) find(R.id.search_input), "三亚");
		assertEquals("101", routes(list));
		// Refreshing clears the search term's filter and brings back all four routes; it completes
		// within settle() because AsyncTasks run inline.
		pull(list);
		assertEquals("101 102 103 104", routes(list));

		enter((EditText) find(R.id.search_input), "火星");
		// A term that matches nothing opens ThemeResultActivity instead and leaves the list as it
		// was.
		TestApp.next(ThemeResultActivity.class);
		assertEquals("101 102 103 104", routes(list));
		// the whole term is sent: no route holds "三亚&海岛"
		enter((EditText) find(R.id.search_input), "三亚&海岛");
		TestApp.next(ThemeResultActivity.class);
		assertEquals("101 102 103 104", routes(list));

		// Position header + 1 is the second route, 102; the tap goes to the routeid view inside
		// the row rather than to the row.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.routeid).performClick();
		assertEquals("102", TestApp.next(RouteDetailsActivity.class).getIntent().getStringExtra("routeId"));

		// a recycled row bound to a route without types shows no tags of the row before
		RouteList tagged = (RouteList) list.getAdapter().getItem(list.getHeaderViewsCount()), bare = new RouteList();
		bare.setUrl("");
		bare.setTypeList("[]");
		// A separate two-row adapter, so that the second getView call reuses the first row as its
		// convertView.
		ListViewAdapter rows = new ListViewAdapter(Arrays.asList(tagged, bare), main);
		View row = rows.getView(1, rows.getView(0, null, list), list);
		ListAdapter tags = ((GridView) row.findViewById(R.id.theme_gridview)).getAdapter();
		// A missing tag adapter and an empty one both count as showing no tags.
		assertTrue(tags == null || tags.getCount() == 0);
	}

	@Test
	public void themeSideMenuOpensTheHotelAndPersonalTabs() {
		openTheme();
		// i = 2 taps the hotel entry and i = 3 the personal entry; each starts a new MainActivity
		// whose "homeid" extra decides the fragment.
		for (int i = 2; i <= 3; i++) {
			main.findViewById(R.id.theme_cehua).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu.getContentView().findViewById(i == 2 ? R.id.theme_hotel : R.id.theme_myself).performClick();
			MainActivity tab = TestApp.next(MainActivity.class);
			assertEquals(i, tab.getIntent().getIntExtra("homeid", 0));
			assertEquals(i == 2 ? GLYHotelFragment.class : GLYLoginAndRegisterFragment.class,
					tab.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
		}
	}

	@Test
	public void themeListShowsItsCacheOffline() {
		openTheme();
		// With no active network and the proxy pointed at port 1, requests cannot reach the
		// backend, so the second openTheme() can only show what the first one stored.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			openTheme();
			assertEquals("101 102 103 104", routes((ListView) find(R.id.themeListView)));
			assertEquals(4, ((AdapterView<?>) find(R.id.horizon_listview)).getAdapter().getCount());
		} finally {
			// Restores the real port so that later tests reach the backend again.
			System.setProperty("http.proxyPort", port);
		}
	}

	private void hostHome() {
		// After this commit, page() and find() return the home feed instead of the theme list.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new GLYHomeFragment()).commit();
		TestApp.settle();
	}

	@Test
	public void homeFeedShowsTheIndexAndLeadsToThemeLists() {
		// Built directly, MainActivity first hosts the theme list, whose banner pager is grabbed
		// below before the list is replaced.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.settle();
		// the theme list's banners stop rotating once the list is replaced
		ViewPager banners = (ViewPager) find(R.id.theme_viewpager);
		hostHome();
		int banner = banners.getCurrentItem();
		// 4500 ms pass in 250 ms steps with a settle after each step; the banner index must not
		// move.
		TestApp.pass(4500);
		assertEquals(banner, banners.getCurrentItem());
		assertEquals("101 102 104", routes((ListView) find(R.id.sreach_list)));
		assertEquals(3, ((ViewGroup) find(R.id.indicatorLayout)).getChildCount());
		assertEquals(2, ((ViewPager) find(R.id.adv_pager)).getAdapter().getCount());
		// R.id.content is the home feed's inner frame; its first fragment lists routes 101 and
		// 103.
		Fragment tejia = main.getSupportFragmentManager().findFragmentById(R.id.content);
		assertEquals("101 103", routes((ListView) tejia.getView().findViewById(R.id.list)));
		// The tap hides the first inner fragment and shows GaoErFuFragment, which then answers
		// findFragmentById and lists only 104.
		find(R.id.tv_gef).performClick();
		TestApp.settle();
		assertTrue(tejia.isHidden());
		Fragment golf = main.getSupportFragmentManager().findFragmentById(R.id.content);
		assertEquals(GaoErFuFragment.class, golf.getClass());
		assertEquals("104", routes((ListView) golf.getView().findViewById(R.id.list)));

		find(R.id.rl_zrztlx).performClick();
		TestApp.settle();
		// This entry swaps the theme list into the frame in place, so no screen start is pending.
		assertNull(TestApp.next());
		assertEquals("101 102 103 104", routes((ListView) find(R.id.themeListView)));

		hostHome();
		// The feed's search field is found on the activity, and the search replaces the feed with
		// the theme list filtered to route 102.
		enter((EditText) main.findViewById(R.id.main_search_input), "张家界");
		assertEquals("102", routes((ListView) find(R.id.themeListView)));
	}
}
