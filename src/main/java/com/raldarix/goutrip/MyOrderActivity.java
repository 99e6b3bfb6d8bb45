/*
 * Shows the user's orders in two tabs, route orders and hotel orders, each held by its own
 * fragment inside the R.id.content container. onCreate reads the status number passed in the
 * launching intent, stores it through SPUtils and sets the page title from it, then opens the
 * route tab. Tab clicks call showFragment, which hides every fragment that exists and then shows
 * or adds the chosen one in a single transaction. Each fragment is created at most once per
 * activity instance and is kept, hidden, while the other tab is shown.
 */
package com.raldarix.goutrip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.fragment.HotelOrderFragment;
import com.raldarix.goutrip.fragment.RouteOrderFragment;
import com.raldarix.goutrip.util.SPUtils;

public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {

	/** 返回按钮 */
	private ImageView news_view_back;

	/** fragment管理 */
	private FragmentManager fragmentManager;
	/** 切换按钮 */
	private RadioGroup radioGroup;
	/**
	 * Both fragment fields stay null until their tab is first shown; showFragment creates them on
	 * demand and the null check in hideFragments relies on that.
	 */
	private RouteOrderFragment routeOrderFragment;
	private HotelOrderFragment hotelOrderFragment;
	private RelativeLayout layout;
	private RadioButton route_order;
	private RadioButton hotel_order;

	/** 页面title */
	private TextView category_title;
	/**
	 * Only "0", "1" and "2" set a title; any other value leaves the layout's default title text.
	 */
	private String statusnumber;

	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager has to be set before showFragment runs at the end of onCreate.
		fragmentManager = getSupportFragmentManager();
		// Window features must be requested before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_myorder);
		initViews();
		// The route tab is the one visible on entry.
		showFragment(1);
	}

	private void initViews() {
		news_view_back = (ImageView) findViewById(R.id.news_view_back);
		category_title = (TextView) findViewById(R.id.category_title);
		route_order = (RadioButton) findViewById(R.id.route_order);
		hotel_order = (RadioButton) findViewById(R.id.hotel_order);
		layout = (RelativeLayout) findViewById(R.id.main_pro_rlv);
		Intent intent = getIntent();
		statusnumber = intent.getStringExtra("statusnumber");//接收页面跳转的值
		
		// The value is saved under the key "statusnumber" so it can be read back by key instead of
		// from the intent.
		SPUtils.putString(getApplicationContext(), "statusnumber", statusnumber);
		if (statusnumber.equals("0")) {
			category_title.setText("全部订单");
		} else if (statusnumber.equals("1")) {
			category_title.setText("待支付");
		} else if (statusnumber.equals("2")) {
			category_title.setText("未出行");
		}
		news_view_back.setOnClickListener(this);
		route_order.setOnClickListener(this);
		hotel_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		case R.id.route_order:
			showFragment(1);// 显示列表1
			break;
		case R.id.hotel_order:
			showFragment(2);// 显示列表2
			break;
		}
	}

	/**
	 * Index 1 selects the route tab and 2 the hotel tab; for example, showFragment(2) after only
	 * the route tab exists hides the route fragment and adds a new hotel fragment. Any other index
	 * hides both and shows nothing.
	 */
	public void showFragment(int index) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);

		switch (index) {
		case 1:
			if (routeOrderFragment != null) {
				ft.show(routeOrderFragment);
			} else {
				// 如果fragment为空，则创建一个并添加到界面上
				routeOrderFragment = new RouteOrderFragment();
				ft.add(R.id.content, routeOrderFragment);
			}
			break;
		case 2:
			if (hotelOrderFragment != null) {
				ft.show(hotelOrderFragment);
			} else {
				// 如果fragment为空，则创建一个并添加到界面上
				hotelOrderFragment = new HotelOrderFragment();
				ft.add(R.id.content, hotelOrderFragment);
			}

			break;
		}
		ft.commit();

	}

	/**
	 * Only queues hide operations on the caller's transaction; nothing is committed here, so the
	 * caller must commit.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (routeOrderFragment != null) {
			ft.hide(routeOrderFragment);
		}
		if (hotelOrderFragment != null) {
			ft.hide(hotelOrderFragment);
		}

	}

}
