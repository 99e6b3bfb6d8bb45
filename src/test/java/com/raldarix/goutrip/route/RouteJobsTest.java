/*
 * Robolectric tests of the route jobs: route details from a home theme row; the new booking path
 * of package, calendar day, people, price, coupon, details form and pay; the old booking path
 * through RouteCalendarActivity and RouteConfirmOrderActivity; payment through PayTask; and the
 * custom trip form. The later tests pin the rules these jobs rest on, such as counter bounds, the
 * single-room surcharge and field checks. Tests read and edit the backend's data, orders and
 * customs lists in place, and logIn writes the login preferences. The local helpers settle after
 * every tap. Calendar days are picked with touch events at computed cell centres.
 */
package com.raldarix.goutrip.route;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.alipay.sdk.app.PayTask;
import com.raldarix.goutrip.*;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.fragment.ProductDetailFragment;
import com.raldarix.goutrip.fragment.TraveListFragment;
import com.raldarix.goutrip.util.SPUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Route jobs: details, new and old booking, coupon pick, pay, custom trip; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

	private BackendServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = TestApp.server();
	}

	/**
	 * Writes only isLogin and userId, which are fewer keys than the account tests' login writes.
	 */
	private void logIn() {
		SPUtils.putBoolean(app, "isLogin", true);
		SPUtils.putString(app, "userId", "1001");
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
			TestApp.settle();
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Looks only at the rows laid out as children, and returns null when none shows the text.
	 */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (TestApp.visibleText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks the view with the given id in the first list row that shows the text, once the row is there. */
	private static void clickRow(ListView list, int id, String text) {
		// Waits until the row is laid out, then looks it up again, because the row found inside
		// the wait is not kept.
		until(() -> row(list, text) != null);
		row(list, text).findViewById(id).performClick();
		TestApp.settle();
	}

	private static boolean touch(View v, int action, float x, float y) {
		// downTime and eventTime are 0 and meta state is 0. The result is whether the view
		// consumed the event.
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Taps with a finger the n-th bookable day (from 0) of the month calendars. */
	private static void tapDay(ViewGroup months, int n) {
		// Cell positions are worked out from the calendar's size, so the first month must be laid
		// out with a width before any touch.
		until(() -> months.findViewWithTag(0) != null && months.findViewWithTag(0).getWidth() > 0);
		// Months are tagged 0, 1, 2…, and the loop ends at the first tag with no view.
		for (int t = 0; months.findViewWithTag(t) != null; t++) {
			View calendar = months.findViewWithTag(t);
			// Cells are square at a seventh of the width, and the grid starts 1.3/7 of the height
			// below the top. For example, a 700 × 700 calendar gives w = 100 and top = 130.
			float w = calendar.getWidth() / 7f, top = calendar.getHeight() * 1.3f / 7;
			for (int i = 0; i < 42; i++) {
				// 42 cells make 6 rows of 7. Cell i sits at column i % 7 and row i / 7. For
				// example, i = 9 is centred at x = 250, y = 130 + 150 = 280.
				float x = (i % 7 + .5f) * w, y = top + (i / 7 + .5f) * w;
				if (touch(calendar, MotionEvent.ACTION_DOWN, x, y)) {
					// A day counts as bookable when the calendar takes ACTION_DOWN. Only the
					// wanted day's gesture ends with ACTION_UP; earlier bookable days get
					// ACTION_CANCEL, so they are not picked.
					touch(calendar, n == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y);
					// Post-decrement: with n = 1, the first bookable day is skipped and the second
					// returns.
					if (n-- == 0) {
						return;
					}
				}
			}
		}
		// Reached when every month together has fewer than n + 1 bookable days.
		throw new AssertionError("no bookable day");
	}

	private static void until(BooleanSupplier done) {
		// At most 300 settles. The assertTrue after the loop fails the test if the condition still
		// does not hold.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			TestApp.settle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static RouteDetailsActivity details(String routeId) {
		RouteDetailsActivity d = Robolectric.buildActivity(RouteDetailsActivity.class,
				new Intent().putExtra("routeId", routeId)).setup().get();
		TestApp.settle();
		return d;
	}

	/** The new booking's calendar of a route, with its n-th bookable day picked. */
	private static NewRouteCalendarActivity booking(String routeId, int day) {
		click(details(routeId), R.id.booking_btn);
		NewRouteCalendarActivity nrc = TestApp.next(NewRouteCalendarActivity.class);
		tapDay((ViewGroup) nrc.findViewById(R.id.viewPager), day);
		return nrc;
	}

	private static int adultPrice(NewRouteCalendarActivity nrc) {
		// Keeps only the digits of the text, so any currency sign or label is dropped before
		// parsing.
		return Integer.parseInt(text(nrc, R.id.tv_adultPrice).replaceAll("\\D", ""));
	}

	@Test
	public void routeDetailsFromAThemeRow() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.settle();
		clickRow((ListView) main.findViewById(R.id.themeListView), R.id.routeid, "三亚海岛五日游");
		RouteDetailsActivity d = TestApp.next(RouteDetailsActivity.class);
		assertTrue(TestApp.visibleText(d), TestApp.visibleText(d).contains("三亚海岛五日游 | ￥2999 | 出发日期 | 航班信息 | 第1天 | 海南航空 | HU7281"
				+ " | 08:00 | 北京 | 12:10 | 三亚 | 第5天 | 海南航空 | HU7282"));
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.indicatorLayout)).getChildCount());
		// The first two tabs load the same type=1 page. The notice tab loads type=2 and the cost
		// tab type=3.
		int[] tabs = { R.id.tv_featrue, R.id.route_schedule, R.id.book_notice, R.id.cost_explain };
		StringBuilder pages = new StringBuilder();
		for (int tab : tabs) {
			click(d, tab);
			// The web view is looked up inside the content frame again for each tab, since each
			// tab puts its own view there.
			WebView web = (WebView) d.findViewById(R.id.content).findViewById(R.id.webview);
			pages.append(shadowOf(web).getLastLoadedUrl().replaceAll(".*/route/", "")).append(' ');
		}
		assertEquals("detailInfo.html?routeId=101&type=1 detailInfo.html?routeId=101&type=1 "
				+ "detailInfo.html?routeId=101&type=2 detailInfo.html?routeId=101&type=3 ", pages.toString());
	}

	@Test
	public void newBookingFromPackageDateAndPeopleToPay() throws Exception {
		click(details("101"), R.id.booking_btn);
		NewRouteCalendarActivity nrc = TestApp.next(NewRouteCalendarActivity.class);
		GridView packages = (GridView) nrc.findViewById(R.id.taocan_gv);
		// Picks the second package, at position 1.
		packages.performItemClick(packages.getChildAt(1), 1, 1);
		TestApp.settle();
		ViewPager months = (ViewPager) nrc.findViewById(R.id.viewPager);
		assertTrue(months.getAdapter().getCount() >= 3);
		tapDay(months, 0);
		int p = adultPrice(nrc);
		assertTrue(p == 3999 || p == 4199);
		click(nrc, R.id.adult_add, R.id.child_add, R.id.submit_route_order);
		// Submitting while logged out opens the login screen. After logIn, the same calendar
		// screen submits without being built again.
		TestApp.next(LoginAndRegisterActivity.class);
		logIn();
		// Three adults, one child at 2000 and a 900 single-room surcharge. For example, p = 3999
		// gives 11997 + 2000 + 900 = 14897.0.
		float sum = 3 * p + 2000 + 900;
		assertEquals("价格:￥" + sum + "(单房差:￥900.0)", text(nrc, R.id.total_money));
		click(nrc, R.id.submit_route_order);
		FillInformationActivity fill = TestApp.next(FillInformationActivity.class);
		assertTrue(TestApp.visibleText(fill).contains(p + "*3人 | 儿童 | 2000*1人 | 附加费 | ￥900.0 | 单房差 | 1人"));
		click(fill, R.id.linear_submit);
		assertEquals("姓名不能为空", toast());
		click(fill, R.id.ll_yhq);
		MyYhqActivity coupons = TestApp.next(MyYhqActivity.class);
		clickRow((ListView) coupons.findViewById(R.id.myyhq_listview), R.id.rl_icon, "￥200");
		assertTrue(coupons.isFinishing());
		// The coupon screen finishes on the tap, and its 200 is taken off the total; for example,
		// 14897.0 becomes 14697.0.
		assertEquals("-￥200.0 总价:￥" + (sum - 200), text(fill, R.id.tv_yhq_price) + " " + text(fill, R.id.tv_totalmoney));
		type(fill, R.id.xm, "李四");
		type(fill, R.id.sjhm, "13912345678");
		type(fill, R.id.dzyx, "lisi@example.com");
		click(fill, R.id.linear_submit);
		OrderPayActivity pay = TestApp.next(OrderPayActivity.class);
		assertTrue(TestApp.visibleText(pay), TestApp.visibleText(pay).contains("出行人数 | 3成人  1儿童  2房间 | 订单金额 | ￥" + (sum - 200)
				+ " | 姓名 | 李四 | 手机号码 | 13912345678"));
		List<JSONObject> orders = server.orders();
		// The newest order is the last one in the list.
		JSONObject order = orders.get(orders.size() - 1);
		assertEquals(pay.getIntent().getStringExtra("orderNo"), order.getString("orderNo"));
		// The stored sum is a whole number, the package is the second one (1012), and the coupon
		// id is 3.
		assertEquals((int) sum - 200 + " 1012 3", order.getString("sumMoney") + " " + order.getString("priceTypeId") + " " + order.getString("couponId"));
		// The makeOrder query must name none of these parameters followed by "=".
		assertFalse(server.lastQuery("pay/makeOrder.html").matches(".*(userId|realName|otherDemand|telephone|email)=.*"));
	}

	@Test
	public void oldBookingFromThePickedDay() throws Exception {
		logIn();
		RouteDetailsActivity d = details("102");
		click(d, R.id.start_date);
		RouteCalendarActivity days = TestApp.next(RouteCalendarActivity.class);
		tapDay((ViewGroup) days.findViewById(R.id.ll), 0);
		click(days, R.id.confirm_iv);
		assertTrue(days.isFinishing());
		String date = text(d, R.id.start_date_text);
		// The confirmed day comes back to the details screen as yyyy-MM-dd.
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d"));
		click(d, R.id.start_date);
		days = TestApp.next(RouteCalendarActivity.class);
		click(days, R.id.confirm_iv);
		assertEquals("请选择出发日期", toast());
		// A reopened calendar does not keep the earlier pick, so confirming without a tap shows a
		// toast and the screen stays open.
		assertFalse(days.isFinishing());
		click(d, R.id.booking_btn);
		RouteConfirmOrderActivity form = TestApp.next(RouteConfirmOrderActivity.class);
		float p = Float.parseFloat(text(form, R.id.gotrip_price));
		click(form, R.id.add, R.id.add);
		// Two taps raise the people from 1 to 3, and the total is 3 × p as a float. For example, p
		// = 2199 gives "3 6597.0".
		assertEquals("3 " + 3 * p, text(form, R.id.people_price) + " " + text(form, R.id.total_money).trim());
		type(form, R.id.xm, "王五");
		type(form, R.id.sjhm, "13712345678");
		type(form, R.id.dzyx, "wangwu@example.com");
		click(form, R.id.submit_route_order);
		OrderPayActivity pay = TestApp.next(OrderPayActivity.class);
		assertEquals("张家界亲子四日游 3 13712345678 " + date, text(pay, R.id.order_title) + " " + text(pay, R.id.select_num) + " "
				+ text(pay, R.id.tel_id) + " " + text(pay, R.id.starttime_id));
		List<JSONObject> orders = server.orders();
		JSONObject order = orders.get(orders.size() - 1);
		assertEquals(date + " 3 " + (int) (3 * p) + " 13712345678", order.getString("startTimeStr") + " " + order.getString("amount") + " "
				+ order.getString("sumMoney") + " " + order.getString("tel"));
		assertFalse(server.lastQuery("pay/makeOrder.html").matches(".*(userId|userName|otherDemand|phone|email)=.*"));
	}

	@Test
	public void couponPickedOnTheCalendarReachesTheOrder() throws Exception {
		logIn();
		NewRouteCalendarActivity nrc = booking("101", 0);
		int p = adultPrice(nrc);
		click(nrc, R.id.ll_yhq);
		MyYhqActivity coupons = TestApp.next(MyYhqActivity.class);
		String shown = TestApp.visibleText(coupons);
		// The coupon screen lists two coupons, 50 and 200; the 30 and 100 ones are not offered for
		// this booking.
		assertTrue(shown, shown.contains("(2)") && shown.contains("￥50") && shown.contains("￥200") && !shown.contains("￥30") && !shown.contains("￥100"));
		clickRow((ListView) coupons.findViewById(R.id.myyhq_listview), R.id.rl_icon, "￥50");
		assertTrue(coupons.isFinishing());
		click(nrc, R.id.submit_route_order);
		FillInformationActivity fill = TestApp.next(FillInformationActivity.class);
		// The default 2 adults at p, minus the 50 coupon. For example, p = 3999 gives 7948.0.
		assertEquals("-￥50.0 总价:￥" + (2 * p - 50f), text(fill, R.id.tv_yhq_price) + " " + text(fill, R.id.tv_totalmoney));
		type(fill, R.id.xm, "李四");
		type(fill, R.id.sjhm, "13912345678");
		type(fill, R.id.dzyx, "lisi@example.com");
		click(fill, R.id.linear_submit);
		TestApp.next(OrderPayActivity.class);
		List<JSONObject> orders = server.orders();
		assertEquals((2 * p - 50) + " 1", orders.get(orders.size() - 1).getString("sumMoney") + " " + orders.get(orders.size() - 1).getString("couponId"));
	}

	@Test
	public void payStaysWhenUnpaidAndShowsSuccessWhenPaid() throws Exception {
		JSONObject order = null;
		for (JSONObject o : server.orders()) {
			// Each match overwrites the last, so the final unpaid type-2 order in the list is
			// used.
			order = o.getString("status").equals("1") && o.getString("type").equals("2") ? o : order;
		}
		Intent intent = new Intent();
		// These ten fields go in as string extras, the same form the pay screen reads.
		for (String key : new String[] { "orderNo", "sumMoney", "focusName", "startTimeStr", "amount", "realName", "tel", "otherDemand", "status", "type" }) {
			intent.putExtra(key, order.getString(key));
		}
		// the counts the personal tab saved in an earlier run of the app; in this one it was never opened
		SPUtils.putString(app, "ordernumberpay", "1");
		SPUtils.putString(app, "ordernumbernopay", "1");
		GLYPersonalFragment.wait_number = GLYPersonalFragment.waittrip_number = null;
		final OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
		click(pay, R.id.pay_id);
		// While PayTask is not paid, the screen shows a toast, stays open and leaves the order's
		// status unchanged.
		until(() -> "支付未完成".equals(toast()));
		assertFalse(pay.isFinishing());
		assertEquals("1", order.getString("status"));
		PayTask.setPaid(true);
		try {
			click(pay, R.id.pay_id);
			until(pay::isFinishing);
		} finally {
			PayTask.setPaid(false);
		}
		// A successful payment moves the order's status from "1" to "2" in the backend record.
		assertEquals("2", order.getString("status"));
		PaySuccessActivity success = TestApp.next(PaySuccessActivity.class);
		assertEquals(order.getString("orderNo") + " 三亚海岛五日游 张三 " + order.getString("sumMoney"), text(success, R.id.order_id) + " "
				+ text(success, R.id.order_title) + " " + text(success, R.id.gotrip_name) + " " + text(success, R.id.jine_id));
		click(success, R.id.fhsy);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(success, R.id.ckdd);
		// The check-order button passes the paid order's number on and finishes the success
		// screen.
		assertEquals(order.getString("orderNo"), shadowOf(app).getNextStartedActivity().getStringExtra("orderNo"));
		assertTrue(success.isFinishing());
	}

	@Test
	public void customTripFromTheHomeMenu() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.ib_wodelvxing);
		MadeTravelActivity made = TestApp.next(MadeTravelActivity.class);
		GridView themes = (GridView) made.findViewById(R.id.gv_travel);
		assertEquals("海岛度假 | 亲子游 | 自然生态 | 高尔夫 | ", TestApp.visibleText(themes));
		// Picks the third theme, 自然生态.
		themes.performItemClick(themes.getChildAt(2), 2, 2);
		type(made, R.id.et_destination, "西藏");
		type(made, R.id.travel_tianshu, "7");
		type(made, R.id.travel_renshu, "3");
		type(made, R.id.et_chenghu, "赵先生");
		type(made, R.id.et_phone, "13612345678");
		click(made, R.id.submit_madeinformation);
		// Every field but the date is filled, and that is enough to refuse the submit.
		assertEquals("请将信息填写完整", toast());
		click(made, R.id.et_datetimepicker);
		// DatePicker months count from 0, so 4 is May. The text shows 2031年5月20日, and the backend
		// stores 2031/5/20.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2031, 4, 20);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertTrue(text(made, R.id.et_datetimepicker).startsWith("2031年5月20日"));
		// Tapping the child option makes the stored withChildren "1".
		click(made, R.id.iv_child, R.id.submit_madeinformation);
		TestApp.next(MadeTravelSuccessActivity.class);
		List<JSONObject> customs = server.customs();
		assertEquals(1, customs.size());
		assertEquals("西藏 2031/5/20 自然生态 7 3 1 赵先生 13612345678", customs.get(0).getString("termini") + " " + customs.get(0).getString("goTime")
				+ " " + customs.get(0).getString("subject") + " " + customs.get(0).getString("days") + " " + customs.get(0).getString("num") + " "
				+ customs.get(0).getString("withChildren") + " " + customs.get(0).getString("name") + " " + customs.get(0).getString("phone"));
	}

	@Test
	public void priceTotalAddsTheSingleRoomSurchargeOfTheChosenDay() {
		logIn();
		NewRouteCalendarActivity nrc = booking("101", 0);
		int p = adultPrice(nrc);
		// each click, then adults, children, rooms and the surcharge (room price 600) it leaves
		Object[][] steps = { { R.id.room_add, 2, 0, 2, 1200 }, { R.id.adult_add, 3, 0, 2, 600 }, { R.id.room_add, 3, 0, 3, 1800 },
				{ R.id.adult_add, 4, 0, 2, 0 }, { R.id.room_add, 4, 0, 3, 1200 }, { R.id.adult_add, 5, 0, 3, 600 }, { R.id.child_add, 5, 1, 3, 600 } };
		// Every row of the table fits a surcharge of 600 × (2 × rooms − adults), with children not
		// counted. For example, 3 adults in 3 rooms gives 600 × 3 = 1800. Adding an adult resets
		// rooms to adults / 2 rounded up.
		for (Object[] s : steps) {
			click(nrc, (Integer) s[0]);
			int a = (Integer) s[1], c = (Integer) s[2], k = (Integer) s[4];
			assertEquals(a + " " + c + " " + s[3], text(nrc, R.id.tv_adult) + " " + text(nrc, R.id.tv_child) + " " + text(nrc, R.id.tv_room));
			// For example, the last row with p = 3999 gives 5 × 3999 + 1500 + 600 = 22095.0.
			float sum = a * p + c * 1500 + k;
			// The surcharge part of the text appears only when k is not 0.
			assertEquals("价格:￥" + sum + (k == 0 ? "" : "(单房差:￥" + (float) k + ")"), text(nrc, R.id.total_money));
		}
		// Picking another day resets the counts to 2 adults, 0 children and 1 room, which leaves
		// no surcharge.
		tapDay((ViewGroup) nrc.findViewById(R.id.viewPager), 1);
		assertEquals("2 0 1 价格:￥" + 2f * adultPrice(nrc), text(nrc, R.id.tv_adult) + " " + text(nrc, R.id.tv_child) + " "
				+ text(nrc, R.id.tv_room) + " " + text(nrc, R.id.total_money));
		click(nrc, R.id.submit_route_order);
		FillInformationActivity fill = TestApp.next(FillInformationActivity.class);
		// The form gets no surcharge and no single-room people.
		assertEquals("￥0.0 0人", text(fill, R.id.tv_fujiafei) + " " + text(fill, R.id.tv_oneroom));
	}

	@Test
	public void peopleStayWithinTheirBounds() {
		NewRouteCalendarActivity nrc = booking("104", 0);
		// Route 104 offers no child counter.
		assertEquals(View.GONE, nrc.findViewById(R.id.linearlayout_child).getVisibility());
		for (int i = 0; i < 7; i++) {
			click(nrc, R.id.adult_add);
		}
		// Seven adds from 1 adult give 8 adults, and rooms follow at half the adults, rounded up.
		assertEquals("8 4", text(nrc, R.id.tv_adult) + " " + text(nrc, R.id.tv_room));
		click(nrc, R.id.adult_add);
		// The toast names remaining seats as the limit, and the count stays at 8.
		assertEquals("成人人数不能超过余票 8", toast() + " " + text(nrc, R.id.tv_adult));
		click(nrc, R.id.room_jian);
		assertEquals("最少4间 4", toast() + " " + text(nrc, R.id.tv_room));
		for (int i = 0; i < 5; i++) {
			click(nrc, R.id.room_add);
		}
		// Rooms stay between half the adults and one per adult, here 4 to 8.
		assertEquals("最多8间 8", toast() + " " + text(nrc, R.id.tv_room));
		for (int i = 0; i < 8; i++) {
			click(nrc, R.id.adult_jian);
		}
		// Adults stop at 1, and rooms come down with them.
		assertEquals("1 1", text(nrc, R.id.tv_adult) + " " + text(nrc, R.id.tv_room));

		nrc = booking("101", 0);
		click(nrc, R.id.child_add, R.id.child_add, R.id.child_add);
		assertEquals("儿童人数不能超过成人人数 2", toast() + " " + text(nrc, R.id.tv_child));
		click(nrc, R.id.adult_jian);
		// Children may not exceed adults: the third child add is refused, and so is removing an
		// adult while the counts are 2 and 2.
		assertEquals("成人人数不能小于儿童人数 2", toast() + " " + text(nrc, R.id.tv_adult));

		RouteConfirmOrderActivity form = Robolectric.buildActivity(RouteConfirmOrderActivity.class, new Intent()
				.putExtra("routeList", new RouteList()).putExtra("dateStr", "2031-05-20")
				.putExtra("str_price", "2199").putExtra("str_amount", "2")).setup().get();
		click(form, R.id.sumb, R.id.add, R.id.add);
		// str_amount caps the people at 2. The first subtract at 1 changes nothing, and the total
		// is 2 × 2199.
		assertEquals("人数选择最多为2 2 4398.0", toast() + " " + text(form, R.id.people_price) + " " + text(form, R.id.total_money).trim());
		click(form, R.id.sumb, R.id.sumb);
		assertEquals("1 2199.0", text(form, R.id.people_price) + " " + text(form, R.id.total_money).trim());
	}

	@Test
	public void calendarWithNoBookableDayAndAChildPriceWithCents() throws Exception {
		JSONArray routes = server.data().getJSONArray("routes");
		// Route index 2 is route 103. With no seats in its first package, it has no bookable day.
		routes.getJSONObject(2).getJSONArray("packages").getJSONObject(0).put("seats", 0);
		click(details("103"), R.id.booking_btn);
		NewRouteCalendarActivity nrc = TestApp.next(NewRouteCalendarActivity.class);
		// Moving to the next month with nothing bookable keeps the calendar open.
		click(nrc, R.id.right);
		assertFalse(nrc.isFinishing());
		routes.getJSONObject(0).getJSONArray("packages").getJSONObject(0).put("childPrice", "1500.5");
		nrc = booking("101", 0);
		click(nrc, R.id.child_add);
		// A child price with cents is added as a float. For example, p = 3999 gives 7998 + 1500.5
		// = 9498.5.
		assertEquals("1 价格:￥" + (2f * adultPrice(nrc) + 1500.5f), text(nrc, R.id.tv_child) + " " + text(nrc, R.id.total_money));
	}

	@Test
	public void namePhoneAndEmailAreChecked() {
		RouteList route = new RouteList();
		route.setName("三亚海岛五日游");
		Activity fill = Robolectric.buildActivity(FillInformationActivity.class, new Intent().putExtra("routeList", route)
				.putExtra("adult_number", "2").putExtra("adult_price", "2999").putExtra("child_number", "0").putExtra("child_price", "1500")
				.putExtra("add_price", "0.0").putExtra("sumMoney", "5998.0")).setup().get();
		Activity form = Robolectric.buildActivity(RouteConfirmOrderActivity.class, new Intent().putExtra("routeList", route)
				.putExtra("str_price", "2199").putExtra("str_amount", "2")).setup().get();
		String[][] cases = { { "", "13912345678", "a@b.cn", "姓名不能为空" }, { "李四", "", "a@b.cn", "手机号不能为空" },
				{ "李四", "1391234567", "a@b.cn", "手机号码格式不正确" }, { "李四", "23912345678", "a@b.cn", "手机号码格式不正确" },
				{ "李四", "13912345678", "", "邮箱不能为空" }, { "李四", "13912345678", "lisi@", "邮箱格式不正确" },
				{ "李四", "13912345678", "li si@example.com", "邮箱格式不正确" } };
		for (String[] c : cases) {
			// Both forms run the same checks in the same order, and the first failing field
			// decides the toast.
			for (Activity a : new Activity[] { fill, form }) {
				type(a, R.id.xm, c[0]);
				type(a, R.id.sjhm, c[1]);
				type(a, R.id.dzyx, c[2]);
				click(a, a == fill ? R.id.linear_submit : R.id.submit_route_order);
				assertEquals(c[0] + c[1] + c[2], c[3], toast());
			}
		}
		// all filled in: the server refuses this order (no route, no login)
		type(fill, R.id.dzyx, "a@b.cn");
		click(fill, R.id.linear_submit);
		assertEquals("订单提交失败", toast());
		// isHandset takes 11 digits starting with 1. A leading 0 or a tenth digit missing fails.
		assertTrue(MadeTravelActivity.isHandset("13912345678") && !MadeTravelActivity.isHandset("1391234567")
				&& !MadeTravelActivity.isHandset("03912345678"));
	}

	@Test
	public void detailTabsListTheScheduleDays() {
		RouteDetailsActivity d = details("101");
		for (int tab : new int[] { R.id.tv_featrue, R.id.route_schedule }) {
			click(d, tab);
			Fragment f = d.getSupportFragmentManager().findFragmentById(R.id.content);
			// The content frame holds a different fragment for each tab. showTraveListData is
			// called directly so each tab draws the schedule.
			if (f instanceof ProductDetailFragment) {
				((ProductDetailFragment) f).showTraveListData();
			} else {
				((TraveListFragment) f).showTraveListData();
			}
			TestApp.settle();
			String days = TestApp.visibleText(f.getView().findViewById(R.id.route_schedule));
			assertTrue(days, days.startsWith("D1 | 北京-三亚 | 住宿酒店:三亚湾度假酒店 | 早餐:不含  午餐：不含  晚餐：含 | 交通:飞机 | D2 | "));
		}
	}
}
