/*
 * Route detail screen: it copies route identifiers from the launch intent into public static
 * fields, fetches the route detail and fills in the name, price, image carousel and flight list.
 * The four tab views swap a fragment into the content container, and each fragment gets routeId as
 * an argument. Booking opens a calendar until a start date is shown, then the order confirmation
 * screen. The collect star toggles a server bookmark and mirrors its state in preferences under
 * "sc" plus routeId.
 */
package com.raldarix.goutrip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.ZhuanFlightAdapter;
import com.raldarix.goutrip.config.Constant;
import com.raldarix.goutrip.entity.ImageList;
import com.raldarix.goutrip.entity.RouteDetail;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.entity.TrafficList;
import com.raldarix.goutrip.fragment.BookFragment;
import com.raldarix.goutrip.fragment.PriceFragment;
import com.raldarix.goutrip.fragment.ProductDetailFragment;
import com.raldarix.goutrip.fragment.TraveListFragment;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.raldarix.goutrip.widget.ImageRotatePager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * @describe 线路详情：图片、航班、产品详情/行程/预订须知/费用说明四个标签页，收藏，选择出发日期和预订
 */
public class RouteDetailsActivity extends FragmentActivity implements OnClickListener {

	// 详情页的几个标签页和日历页读取这些值
	public static String tagId, appDate, appAmount, routeId, appPrice;
	/**
	 * Public and static, so it can be reached from outside this activity; booking reads its text
	 * to decide whether a date has been chosen.
	 */
	public static TextView start_date_text;

