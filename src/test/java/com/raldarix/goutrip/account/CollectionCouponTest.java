/*
 * Checks the personal centre's collection and coupon screens against TestApp's backend, with Ui
 * helpers that seed a user, open screens, tap rows and read text. The collection test first opens
 * and tears down a collection screen while holding the server's lock, then changes bookmarks with
 * direct backend requests. It checks the route and hotel tabs through the static listview fields
 * of the two fragments, including that opening a row and coming back keeps every row. The coupon
 * test reads the coupon rows and their icons, then switches to a user with no coupons.
 */
package com.raldarix.goutrip.account;

import static com.raldarix.goutrip.account.Ui.row;
import static com.raldarix.goutrip.account.Ui.click;
import static com.raldarix.goutrip.account.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.raldarix.goutrip.HotelActivity;
import com.raldarix.goutrip.MainActivity;
import com.raldarix.goutrip.MyCollectionActivity;
import com.raldarix.goutrip.MyYhqActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.TestApp;
import com.raldarix.goutrip.fragment.HotelCollectionFragment;
import com.raldarix.goutrip.fragment.RouteCollectionFragment;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My collections and my coupons, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CollectionCouponTest {

	@Before
	public void setUp() {
		// Resets the backend data so that both tests start from the same bookmarks and coupons.
		TestApp.server();
	}

	/** Taps row i of one tab's list, comes back, and returns the screen the row opened. */
	static android.app.Activity open(ActivityController<MyCollectionActivity> cc, ListView lv, int i) {
		// Ui.click taps row i, and TestApp.next() starts whatever screen that tap asked for. That
		// screen is finished and Back pressed, so the collection screen resumes before the caller
		// checks the counts.
		click(row(lv, i));
		android.app.Activity a = TestApp.next();
		Ui.settle();
		a.finish();
		Ui.back(cc);
		return a;
	}

	@Test
	public void collections() throws IOException {
		Ui.seedUser();
		synchronized (TestApp.server()) { // the backend holds its answers: the user leaves before the lists come
			Robolectric.buildActivity(MyCollectionActivity.class).setup().pause().stop().destroy();
		}
		// After the lock is released the held answers arrive, with no collection screen left to
		// show them.
		Ui.settle();
		// The request goes straight to the backend; type=2 with id 102 adds a route for user 1001,
		// which makes two collected routes.
		Ui.ask("member/addBookmark.html?userId=1001&type=2&id=102");
		MainActivity main = Ui.personalTab().get();
		click(main, R.id.sc);
		ActivityController<MyCollectionActivity> cc = Ui.open(MyCollectionActivity.class);
		// Captured before the hotel tab is tapped, because the lists are reached only through the
		// fragments' static fields.
		ListView routes = RouteCollectionFragment.listview;
		click(cc.get(), R.id.hotel_sc);
		ListView hotels = HotelCollectionFragment.listview;
		assertEquals(1, hotels.getCount());
		assertEquals("北京长安大酒店", text(row(hotels, 0), R.id.item_mycollect_title));
		click(cc.get(), R.id.route_sc);
		assertEquals(2, routes.getCount());
		assertEquals("张家界亲子四日游", text(row(routes, 0), R.id.item_mycollect_title));
		assertEquals("三亚海岛五日游", text(row(routes, 1), R.id.item_mycollect_title));
		assertEquals("2999", text(row(routes, 1), R.id.item_mycollect_price));
		Ui.back(cc); // nothing opened or cancelled: no row goes
		assertEquals(2, routes.getCount());
		assertEquals(1, hotels.getCount());
		// Row 1 is the route whose details screen gets routeId "101"; both counts are unchanged
		// after coming back.
		android.app.Activity r = open(cc, routes, 1);
		assertEquals(RouteDetailsActivity.class, r.getClass());
		assertEquals("101", r.getIntent().getStringExtra("routeId"));
		assertEquals(2, routes.getCount());
		assertEquals(1, hotels.getCount());

		// now one route and two hotels collected
		Ui.ask("member/cancelBookmark.html?userId=1001&type=2&id=102");
		// Cancelling route 102 (type=2) and adding hotel 4 (type=1) leaves one route and two
		// hotels, as the comment above states.
		Ui.ask("member/addBookmark.html?userId=1001&type=1&id=4");
		click(main, R.id.sc);
		cc = Ui.open(MyCollectionActivity.class);
		// The new screen makes new fragments, so both static fields are read again.
		routes = RouteCollectionFragment.listview;
		click(cc.get(), R.id.hotel_sc);
		hotels = HotelCollectionFragment.listview;
		assertEquals(2, hotels.getCount());
		android.app.Activity h = open(cc, hotels, 1);
		assertEquals(HotelActivity.class, h.getClass());
		// Row 1 of the hotel tab opens HotelActivity with id "1".
		assertEquals("1", h.getIntent().getStringExtra("id"));
		assertEquals(1, routes.getCount());
		assertEquals(2, hotels.getCount());
	}

	@Test
	public void coupons() throws IOException {
		Ui.seedUser();
		MainActivity main = Ui.personalTab().get();
		click(main, R.id.yhq);
		MyYhqActivity y = Ui.next(MyYhqActivity.class);
		// The header count reads (3) while the list holds four rows.
		assertEquals("(3)", text(y, R.id.yhq_amount));
		ListView lv = (ListView) y.findViewById(R.id.myyhq_listview);
		assertEquals(4, lv.getCount());
		String[] values = {"￥50", "￥100", "￥200", "￥30"};
		for (int i = 0; i < 4; i++) {
			assertEquals(values[i], text(row(lv, i), R.id.tv_coupon_value));
			// The shadow of the drawable reports the resource it was created from; rows 0 to 2
			// must use icon_yhq and row 3 icon_wyyhq.
			int icon = Shadows.shadowOf(row(lv, i).findViewById(R.id.rl_icon).getBackground()).getCreatedFromResId();
			assertEquals(i < 3 ? R.drawable.icon_yhq : R.drawable.icon_wyyhq, icon);
		}
		// Swaps in a user with no coupons; the empty notice then shows and the list is hidden.
		Ui.newUser();
		click(main, R.id.yhq);
		MyYhqActivity none = Ui.next(MyYhqActivity.class);
		assertTrue(none.findViewById(R.id.tv_zanwuyhq).isShown());
		assertFalse(none.findViewById(R.id.myyhq_listview).isShown());
	}
}
