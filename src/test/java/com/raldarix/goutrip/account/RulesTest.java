/*
 * Pins the rules the account screens rest on. These are the phone, password and mail checks; the
 * order status texts for status codes 1 to 8 and for orders whose start day has passed; and the
 * texts that show people or room counts. Validation methods are called by name through reflection
 * on live activities. Status and count cases are set up by writing fields straight into the order
 * JSON objects the backend answers from. A new OrderDetailsActivity is then built for each case,
 * so each one fetches the edited order.
 */
package com.raldarix.goutrip.account;

import static com.raldarix.goutrip.account.Ui.row;
import static com.raldarix.goutrip.account.Ui.text;
import static com.raldarix.goutrip.account.Ui.toast;
import static com.raldarix.goutrip.account.Ui.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import backend.BackendServer;
import com.brivaria.glyapp.common.MD5;
import com.raldarix.goutrip.MyOrderActivity;
import com.raldarix.goutrip.OrderDetailsActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RegisterActivity;
import com.raldarix.goutrip.RetrievePasswordActivity;
import com.raldarix.goutrip.TestApp;
import com.raldarix.goutrip.UpdateMailActivity;
import com.raldarix.goutrip.UpdatePasswordActivity;
import com.raldarix.goutrip.fragment.HotelOrderFragment;
import com.raldarix.goutrip.fragment.RouteOrderFragment;
import java.time.LocalDate;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The rules the account jobs rest on: input checks, order status texts, count texts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RulesTest {

	/**
	 * The backend's own order records: values put into them show up in screens opened afterwards.
	 */
	private List<JSONObject> orders;

	@Before
	public void setUp() {
		BackendServer server = TestApp.server();
		orders = server.orders();
	}

	private static boolean check(Activity a, String method, String value) {
		// Calls the named instance method with one String argument and returns its boolean result.
		return ReflectionHelpers.callInstanceMethod(a, method, ClassParameter.from(String.class, value));
	}

	@Test
	public void inputChecks() {
		for (Class<? extends Activity> c : List.of(RegisterActivity.class, RetrievePasswordActivity.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			// Accepted phones are 11 digits starting with 1. Ten or twelve digits, a leading 2, a
			// letter, or a plus sign are rejected.
			for (String phone : new String[] {"13800000000", "19912345678"}) assertEquals(phone, true, check(a, "isMobileNO", phone));
			for (String phone : new String[] {"1380000000", "138000000001", "23800000000", "1380000000a", "+8613800000"})
				assertEquals(phone, false, check(a, "isMobileNO", phone));
			// Accepted passwords mix character kinds, with lengths 6 and 20 accepted and 3 and 21
			// rejected. A password of only digits, only letters or only symbols is rejected.
			for (String pwd : new String[] {"abc123", "ABC!@#", "123-45", "a1234567890123456789"}) assertEquals(pwd, true, check(a, "code_password", pwd));
			for (String pwd : new String[] {"123456", "abcdef", "!@#$%^", "ab1", "a12345678901234567890"})
				assertEquals(pwd, false, check(a, "code_password", pwd));
			// the code is checked before the password: none typed, then one that was never sent
			type(a, R.id.et_phonenum, "13900000001");
			// The two screens use different ids for the same confirm button.
			int ok = c == RegisterActivity.class ? R.id.bt_register : R.id.btn_ok;
			assertEquals("短信验证码不能为空", toast(a, ok));
			type(a, R.id.et_erificationcode_123, "123456");
			assertEquals("短信验证码错误", toast(a, ok));
		}
		// Pins the output of MD5.makeMD5 for one input as 32 lowercase hex digits.
		assertEquals("00e11a3ba511f0abb22d15b41d5866e0", MD5.makeMD5("13800000066"));
		for (String mail : new String[] {"zhang.san_1@example.com", "li-si@mail.example.cn", "a@[10.0.0.1]"}) assertEquals(mail, true, UpdateMailActivity.isEmail(mail));
		// Rejected: no dot after the @, a space, nothing before the @, two @ signs, and a
		// one-letter ending.
		for (String mail : new String[] {"zhangsan@example", "zhang san@example.com", "@example.com", "a@@example.com", "a@example.c"})
			assertEquals(mail, false, UpdateMailActivity.isEmail(mail));
		Ui.seedUser();
		Activity pwd = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		type(pwd, R.id.oldpwd, "abc123");
		assertEquals("两次输入的新密码不一致", toast(pwd, R.id.save));
	}

	private JSONObject order(String key, String value) {
		// optString gives "" for a missing key, so orders without that key never match. If none
		// matches, the value is thrown as an AssertionError.
		for (JSONObject o : orders) if (o.optString(key).equals(value)) return o;
		throw new AssertionError(value);
	}

	private static OrderDetailsActivity details(JSONObject o) {
		// Only the order number is passed, so the screen has to fetch everything else; the settle
		// waits for that.
		Intent i = new Intent(TestApp.class.getName()).putExtra("orderNo", o.optString("orderNo"));
		OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
		Ui.settle();
		return d;
	}

	private static String shown(Activity a) {
		// For example, an unpaid order gives "待付款 pay", and any other status gives only its text.
		String pay = a.findViewById(R.id.topay).isShown() ? " pay" : "";
		return text(a, R.id.order_status) + pay;
	}

	@Test
	public void orderStatusTexts() throws Exception {
		JSONObject route = order("routeId", "101"), hotel = order("hotelId", "1");
		String[] texts = {"待付款 pay", "已付款", "已完成", "已取消", "退款中", "二次确定", "已退款", "已过期"};
		// Status s maps to texts[s - 1]. For example, s = 4 must show "已取消" with no pay button,
		// for route and hotel orders alike.
		for (int s = 1; s <= 8; s++) {
			route.put("status", String.valueOf(s));
			hotel.put("status", String.valueOf(s));
			assertEquals(texts[s - 1], shown(details(route)));
			assertEquals(texts[s - 1], shown(details(hotel)));
		}
		// unpaid and due today: still payable; started yesterday: expired, in the details and the lists
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		route.put("status", "1").put("startTimeStr", today);
		hotel.put("status", "1").put("inTimeStr", yesterday);
		assertEquals("待付款 pay", shown(details(route)));
		assertEquals("已过期", shown(details(hotel)));
		Ui.seedUser();
		Intent all = new Intent(TestApp.class.getName()).putExtra("statusnumber", "0");
		MyOrderActivity o = Robolectric.buildActivity(MyOrderActivity.class, all).setup().get();
		Ui.settle();
		Ui.click(o, R.id.hotel_order);
		assertEquals(View.VISIBLE, row(RouteOrderFragment.listview, 1).findViewById(R.id.isstatus).getVisibility());
		// In the lists, the expired hotel order's status button is INVISIBLE, so it keeps its
		// space, while the route order due today keeps its button.
		assertEquals(View.INVISIBLE, row(HotelOrderFragment.listview, 1).findViewById(R.id.isstatus).getVisibility());
	}

	@Test
	public void countTexts() throws Exception {
		JSONObject route = order("routeId", "101"), hotel = order("hotelId", "1");
		assertEquals("2成人  1儿童  1房间", text(details(route), R.id.cy_number));
		assertEquals("1间", text(details(hotel), R.id.cy_number));
		// The hotel date text is the check-in and check-out dates joined by "~".
		assertEquals(hotel.getString("inTimeStr") + "~" + hotel.getString("outTimeStr"), text(details(hotel), R.id.cy_date));
		// an order without its people list shows the total
		route.put("orderRouteList", new JSONArray()).put("amount", "3");
		// With an empty people list, the total amount 3 shows as "3人".
		assertEquals("3人", text(details(route), R.id.cy_number));
		Ui.seedUser();
		Intent unpaid = new Intent(TestApp.class.getName()).putExtra("statusnumber", "1");
		MyOrderActivity o = Robolectric.buildActivity(MyOrderActivity.class, unpaid).setup().get();
		Ui.settle();
		assertEquals("3人", text(row(RouteOrderFragment.listview, 0), R.id.item_myorder_number));
		Ui.click(o, R.id.hotel_order);
		// Hotel rows in the unpaid list show the room type instead of a count.
		assertEquals("豪华大床房", text(row(HotelOrderFragment.listview, 0), R.id.item_myorder_number));
	}
}
