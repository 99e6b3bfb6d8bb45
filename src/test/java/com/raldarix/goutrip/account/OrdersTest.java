/*
 * Robolectric tests for the order lists and order details that the personal tab opens. They run
 * against the backend from TestApp.server() and the seed user 1001. Each test logs in with
 * Ui.seedUser and starts MainActivity on its personal tab. It then taps an order entry and reads
 * rows through the static listview fields of RouteOrderFragment and HotelOrderFragment. Those
 * fields are read again after each new MyOrderActivity opens. Steps change backend data in place:
 * a new order is added and orders are cancelled. Every count asserted later depends on the steps
 * before it running in this order. The tall-screen qualifier leaves room for the rows, because
 * Ui.row only finds rows that are laid out as children of the list.
 */
package com.raldarix.goutrip.account;

import static com.raldarix.goutrip.account.Ui.click;
import static com.raldarix.goutrip.account.Ui.row;
import static com.raldarix.goutrip.account.Ui.started;
import static com.raldarix.goutrip.account.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import com.raldarix.goutrip.HotelActivity;
import com.raldarix.goutrip.MainActivity;
import com.raldarix.goutrip.MyOrderActivity;
import com.raldarix.goutrip.OrderDetailsActivity;
import com.raldarix.goutrip.OrderPayActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RouteDetailsActivity;
import com.raldarix.goutrip.TestApp;
import com.raldarix.goutrip.entity.MyOrderList;
import com.raldarix.goutrip.fragment.HotelOrderFragment;
import com.raldarix.goutrip.fragment.RouteOrderFragment;
import java.io.IOException;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My orders and order details, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrdersTest {

	@Before
	public void setUp() {
		TestApp.server();
	}

	/**
	 * Reads the order number from the adapter item at position i rather than from the row's views,
	 * so it can be compared with the orderNo extra the next screen receives.
	 */
	static String orderNo(ListView lv, int i) {
		return ((MyOrderList) lv.getItemAtPosition(i)).getOrderNo();
	}

	/** Opens the order in row i of a list, cancels it and comes back to the list. */
	static void cancel(ActivityController<MyOrderActivity> oc, ListView lv, int i) {
		// The tap goes to the row's lv_item view, which is the part that opens
		// OrderDetailsActivity.
		click(row(lv, i).findViewById(R.id.lv_item));
		OrderDetailsActivity d = Ui.next(OrderDetailsActivity.class);
		click(d, R.id.cancle_order);
		// button1 is the dialog's positive button. Because click settles, the cancel request has
		// answered before the status text is read.
		click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
		assertEquals("已取消", text(d, R.id.order_status));
		d.finish();
		// Ui.back pauses and resumes the list screen, and the list reloads on resume. The row
		// counts that callers check after cancel depend on that reload.
		Ui.back(oc);
	}

	@Test
	public void myOrders() throws IOException {
		Ui.seedUser();
		synchronized (TestApp.server()) { // the backend holds its answers: the user leaves before the lists come
			Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("statusnumber", "0")).setup().pause().stop().destroy();
		}
		// Once the held answers have landed on the destroyed screen, the loop below asks the
		// backend directly. It tries start dates 40, 41, 42… days from today until a reply
		// contains orderNo, so the new order gets the first of those days on which route 102
		// departs.
		Ui.settle();
		// a second unpaid route order: 3 adults, 2 rooms, on a departure day of route 102
		for (int day = 40; !Ui.ask("pay/makeOrder.html?userId=1001&type=2&routeId=102&priceTypeId=1021&adultAmount=3&childAmount=0"
				+ "&roomAmount=2&realName=Li&telephone=13800000001&startDate=" + LocalDate.now().plusDays(day)).contains("orderNo"); day++);
		MainActivity main = Ui.personalTab().get();
		click(main, R.id.wait_trip);
		MyOrderActivity o = Ui.next(MyOrderActivity.class);
		assertEquals("未出行", text(o, R.id.category_title));
		assertEquals(1, RouteOrderFragment.listview.getCount());
		assertEquals("张家界亲子四日游", text(row(RouteOrderFragment.listview, 0), R.id.item_myorder_title));
		click(o, R.id.hotel_order);
		assertEquals(1, HotelOrderFragment.listview.getCount());
		assertEquals("上海外滩景观酒店", text(row(HotelOrderFragment.listview, 0), R.id.item_myorder_title));

		click(main, R.id.all_payment);
		// Ui.open keeps the controller, unlike Ui.next, so this list screen can later be paused
		// and resumed as the user goes to another screen and comes back.
		ActivityController<MyOrderActivity> oc = Ui.open(MyOrderActivity.class);
		assertEquals("全部订单", text(oc.get(), R.id.category_title));
		click(oc.get(), R.id.hotel_order);
		assertEquals(2, HotelOrderFragment.listview.getCount());
		click(oc.get(), R.id.route_order);
		ListView lv = RouteOrderFragment.listview;
		assertEquals(4, lv.getCount());
		oc.pause().resume(); // back with nothing cancelled: no row goes, not even until the reload
		assertEquals(4, lv.getCount());
		assertEquals(2, HotelOrderFragment.listview.getCount());
		// Settles the reload that the resume started, so the rows read next are the reloaded ones.
		Ui.settle();
		click(row(lv, 3).findViewById(R.id.lv_item));
		// The adapter item at position 3 and the intent extra must carry the same orderNo, so each
		// row opens its own order.
		assertEquals(orderNo(lv, 3), Ui.next(OrderDetailsActivity.class).getIntent().getStringExtra("orderNo"));
		Ui.back(oc);
		assertEquals(4, lv.getCount());
		assertEquals(2, HotelOrderFragment.listview.getCount());

		click(main, R.id.wait_payment);
		oc = Ui.open(MyOrderActivity.class);
		// A new MyOrderActivity was opened, so the static field is read again.
		lv = RouteOrderFragment.listview;
		assertEquals("3成人  0儿童  2房间", text(row(lv, 0), R.id.item_myorder_number));
		// Tapping the status view of an unpaid row starts OrderPayActivity at once, with the order
		// number, people text and sum, without going through the details screen.
		click(row(lv, 1).findViewById(R.id.isstatus));
		Intent pay = started();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(orderNo(lv, 1), pay.getStringExtra("orderNo"));
		assertEquals("2成人  1儿童  1房间", pay.getStringExtra("amount"));
		assertEquals("7898", pay.getStringExtra("sumMoney"));
		Ui.back(oc);
		cancel(oc, lv, 0);
		// After the cancel and the reload, the unpaid list keeps only one row, and row 0 now shows
		// the order that was row 1.
		assertEquals(1, lv.getCount());
		assertEquals("三亚海岛五日游", text(row(lv, 0), R.id.item_myorder_title));
		assertEquals("2成人  1儿童  1房间", text(row(lv, 0), R.id.item_myorder_number));
	}

	@Test
	public void orderDetails() {
		Ui.seedUser();
		MainActivity main = Ui.personalTab().get();
		// All orders list, so route row 1 is an unpaid order with 2 adults, 1 child and 1 room.
		click(main, R.id.all_payment);
		ActivityController<MyOrderActivity> oc = Ui.open(MyOrderActivity.class);
		ListView lv = RouteOrderFragment.listview;
		click(row(lv, 1).findViewById(R.id.lv_item));
		OrderDetailsActivity d = Ui.next(OrderDetailsActivity.class);
		assertEquals("待付款", text(d, R.id.order_status));
		assertEquals("2成人  1儿童  1房间", text(d, R.id.cy_number));
		click(d, R.id.topay);
		Intent pay = started();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(orderNo(lv, 1), pay.getStringExtra("orderNo"));
		assertEquals("2成人  1儿童  1房间", pay.getStringExtra("amount"));
		// Tapping the title of a route order opens its route, here 101.
		click(d, R.id.orderdetail_title);
		Intent route = started();
		assertEquals(RouteDetailsActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("101", route.getStringExtra("routeId"));
		d.finish();
		Ui.back(oc);
		// main is never resumed between these two reads, so the drop of the waiting count from 2
		// to 1 has to reach it while the list screen is in front.
		assertEquals("2", text(main, R.id.wait_number));
		cancel(oc, lv, 1);
		assertEquals("1", text(main, R.id.wait_number));
		assertEquals("已取消", text(row(lv, 1), R.id.isstatus));
		click(row(lv, 1).findViewById(R.id.isstatus));
		// A cancelled order's status view starts nothing, so no activity is queued.
		assertNull(started());

		click(oc.get(), R.id.hotel_order);
		lv = HotelOrderFragment.listview;
		click(row(lv, 1).findViewById(R.id.lv_item));
		d = Ui.next(OrderDetailsActivity.class);
		assertEquals("待付款", text(d, R.id.order_status));
		// A hotel order shows its room count, not people counts.
		assertEquals("1间", text(d, R.id.cy_number));
		click(d, R.id.orderdetail_title);
		Intent hotel = started();
		assertEquals(HotelActivity.class.getName(), hotel.getComponent().getClassName());
		// The title of a hotel order opens HotelActivity with the hotel's id instead of
		// RouteDetailsActivity.
		assertEquals("1", hotel.getStringExtra("id"));
		d.finish();
		Ui.back(oc);
		cancel(oc, lv, 1);
		assertEquals("已取消", text(row(lv, 1), R.id.isstatus));
		click(row(lv, 1).findViewById(R.id.isstatus));
		assertNull(started());
		assertFalse(row(lv, 0).findViewById(R.id.isstatus).isShown());
	}
}