	/**
	 * Tab view ids in display order; showTab marks exactly one of them as selected.
	 */
	private final int[] tabs = { R.id.tv_featrue, R.id.route_schedule, R.id.book_notice, R.id.cost_explain };
	/**
	 * The parsed route, null until the detail request succeeds; booking does nothing while it is
	 * null.
	 */
	private RouteList routeList;
	private ImageView button_collect;
	/**
	 * The bookmark state the star currently shows; a tap asks collect for the opposite state.
	 */
	private boolean isshoucang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_route_details);
		Intent intent = getIntent();
		tagId = intent.getStringExtra("tagId");
		appDate = intent.getStringExtra("appDate");
		appAmount = intent.getStringExtra("appAmount");
		appPrice = intent.getStringExtra("appPrice");
		routeId = intent.getStringExtra("routeId");
		// Without a routeId extra, the id is the second '='-separated part of tagId; for example,
		// "routeId=123" gives "123".
		if (routeId == null && tagId != null) {
			routeId = tagId.split("=")[1];
		}

		start_date_text = (TextView) findViewById(R.id.start_date_text);
		button_collect = (ImageView) findViewById(R.id.button_collect);
		int[] clickable = { R.id.news_view_back, R.id.start_date, R.id.booking_btn, R.id.button_collect };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : tabs) {
			findViewById(id).setOnClickListener(this);
		}
		// The first tab is shown at once, before the detail request returns.
		showTab(R.id.tv_featrue);
		showData();
	}

	private void showData() {
		// The extras go into the query as they arrived; a missing extra, or userId with no user
		// logged in, appears as the text null.
		String url = Constant.ZY_INDEX + "route/detail.html?routeId=" + routeId + "&appDate=" + appDate
				+ "&appAmount=" + appAmount + "&appPrice=" + appPrice + "&userId="
				+ SPUtils.getString(this, "userId", null);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				RouteDetail detail = JsonPaser.getObjectDatas(RouteDetail.class, content.result);
				// The route arrives as nested JSON text inside the detail, so it needs a second
				// parse; a failure at either level ends in the not-found toast.
				routeList = detail == null ? null : JsonPaser.getObjectDatas(RouteList.class, detail.getRoute());
				if (routeList == null) {
					ToastUtils.showToast(RouteDetailsActivity.this, "没有找到该线路");
					return;
				}
				((TextView) findViewById(R.id.routename)).setText(routeList.getName());
				((TextView) findViewById(R.id.routeprice)).setText("￥" + routeList.getGoutripPrice());
				List<ImageList> images = JsonPaser.getArrayDatas(ImageList.class, routeList.getImageList());
				// The carousel is built only when there is at least one image.
				if (images.size() > 0) {
					new ImageRotatePager(RouteDetailsActivity.this, (ViewPager) findViewById(R.id.viewpager),
							images, (LinearLayout) findViewById(R.id.indicatorLayout));
				}
				List<TrafficList> flights = JsonPaser.getArrayDatas(TrafficList.class, routeList.getTrafficList());
				((ListView) findViewById(R.id.listview_flight))
						.setAdapter(new ZhuanFlightAdapter(flights, RouteDetailsActivity.this));
				// Stores the server's bookmark state under "sc" plus routeId, the same key that
				// collect updates.
				SPUtils.putBoolean(RouteDetailsActivity.this, "sc" + routeId, detail.isBookMark());
				showCollected(detail.isBookMark());
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				ToastUtils.showToast(RouteDetailsActivity.this, "网络请求失败");
			}
		});
	}

	private void showCollected(boolean collected) {
		isshoucang = collected;
		button_collect.setImageResource(collected ? R.drawable.collectionstar_suc : R.drawable.collectionstars);
	}

	private void showTab(int tab) {
		// Any id other than the first three maps to PriceFragment, which is why onClick can pass
		// the remaining view ids straight here.
		Fragment fragment = tab == R.id.tv_featrue ? new ProductDetailFragment()
				: tab == R.id.route_schedule ? new TraveListFragment()
				: tab == R.id.book_notice ? new BookFragment() : new PriceFragment();
		Bundle args = new Bundle();
		args.putString("routeId", routeId);
		fragment.setArguments(args);
		// replace removes the previous tab's fragment, so the container holds one tab at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		for (int id : tabs) {
			findViewById(id).setSelected(id == tab);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		case R.id.start_date:
			startActivity(new Intent(this, RouteCalendarActivity.class).putExtra("routeId", routeId));
			break;
		case R.id.booking_btn:
			if (routeList == null) {
				break;
			}
			String dateStr = start_date_text.getText().toString();
			Intent intent;
			// With no date chosen, booking goes to the calendar. With a date, it goes to
			// confirmation, taking price and amount from the str_price and str_amount preferences.
			if ("".equals(dateStr)) {
				intent = new Intent(this, NewRouteCalendarActivity.class);
				intent.putExtra("routeId", routeId);
			} else {
				intent = new Intent(this, RouteConfirmOrderActivity.class);
				intent.putExtra("dateStr", dateStr);
				intent.putExtra("str_price", SPUtils.getString(this, "str_price", null));
				intent.putExtra("str_amount", SPUtils.getString(this, "str_amount", null));
			}
			// routeList goes along as an intent extra in both branches.
			intent.putExtra("routeList", routeList);
			startActivity(intent);
			break;
		case R.id.button_collect:
			// Bookmarking needs a logged-in user; otherwise the login entry screen opens and the
			// star stays as it is.
			if (!SPUtils.getBoolean(this, "isLogin", false)) {
				startActivity(new Intent(this, LoginAndRegisterActivity.class));
			} else {
				collect(!isshoucang);
			}
			break;
		default:
			showTab(v.getId());
			break;
		}
	}

	/**
	 * 收藏或取消收藏线路(type=2)
	 */
	private void collect(final boolean add) {
		// add picks the path; for example, add=false gives member/cancelBookmark.html.
		String url = Constant.ZY_INDEX + "member/" + (add ? "addBookmark" : "cancelBookmark") + ".html?userId="
				+ SPUtils.getString(this, "userId", null) + "&id=" + routeId + "&type=2&key=" + MD5Encoder.getKey();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				try {
					if ("success".equals(new JSONObject(content.result).getString("status"))) {
						ToastUtils.showToast(RouteDetailsActivity.this, add ? "收藏成功" : "取消收藏成功");
						SPUtils.putBoolean(RouteDetailsActivity.this, "sc" + routeId, add);
						// On removal, the position extra from the launch intent, default -1, is
						// saved as text under "position".
						if (!add) SPUtils.putString(RouteDetailsActivity.this, "position", String.valueOf(getIntent().getIntExtra("position", -1)));
						// The star changes only after the server confirms, so a failed request
						// leaves both the star and isshoucang as they were.
						showCollected(add);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastUtils.showToast(RouteDetailsActivity.this, add ? "收藏失败" : "取消收藏失败");
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				ToastUtils.showToast(RouteDetailsActivity.this, "网络请求失败");
			}
		});
	}
}
