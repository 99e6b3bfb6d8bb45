/*
 * Drives the hotel screens end to end under Robolectric against the BackendServer from
 * TestApp.server(), then checks the rules behind them. Tests share state through
 * SharedPreferences, written by the app or seeded with SPUtils (stay dates, login, filters). They
 * move between screens by clicking views and taking the next started activity, and pass picker
 * results back with back. Dates are computed from today with day, so the expectations hold on any
 * run. After each test the proxy port is pointed at the server again, undoing tests that set it to
 * 1 to cut the network.
 */
package com.raldarix.goutrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendServer;
import com.raldarix.goutrip.util.SPUtils;
import com.squareup.timessquare.CalendarPickerView;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Hotel jobs: search form, list, detail, collect, book; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

	/**
	 * Read for its port and, through lastQuery, for the query string the app last sent to a given
	 * path.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestApp.server();
	}

	@After
	public void online() {
		// Runs after every test, so a test that set the port to 1 cannot leave later tests
		// offline.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	// ---- jobs ----

	@Test
	public void searchFormShowsKeepsAndSendsEveryChoice() {
		// The controller is kept so the form can be stopped and restarted around the date screen.
		ActivityController<MainActivity> c = form();
		MainActivity main = c.get();
		// A new form defaults to a stay starting today.
		assertTrue(formText(main).contains(day(0) + " | 今天"));
		// the price first: the pickers after it must not reset it
		Activity price = open(main, R.id.rl_hotel_price, HotelPriceActivity.class);
		tap(price, "￥300 - ￥500");
		close(main, price, R.id.btn_ok);
		HotelCityActivity city = open(main, R.id.rl_hotel_city, HotelCityActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.lv_hotel_city);
		// Letter headers appear before each group of cities, e.g. B before 北京.
		assertEquals("B | 北京 | G | 广州 | S | 三亚 | 上海 | ", TestApp.visibleText(cities));
		((EditText) city.findViewById(R.id.et_hotel_city_query)).setText("上");
		assertEquals(2, cities.getSelectedItemPosition());
		View bar = city.findViewById(R.id.hotel_city_qib);
		// The touch lands at y = 6.5 cells of 26, so the index bar reports G, the centre label
		// shows it and the list selection moves to that group.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 6.5f / 26, 0));
		assertEquals("G", text(city, R.id.tv_hotel_city_quickindex_center));
		assertEquals(1, cities.getSelectedItemPosition());
		// Position 3 is 上海, the fourth city.
		cities.performItemClick(rowWith(cities, "上海"), 3, 3);
		back(main, city);
		Activity star = open(main, R.id.rl_hotel_star, HotelStarActivity.class);
		// Two star levels picked together show as 多星级 and are sent as 53.
		tap(star, "五星级/豪华型");
		tap(star, "三星级/舒适型");
		close(main, star, R.id.btn_ok);
		Activity words = open(main, R.id.rl_hotel_keywords, HotelKeyWordsActivity.class);
		((EditText) words.findViewById(R.id.et_hotel_keywords)).setText(" 虹桥 ");
		// Surrounding spaces are trimmed before the keyword is shown and sent.
		close(main, words, R.id.btn_hotel_keywords_ok);
		// No result is handed back from the date screen, so the restarted form must pick up the
		// dates that screen stored itself.
		c.pause().stop();
		HotelDateActivity dates = open(main, R.id.rl_hotel_date, HotelDateActivity.class);
		// The same day for check-in and check-out is refused with a toast, and the screen stays
		// open.
		pick(dates, 2, 2);
		assertEquals("入住离开时间不能为同一天", ShadowToast.getTextOfLatestToast());
		assertFalse(dates.isFinishing());
		pick(dates, 3, 5);
		assertTrue(dates.isFinishing());
		c.restart().resume();
		String shown = formText(main);
		for (String s : new String[] { "上海", day(3), day(5), "多星级", "￥300 - ￥500", "虹桥" })
			assertTrue(shown, shown.contains(s));
		click(main.findViewById(R.id.hotel_query));
		HotelListActivity list = next(HotelListActivity.class);
		Intent sent = list.getIntent();
		// The extras carry city 832, stars 53, prices 300 and 500, and the trimmed keyword.
		assertEquals("832 53 300 500 虹桥", sent.getStringExtra("cityid") + " " + sent.getStringExtra("star") + " "
				+ sent.getIntExtra("hotellowPrice", 0) + " " + sent.getIntExtra("hotelhighPrice", 0) + " " + sent.getStringExtra("keywords"));
		assertEquals("上海虹桥舒适酒店 | 三星级 | 329 | ", TestApp.visibleText(list.findViewById(R.id.lv_hotel_list)));
		// A fresh form shows the same text, so every choice was stored and not just held by the
		// activity.
		assertEquals(shown, formText(form().get()));
	}

	@Test
	public void hotelListShowsTheSearchedHotelsAndARowOpensItsHotel() {
		MainActivity main = form().get();
		click(main.findViewById(R.id.hotel_query));
		HotelListActivity list = next(HotelListActivity.class);
		// Default search: city 831, today to tomorrow, empty filters, and the key parameter last.
		assertTrue(server.lastQuery("hotel/list.html").startsWith("cityId=831&startTime=" + day(0) + "&endTime=" + day(1)
				+ "&hotelLevel=&hotellowPrice=&hotelhighPrice=&keyWords=&key="));
		ListView lv = (ListView) list.findViewById(R.id.lv_hotel_list);
		assertEquals("北京长安大酒店 | 五星级 | 988 | 北京王府井商务酒店 | 四星级 | 459 | 北京西站快捷酒店 | 二星级 | 129 | ", TestApp.visibleText(lv));
		// The icon row holds one child per star: five for 五星级, two for 二星级.
		assertEquals(5, icons(rowWith(lv, "北京长安大酒店")));
		View row = rowWith(lv, "北京西站快捷酒店");
		assertEquals(2, icons(row));
		click(row.findViewById(R.id.rl_holel_list_item));
		HotelActivity hotel = next(HotelActivity.class);
		// The row opens HotelActivity with the hotel id as a string extra.
		assertEquals("3", hotel.getIntent().getStringExtra("id"));
		assertEquals("北京西站快捷酒店", text(hotel, R.id.tv_hotel_info_title));
	}

	@Test
	public void hotelDetailAsksForTheStoredStayAndReloadsForANewOne() {
		HotelActivity hotel = openHotel("北京长安大酒店");
		// The info request uses the stored stay, here the default of today to tomorrow.
		assertTrue(server.lastQuery("hotel/info.html").startsWith("id=1&startTime=" + day(0) + "&endTime=" + day(1) + "&key="));
		ListView lv = (ListView) hotel.findViewById(R.id.lv_hotel_info_list);
		View header = rowWith(lv, "北京长安大酒店");
		assertTrue(TestApp.visibleText(header).startsWith("北京长安大酒店 | 五星级 | 东城区长安街1号 | 入住 | " + day(0) + " | "));
		assertEquals(5, icons(header));
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.indicatorLayouts_hotel_info)).getChildCount());
		assertEquals("豪华大床房 | 有窗 | 独立卫浴 | 大床 | ￥1288 | ￥988 | 预订 | ", TestApp.visibleText(rowWith(lv, "豪华大床房")));
		assertEquals(3, lv.getCount());
		click(header.findViewById(R.id.rl_hotelinfo_date));
		HotelDateActivity dates = next(HotelDateActivity.class);
		assertEquals("1", dates.getIntent().getStringExtra("hotelId"));
		// Picking days 2 to 4 opens a QuanQuanActivity and sends the info request with the new
		// dates; it and the old detail both finish, and a new detail opens showing them.
		pick(dates, 2, 4);
		QuanQuanActivity wait = next(QuanQuanActivity.class);
		assertTrue(server.lastQuery("hotel/info.html").startsWith("id=1&startTime=" + day(2) + "&endTime=" + day(4) + "&key="));
		assertTrue(wait.isFinishing() && hotel.isFinishing());
		HotelActivity again = next(HotelActivity.class);
		header = rowWith((ListView) again.findViewById(R.id.lv_hotel_info_list), "北京长安大酒店");
		assertEquals(day(2) + day(4) + "北京长安大酒店", text(header, R.id.tv_hotel_date_in) + text(header, R.id.tv_hotel_date_out) + text(again, R.id.tv_hotel_info_title));
		assertEquals(3, ((ListView) again.findViewById(R.id.lv_hotel_info_list)).getCount());
	}

	@Test
	public void collectingAHotelNeedsALoginThenAddsAndCancels() throws Exception {
		HotelActivity hotel = openHotel("北京王府井商务酒店");
		click(hotel.findViewById(R.id.button_collect));
		// Without a login the collect button only starts the login screen.
		assertEquals(LoginAndRegisterActivity.class.getName(), startedClass());
		// login() only seeds the stored login flag and user id 1001, so the hotel is reopened to
		// read them.
		login();
		hotel = openHotel("北京王府井商务酒店");
		assertEquals(R.drawable.collectionstars, icon(hotel));
		click(hotel.findViewById(R.id.button_collect));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collectionstar_suc, icon(hotel));
		// The collected state is kept locally under sc plus the hotel id 2, and on the server's
		// bookmark list for user 1001.
		assertTrue(SPUtils.getBoolean(app(), "sc2", false));
		assertTrue(ask("member/bookmark_list.html?userId=1001&type=1").contains("\"focusId\":\"2\""));
		click(hotel.findViewById(R.id.button_collect));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collectionstars, icon(hotel));
		assertFalse(SPUtils.getBoolean(app(), "sc2", true));
		assertFalse(ask("member/bookmark_list.html?userId=1001&type=1").contains("\"focusId\":\"2\""));
	}

	@Test
	public void bookingARoomGoesFromTheRoomToPayment() throws Exception {
		// Day 1 to day 4 is three nights.
		SPUtils.putString(app(), "dateIn", day(1));
		SPUtils.putString(app(), "dateOut", day(4));
		View room = rowWith((ListView) openHotel("北京长安大酒店").findViewById(R.id.lv_hotel_info_list), "豪华大床房");
		click(room.findViewById(R.id.btn_hotel_info_room_ok));
		assertEquals(LoginAndRegisterActivity.class.getName(), startedClass());
		login();
		// An empty stored check-out blocks booking with a toast and starts no screen.
		SPUtils.putString(app(), "dateOut", "");
		click(room.findViewById(R.id.btn_hotel_info_room_ok));
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		assertNull(startedClass());
		SPUtils.putString(app(), "dateOut", day(4));
		click(room.findViewById(R.id.btn_hotel_info_room_ok));
		HotelConfirmActivity confirm = next(HotelConfirmActivity.class);
		// stay adds 200 for each Friday or Saturday night; three plain nights would give 3 × 988 =
		// 2964.
		int total = stay(988, 200, 1, 4);
		assertEquals("北京长安大酒店" + day(1) + day(4) + "豪华大床房总价：" + total + "元", text(confirm, R.id.tv_hotelname)
				+ text(confirm, R.id.tv_hotel_date_in) + text(confirm, R.id.tv_hotel_date_out) + text(confirm, R.id.tv_hotelInfoRoomName)
				+ text(confirm, R.id.tv_hotel_price_total));
		click(confirm.findViewById(R.id.room_add));
		click(confirm.findViewById(R.id.room_add));
		// Two adds make three rooms and triple the total.
		assertEquals("3总价：" + total * 3 + "元", text(confirm, R.id.room_count) + text(confirm, R.id.tv_hotel_price_total));
		click(confirm.findViewById(R.id.ll_hotel_price_total));
		HotelCostBreakdownActivity costs = next(HotelCostBreakdownActivity.class);
		ListView nights = (ListView) costs.findViewById(R.id.lv_hotel_costbreakdown);
		assertEquals(5, nights.getCount());
		String breakdown = TestApp.visibleText(nights);
		assertTrue(breakdown, breakdown.contains("￥" + total * 3 + " | " + day(1)) && breakdown.endsWith("总计：￥" + total * 3 + " | "));
		// The first night's price is listed per room, times three.
		assertTrue(breakdown, breakdown.contains("含双早 | ￥" + (stay(988, 200, 1, 2)) + "×3"));
		click(costs.findViewById(R.id.ll_hotelcostbreakdown));
		assertTrue(costs.isFinishing());
		click(confirm.findViewById(R.id.btn_next));
		assertEquals("请将信息填完整", ShadowToast.getTextOfLatestToast());
		// The phone has ten digits here, so the phone check is the one that fails.
		fill(confirm, "张三", "1380000000", "zhangsan@example.com", "高楼层");
		click(confirm.findViewById(R.id.btn_next));
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// An email without a domain fails the email check.
		fill(confirm, "张三", "13800000000", "zhangsan@", "高楼层");
		click(confirm.findViewById(R.id.btn_next));
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		fill(confirm, "张三", "13800000000", "zhangsan@example.com", "高楼层");
		click(confirm.findViewById(R.id.btn_next));
		assertTrue(confirm.isFinishing());
		OrderPayActivity pay = next(OrderPayActivity.class);
		// The order request's query string must carry none of the user or personal fields.
		assertFalse(server.lastQuery("pay/makeOrder.html").matches(".*(userId|userName|otherDemand|phone|email)=.*"));
		Intent i = pay.getIntent();
		String orderNo = i.getStringExtra("orderNo");
		assertEquals("1 3 " + total * 3 + " 北京长安大酒店 张三 13800000000 高楼层 " + day(1) + " " + day(4), i.getStringExtra("type") + " "
				+ i.getStringExtra("amount") + " " + i.getStringExtra("sumMoney") + " " + i.getStringExtra("focusName") + " "
				+ i.getStringExtra("realName") + " " + i.getStringExtra("tel") + " " + i.getStringExtra("otherDemand") + " "
				+ i.getStringExtra("startTimeStr") + " " + i.getStringExtra("endTimeStr"));
		// The server's stored order holds status 1, the tripled total, 3 rooms, room id 11 and the
		// email.
		JSONObject order = new JSONObject(ask("member/getOrderDetail.html?orderNo=" + orderNo)).getJSONObject("order");
		assertEquals("1 " + total * 3 + " 3 11 zhangsan@example.com", order.getString("status") + " " + order.getString("sumMoney") + " "
				+ order.getString("amount") + " " + order.getString("roomId") + " " + order.getString("email"));
	}

	@Test
	public void quickIndexScreenStillPicksACityWhenHosted() {
		// typing before the city list has come
		System.setProperty("http.proxyPort", "1");
		// With the port at 1 the city list cannot arrive, so the text is typed before any cities
		// exist.
		QuickIndexActivity quick = Robolectric.buildActivity(QuickIndexActivity.class).setup().get();
		((EditText) quick.findViewById(R.id.et_hotel_city_query)).setText("广州");
		online();
		quick = Robolectric.buildActivity(QuickIndexActivity.class).setup().get();
		settle();
		ListView cities = (ListView) quick.findViewById(R.id.lv_hotel_city);
		assertEquals("B | 北京 | G | 广州 | S | 三亚 | 上海 | ", TestApp.visibleText(cities));
		((EditText) quick.findViewById(R.id.et_hotel_city_query)).setText("广州");
		assertEquals(1, cities.getSelectedItemPosition());
		View bar = quick.findViewById(R.id.hotel_city_qib);
		// y = 18.5 cells gives index 18, letter S, which selects position 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 26, 0));
		assertEquals(2, cities.getSelectedItemPosition());
		cities.performItemClick(rowWith(cities, "北京"), 0, 0);
		assertTrue(quick.isFinishing());
		Intent result = shadowOf(quick).getResultIntent();
		// Picking 北京 ends the screen with its id and name as the result.
		assertEquals("831 北京", result.getStringExtra("cityid") + " " + result.getStringExtra("cityname"));
	}

	// ---- rules ----

	@Test
	public void theListGetsTheFormsFilters() {
		// search seeds stored filters and returns the listed names; star 54 matches the five- and
		// four-star hotels, and prices of -1 send empty bounds.
		assertEquals("北京长安大酒店 北京王府井商务酒店", search("831", "54", -1, -1, ""));
		assertTrue(server.lastQuery("hotel/list.html").contains("&hotelLevel=54&hotellowPrice=&hotelhighPrice=&keyWords=&"));
		// A low price of 0 is a real bound and is sent.
		assertEquals("北京西站快捷酒店", search("831", "", 0, 200, ""));
		assertTrue(server.lastQuery("hotel/list.html").contains("&hotellowPrice=0&hotelhighPrice=200&"));
		// the open top bracket sends no upper bound
		assertEquals("北京长安大酒店", search("831", "", 500, 0, ""));
		assertTrue(server.lastQuery("hotel/list.html").contains("&hotellowPrice=500&hotelhighPrice=&"));
		// The keyword is sent percent-encoded as UTF-8.
		assertEquals("上海外滩景观酒店", search("832", "", -1, -1, "外滩"));
		assertTrue(server.lastQuery("hotel/list.html").contains("&keyWords=%E5%A4%96%E6%BB%A9&"));
		// A city with no hotels gives an empty list.
		assertEquals("", search("833", "", -1, -1, ""));
	}

	@Test
	public void pickersReturnTheShownChoiceWhenLeftWithoutOk() {
		MainActivity main = form().get();
		Activity price = open(main, R.id.rl_hotel_price, HotelPriceActivity.class);
		tap(price, "￥200 - ￥300");
		// 200–300 is confirmed here; the cancel, the touch and the back press that follow must all
		// leave it in place.
		close(main, price, R.id.btn_ok);
		price = open(main, R.id.rl_hotel_price, HotelPriceActivity.class);
		tap(price, "￥500以上");
		close(main, price, R.id.btn_cancel);
		price = open(main, R.id.rl_hotel_price, HotelPriceActivity.class);
		tap(price, "不限");
		// A touch at (10, 10) finishes the price screen, as back asserts.
		price.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		back(main, price);
		Activity star = open(main, R.id.rl_hotel_star, HotelStarActivity.class);
		tap(star, "四星级/高档型");
		close(main, star, R.id.btn_ok);
		star = open(main, R.id.rl_hotel_star, HotelStarActivity.class);
		tap(star, "一星级");
		star.onBackPressed();
		back(main, star);
		assertTrue(formText(main).contains("星级 | 四星级/高档型 | 价格 | ￥200 - ￥300 | "));
		star = open(main, R.id.rl_hotel_star, HotelStarActivity.class);
		tap(star, "一星级");
		// 不限 after 一星级 clears the star filter: the form shows 不限星级 and sends an empty star.
		tap(star, "不限");
		close(main, star, R.id.btn_ok);
		assertTrue(formText(main).contains("星级 | 不限星级 | "));
		click(main.findViewById(R.id.hotel_query));
		Intent sent = next(HotelListActivity.class).getIntent();
		assertEquals(" 200 300", sent.getStringExtra("star") + " " + sent.getIntExtra("hotellowPrice", 0) + " " + sent.getIntExtra("hotelhighPrice", 0));
	}

	@Test
	public void keywordHistoryKeepsTheNewestFirstAndClearing() {
		MainActivity main = form().get();
		keywords(main, "长安", -1);
		keywords(main, "王府井", -1);
		// Row 1 is 长安, the older entry, so the history lists the newest first while storing the
		// oldest first.
		HotelKeyWordsActivity words = keywords(main, null, 1);
		assertTrue(formText(main).contains("关键字 | 长安 | "));
		assertEquals("[长安, 王府井]", SPUtils.getList(app(), "hotelKeywordsList", null).toString());
		// clearing the history, then a new keyword: it is shown, kept and sent
		words = keywords(main, "西站", 2);
		assertTrue(formText(main).contains("关键字 | 西站 | "));
		assertEquals("[西站]", SPUtils.getList(app(), "hotelKeywordsList", null).toString());
		click(main.findViewById(R.id.hotel_query));
		assertEquals("西站", next(HotelListActivity.class).getIntent().getStringExtra("keywords"));
		// clearing, then back: no keyword is shown or sent
		words = keywords(main, null, 1);
		click(words.findViewById(R.id.ib_hotel_keywords_back));
		back(main, words);
		// With no keyword chosen the form shows its placeholder, and the list is asked for 酒店.
		assertTrue(formText(main).contains("关键字 | 查询酒店"));
		click(main.findViewById(R.id.hotel_query));
		assertEquals("酒店", next(HotelListActivity.class).getIntent().getStringExtra("keywords"));
	}

	@Test
	public void cityScreenWorksOfflineFromItsCache() {
		// The first, online launch fills the cache that the offline launch reads.
		Robolectric.buildActivity(HotelCityActivity.class).setup();
		settle();
		// With no active network and a dead proxy port, the list can only come from the cache.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		System.setProperty("http.proxyPort", "1");
		HotelCityActivity city = Robolectric.buildActivity(HotelCityActivity.class).setup().get();
		settle();
		ListView cities = (ListView) city.findViewById(R.id.lv_hotel_city);
		assertEquals("B | 北京 | G | 广州 | S | 三亚 | 上海 | ", TestApp.visibleText(cities));
		((EditText) city.findViewById(R.id.et_hotel_city_query)).setText("广");
		assertEquals(1, cities.getSelectedItemPosition());
	}

	@Test
	public void roomCountStaysWithinOneToTenAndTheTotalFollowsTheNights() {
		login();
		SPUtils.putString(app(), "dateIn", day(3));
		SPUtils.putString(app(), "dateOut", day(10));
		HotelConfirmActivity confirm = confirm("北京西站快捷酒店", "单人间");
		// Day 3 to day 10 is seven nights at 129.
		int week = 129 * 7;
		// Subtracting at one room leaves one.
		click(confirm.findViewById(R.id.room_sub));
		assertEquals("1总价：" + week + "元", text(confirm, R.id.room_count) + text(confirm, R.id.tv_hotel_price_total));
		View add = confirm.findViewById(R.id.room_add);
		for (int i = 0; i < 9; i++)
			click(add);
		assertEquals("10总价：" + week * 10 + "元", text(confirm, R.id.room_count) + text(confirm, R.id.tv_hotel_price_total));
		// At ten rooms the add button stops being clickable; one subtraction makes it clickable
		// again.
		assertFalse(add.isClickable());
		click(confirm.findViewById(R.id.room_sub));
		assertTrue(add.isClickable());
		assertEquals("9总价：" + week * 9 + "元", text(confirm, R.id.room_count) + text(confirm, R.id.tv_hotel_price_total));
		// weekend nights cost more; a stay the server will not price cannot be ordered
		SPUtils.putString(app(), "dateIn", day(1));
		SPUtils.putString(app(), "dateOut", day(8));
		// Any seven consecutive nights hold one Friday and one Saturday, so the total is 7 × 988 +
		// 2 × 200 = 7316.
		assertEquals("总价：" + (988 * 7 + 400) + "元", text(confirm("北京长安大酒店", "豪华大床房"), R.id.tv_hotel_price_total));
		SPUtils.putString(app(), "dateOut", day(70));
		confirm = confirm("北京长安大酒店", "豪华大床房");
		assertEquals("网络错误，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.findViewById(R.id.btn_next).isEnabled());
		// nor one whose price request fails
		SPUtils.putString(app(), "dateOut", day(8));
		View row = rowWith((ListView) openHotel("北京长安大酒店").findViewById(R.id.lv_hotel_info_list), "豪华大床房");
		// The port is cut after the detail has loaded, so only the price request fails.
		System.setProperty("http.proxyPort", "1");
		click(row.findViewById(R.id.btn_hotel_info_room_ok));
		assertFalse(next(HotelConfirmActivity.class).findViewById(R.id.btn_next).isEnabled());
	}

	@Test
	public void pastStayDatesAreMovedToTodayAndTomorrow() {
		// A stay wholly in the past becomes today to tomorrow, both on screen and in storage.
		SPUtils.putString(app(), "dateIn", day(-3));
		SPUtils.putString(app(), "dateOut", day(-1));
		MainActivity main = form().get();
		assertEquals(day(0) + day(1), text(main, R.id.tv_hotel_date_in) + text(main, R.id.tv_hotel_date_out));
		assertEquals(day(0) + day(1), stored());
		SPUtils.putString(app(), "dateIn", day(-3));
		// Only the past check-in moves; a check-out still in the future stays.
		SPUtils.putString(app(), "dateOut", day(2));
		main = form().get();
		assertEquals(day(0) + day(2), text(main, R.id.tv_hotel_date_in) + text(main, R.id.tv_hotel_date_out));
		// the date screen
		SPUtils.putString(app(), "dateIn", day(-2));
		SPUtils.putString(app(), "dateOut", day(0));
		// The date screen repairs the stay the same way and selects each day of the range, ends
		// included.
		assertEquals("[" + day(0) + ", " + day(1) + "]", selected(Robolectric.buildActivity(HotelDateActivity.class).setup().get()));
		assertEquals(day(0) + day(1), stored());
		SPUtils.putString(app(), "dateIn", day(-2));
		SPUtils.putString(app(), "dateOut", day(3));
		assertEquals("[" + day(0) + ", " + day(1) + ", " + day(2) + ", " + day(3) + "]",
				selected(Robolectric.buildActivity(HotelDateActivity.class).setup().get()));
		// the hotel screen, which asks for the repaired stay
		SPUtils.putString(app(), "dateIn", day(-2));
		SPUtils.putString(app(), "dateOut", day(-1));
		// Hotel id 4 is opened directly, without the list, and must store and request the repaired
		// stay.
		Robolectric.buildActivity(HotelActivity.class, new Intent().putExtra("id", "4")).setup();
		settle();
		assertEquals(day(0) + day(1), stored());
		assertTrue(server.lastQuery("hotel/info.html").startsWith("id=4&startTime=" + day(0) + "&endTime=" + day(1) + "&"));
	}

	// ---- helpers ----

	private static Application app() {
		// The application context that the app's preferences and started activities belong to.
		return RuntimeEnvironment.getApplication();
	}

	private static ActivityController<MainActivity> form() {
		// Builds the search form through setup with homeid 2, then settles before returning the
		// controller.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("homeid", 2)).setup();
		settle();
		return c;
	}

	private static String formText(MainActivity main) {
		// The form's text is the visible text of the query button's parent, joined as TestApp
		// formats it.
		return TestApp.visibleText((View) main.findViewById(R.id.hotel_query).getParent());
	}

	private static void settle() {
		TestApp.settle();
	}

	private static <T extends Activity> T next(Class<T> c) {
		// Takes the next started activity of this class and settles before returning it.
		T a = TestApp.next(c);
		settle();
		return a;
	}

	private static void click(View v) {
		// Every click settles, so the work it started is done before the next assertion.
		v.performClick();
		settle();
	}

	private static String text(Object screen, int id) {
		// Accepts either an activity or a view as the scope of the id lookup.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static <T extends Activity> T open(MainActivity main, int row, Class<T> c) {
		click(main.findViewById(row));
		return next(c);
	}

	/** Hands what a finished picker returns to the form that started it. */
	private static void back(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		// Feeds the picker's result code and intent to the caller, using the picker's own intent
		// as the request it answers.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	private static void close(Activity caller, Activity picker, int button) {
		click(picker.findViewById(button));
		back(caller, picker);
	}

	private static TextView find(View v, String text) {
		// Depth-first search for the first TextView whose text equals the string exactly; null
		// when none matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void tap(Activity a, String text) {
		// The first match in the whole window is clicked.
		click(find(a.getWindow().getDecorView(), text));
	}

	/** Lays the list out tall enough for every row and returns the row showing the text. */
	private static View rowWith(ListView lv, String text) {
		// 5000 px of height makes the list create a child for every row, so the search can go by
		// child index.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 5000);
		for (int i = 0; i < lv.getChildCount(); i++)
			if (find(lv.getChildAt(i), text) != null)
				return lv.getChildAt(i);
		throw new AssertionError(text + " not in " + TestApp.visibleText(lv));
	}

	private static int icons(View row) {
		return ((ViewGroup) row.findViewById(R.id.ll_hotel_list_equipment)).getChildCount();
	}

	private static String day(int fromToday) {
		// ISO yyyy-MM-dd, the same form the app stores and sends.
		return LocalDate.now().plusDays(fromToday).toString();
	}

	private static String stored() {
		return SPUtils.getString(app(), "dateIn", "") + SPUtils.getString(app(), "dateOut", "");
	}

	/** Selects the stay on the picker (the same day twice when first == last) and confirms it. */
	private static void pick(HotelDateActivity dates, int first, int last) {
		CalendarPickerView calendar = (CalendarPickerView) dates.findViewById(R.id.calendar_view);
		for (int d : new int[] { first, last })
			calendar.selectDate(Date.from(LocalDate.now().plusDays(d).atStartOfDay(ZoneId.systemDefault()).toInstant()));
		click(dates.findViewById(R.id.tv_hotel_date_ok));
	}

	private static String selected(HotelDateActivity dates) {
		StringBuilder sb = new StringBuilder();
		// Each selected Date is turned back into a local date in the system zone.
		for (Date d : ((CalendarPickerView) dates.findViewById(R.id.calendar_view)).getSelectedDates())
			sb.append(sb.length() == 0 ? "[" : ", ").append(d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		return sb.append("]").toString();
	}

	/** The price of one room from day first to day last: each Friday and Saturday night costs the extra. */
	private static int stay(int price, int weekendExtra, int first, int last) {
		int sum = 0;
		// Counts the nights from first to last - 1, so stay(988, 200, 1, 2) is the price of night
		// 1 alone.
		for (LocalDate d = LocalDate.now().plusDays(first); d.isBefore(LocalDate.now().plusDays(last)); d = d.plusDays(1))
			sum += price + (d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY ? weekendExtra : 0);
		return sum;
	}

	private static void login() {
		// Only stored state is written; no login request is made.
		SPUtils.putBoolean(app(), "isLogin", true);
		SPUtils.putString(app(), "userId", "1001");
	}

	private static String startedClass() {
		// Pops the next started activity and gives its class name, or null when nothing was
		// started since the last pop.
		Intent i = shadowOf(app()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	private static int icon(HotelActivity hotel) {
		// The resource id that the collect button's drawable was created from.
		return shadowOf(((ImageView) hotel.findViewById(R.id.button_collect)).getDrawable()).getCreatedFromResId();
	}

	private String ask(String pathAndQuery) throws Exception {
		// Queries the backend directly over HTTP, without going through the app.
		try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/" + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The search form's query button, then the hotel's row in the list. */
	private static HotelActivity openHotel(String name) {
		MainActivity main = form().get();
		click(main.findViewById(R.id.hotel_query));
		ListView lv = (ListView) next(HotelListActivity.class).findViewById(R.id.lv_hotel_list);
		click(rowWith(lv, name).findViewById(R.id.rl_holel_list_item));
		return next(HotelActivity.class);
	}

	private static HotelConfirmActivity confirm(String hotel, String room) {
		// From the hotel's detail, clicks the room's book button and returns the confirm screen; a
		// stored login and stay must already be in place.
		View row = rowWith((ListView) openHotel(hotel).findViewById(R.id.lv_hotel_info_list), room);
		click(row.findViewById(R.id.btn_hotel_info_room_ok));
		return next(HotelConfirmActivity.class);
	}

	private static void fill(Activity a, String... values) {
		// Values go in this order: name, phone, email, other demands.
		int[] ids = { R.id.et_name, R.id.et_phone, R.id.et_email, R.id.et_ps };
		for (int i = 0; i < ids.length; i++)
			((EditText) a.findViewById(ids[i])).setText(values[i]);
	}

	/** Runs a search from the form with these stored choices and returns the hotel names listed. */
	private static String search(String cityid, String star, int low, int high, String keywords) {
		SPUtils.putString(app(), "cityid", cityid);
		SPUtils.putString(app(), "star", star);
		// -1 for either price means that bound is sent empty.
		SPUtils.putInt(app(), "hotellowPrice", low);
		SPUtils.putInt(app(), "hotelhighPrice", high);
		SPUtils.putString(app(), "keywords", keywords);
		MainActivity main = form().get();
		click(main.findViewById(R.id.hotel_query));
		ListView lv = (ListView) next(HotelListActivity.class).findViewById(R.id.lv_hotel_list);
		StringBuilder names = new StringBuilder();
		// Reads the adapter items, so every hotel counts, not only the laid-out rows.
		for (int i = 0; i < lv.getCount(); i++)
			names.append(i == 0 ? "" : " ").append(((com.raldarix.goutrip.entity.HotelList) lv.getItemAtPosition(i)).getName());
		return names.toString();
	}

	/** Opens the keywords screen; types and confirms a keyword, or taps history row `row` (the row past the last clears). */
	private static HotelKeyWordsActivity keywords(MainActivity main, String typed, int row) {
		HotelKeyWordsActivity words = open(main, R.id.rl_hotel_keywords, HotelKeyWordsActivity.class);
		ListView lv = (ListView) words.findViewById(R.id.lv_hotel_keywords);
		if (row >= 0) {
			// Called for its layout, so every history row, including the clearing row, exists as a
			// child.
			rowWith(lv, "清除历史记录");
			lv.performItemClick(lv.getChildAt(row), row, row);
			settle();
		}
		if (typed != null) {
			((EditText) words.findViewById(R.id.et_hotel_keywords)).setText(typed);
			click(words.findViewById(R.id.btn_hotel_keywords_ok));
		}
		// Only a screen that closed hands its result back to the form.
		if (words.isFinishing())
			back(main, words);
		return words;
	}
}
