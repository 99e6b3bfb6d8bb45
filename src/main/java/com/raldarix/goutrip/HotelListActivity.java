/*
 * Lists hotels matching a city, star level, price bounds and keyword received through the Intent,
 * plus the check-in and check-out dates kept in shared preferences. initData looks up a cached
 * response keyed by a query string and shows it only when there is no active network; otherwise
 * hotelQuery starts a background thread that sends the encoded GET request. Both the cached text
 * and a fresh response pass through showHotelList. That method re-saves the text under the same
 * key, parses it, and appends the hotels to hList before setting a new adapter. The progress bar
 * is hidden once data is shown or the request ends.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.HotelListViewAdapter;
import com.raldarix.goutrip.entity.HotelInList;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表界面
 */
public class HotelListActivity extends Activity implements OnClickListener {
	private ListView lv_hotel_list;
	/**
	 * Captured once in initView, so a connection change afterwards does not affect the choice made
	 * in initData.
	 */
	private NetworkInfo activeNetwork;
	private String cityid;
	private String star;
	private int hotellowPrice;
	private int hotelhighPrice;
	private String keywords;
	private List<HotelList> hotelList;
	private ArrayList hList;
	private ImageButton ib_hotellist_back;
	private ProgressBar loadingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotellist);
		initView();
		initData();

	}

	private void initView() {
		lv_hotel_list = (ListView) findViewById(R.id.lv_hotel_list);
		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
		ib_hotellist_back = (ImageButton) findViewById(R.id.ib_hotellist_back);
		ib_hotellist_back.setOnClickListener(this);
		// 获取传递过来的数据
		Intent intent = getIntent();
		cityid = intent.getStringExtra("cityid");
		star = intent.getStringExtra("star");
		// -1 marks an absent price bound; hotelQuery turns it into an empty parameter.
		hotellowPrice = intent.getIntExtra("hotellowPrice", -1);
		hotelhighPrice = intent.getIntExtra("hotelhighPrice", -1);
		keywords = intent.getStringExtra("keywords");
		// 如果keywords为酒店，则替换为空
		if ("酒店".equals(keywords)) {
			keywords = "";
		}
		lv_hotel_list.setScrollbarFadingEnabled(true);

		// 网络状态管理对象
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		activeNetwork = connectivityManager.getActiveNetworkInfo();
	}

	private void initData() {
		hList = new ArrayList<>();
		// The cache key is built from raw, unencoded values in its own parameter order, unlike the
		// request URL. showHotelList builds the same string, and the two must stay identical for
		// the cached entry to be found.
		String	cacheData = CacheData
				.getCacheData("http://app.travel.example/hotel/list.html?cityId="
						+ cityid + "&hotelLevel=" + star + "&hotellowPrice=" + hotellowPrice + "&hotelhighPrice=" + hotelhighPrice
						+ "&keyWords=" + keywords + "&startTime=" + SPUtils.getString(this, "dateIn", "") + "&endTime=" + SPUtils.getString(this, "dateOut", ""));
		if (cacheData != null) {
			if (activeNetwork == null) {
				showHotelList(cacheData);
				loadingProgress.setVisibility(View.INVISIBLE);
			} else {
				hotelQuery();
			}
		} else {
			hotelQuery();
		}
	}

	// 网络请求数据方法
	private void hotelQuery() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				// xUtils keeps GET responses cached for 10000 ms, so a repeat of the same URL
				// within ten seconds can be answered from its cache.
				http.configDefaultHttpCacheExpiry(10000);
				String low = String.valueOf(hotellowPrice);
				if(hotellowPrice==-1){
					low = "";
				}
				String high = String.valueOf(hotelhighPrice);
				// A high bound of 0 is also sent empty, meaning no upper limit. For example, low
				// 200 and high 0 send hotellowPrice=200 with an empty hotelhighPrice.
				if(hotelhighPrice==-1||hotelhighPrice==0){
					high = "";
				}
				
				//入住时间
				String	inday = SPUtils.getString(HotelListActivity.this, "dateIn", "");
				//离开时间
				String	outday = SPUtils.getString(HotelListActivity.this, "dateOut", "");
				String url = "http://app.travel.example/hotel/list.html?cityId="
						+ encodeParam(cityid) + "&startTime="+encodeParam(inday)+"&endTime="+encodeParam(outday)+"&hotelLevel=" + encodeParam(star) + "&hotellowPrice="
						+ encodeParam(low) + "&hotelhighPrice=" + encodeParam(high) + "&keyWords="
						+ encodeParam(keywords)+"&key="+MD5Encoder.getKey();
				System.out.println(url);
				http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadingProgress.setVisibility(View.INVISIBLE);
						Toast.makeText(HotelListActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result = content.result;
						System.out.println("城市"+result);
						// A null body is reported as no data; the progress bar is hidden in either
						// case.
						if (result == null) {
							Toast.makeText(HotelListActivity.this,
									"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT)
									.show();
						} else {
							showHotelList(result);
						}

						loadingProgress.setVisibility(View.INVISIBLE);

					}
				});
			}
		}.start();
	}

	/**
	 * A null value is sent as the text "null" because String.valueOf runs before encoding. UTF-8
	 * is a charset every Java platform must support, so the fallback is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private void showHotelList(String cacheData) {
		// Saving here also rewrites the cache entry when the text came from the cache. The key
		// reads the dates from preferences at this moment.
		CacheData
				.saveCacheData(cacheData,
						"http://app.travel.example/hotel/list.html?cityId="
								+ cityid + "&hotelLevel=" + star + "&hotellowPrice=" + hotellowPrice + "&hotelhighPrice=" + hotelhighPrice
								+ "&keyWords=" + keywords + "&startTime=" + SPUtils.getString(this, "dateIn", "") + "&endTime=" + SPUtils.getString(this, "dateOut", ""));
		HotelInList hotelInList = JsonPaser.getObjectDatas(HotelInList.class,
				cacheData);
		// An empty or null parsed list leaves the ListView without an adapter, or with its
		// previous one.
		hotelList = JsonPaser.getArrayDatas(HotelList.class, hotelInList.getHotelList());
		if (hotelList != null && hotelList.size() > 0) {
			// hList only grows: each call appends to it and builds a new adapter over the
			// accumulated list.
			hList.addAll(hotelList);
			HotelListViewAdapter listadapter = new HotelListViewAdapter(hList,
					this);
			lv_hotel_list.setAdapter(listadapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_hotellist_back:
			finish();
			break;

		default:
			break;
		}

	}

}
