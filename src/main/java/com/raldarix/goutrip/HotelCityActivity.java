/*
 * Lets the user pick a hotel city from an alphabetically sorted list, filled from a GET request
 * or, when no network is active, from the cached copy of that response. sortData caches the raw
 * response, parses the city entries and a string of capital letters, stores that string in
 * SPUtils, then sets up the search watcher, the adapter and the letter index bar. A letter from
 * the index bar and the pinyin first letter of typed search text both reach scrollToLetter, which
 * jumps to the first city with that first letter. A tapped city, the back button and the back key
 * all lead to sendData, which returns the chosen id and name as the result and finishes.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.HotelCityAdapter;
import com.raldarix.goutrip.entity.CityList;
import com.raldarix.goutrip.entity.HotelSelectCity;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.util.PinyinUtil;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.widget.HotelCityQuickIndexBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;

public class HotelCityActivity extends Activity{
	private TextView tv_center;
	private EditText et_hotel_city_query;
	private ListView lv_hotel_city;
	private ImageButton ib_hotel_quickindex_back;
	private HotelCityQuickIndexBar hotel_city_qib;
	private ArrayList<CityList> cityList;
	private String capitalStrings;
	private String letter;
	/**
	 * Created on the main thread, so the hide runnables posted by showLetter run there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set only when a list item is tapped; until then both are null and sendData returns null
	 * extras.
	 */
	private String cityid,cityname;
	/**
	 * Snapshot taken once in onCreate; null means no active network, which is what lets initView
	 * fall back to the cache.
	 */
	private NetworkInfo activeNetwork;
	private ProgressBar progressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel_city_quickindex);
		
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Must run before initView, because initView reads activeNetwork to choose between cache
		// and network.
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		
		initView();
		initNet();
		initData();
	}

	private void initView() {
		tv_center = (TextView) findViewById(R.id.tv_hotel_city_quickindex_center);
		lv_hotel_city = (ListView) findViewById(R.id.lv_hotel_city);
		ib_hotel_quickindex_back = (ImageButton) findViewById(R.id.ib_hotel_quickindex_back);
		et_hotel_city_query = (EditText) findViewById(R.id.et_hotel_city_query);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		
		// The cache is keyed by the request URL, the same string that initNet fetches and sortData
		// saves under.
		String cacheData = CacheData.getCacheData("http://app.travelhotel.example/hotel/hotelSelectCity.html");//获取缓存数据
		if (cacheData != null) {
			// Cached data is shown only when offline; with a network a fresh request is made even
			// if a cache entry exists.
			if (activeNetwork == null) {
				sortData(cacheData);
			} else {
				initNet();
			}
		}else {
			initNet();
		}
	}
	
	//加载数据
	private void initNet() {
		// The request is started from a background thread; the callbacks update the progress bar
		// and hand the response to sortData.
		new Thread(){
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, "http://app.travelhotel.example/hotel/hotelSelectCity.html", new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						progressbar.setVisibility(View.INVISIBLE);
						Toast.makeText(HotelCityActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressbar.setVisibility(View.INVISIBLE);
						String result = responseInfo.result;
						// A null body only shows a toast, and the list keeps no adapter.
						if (result == null) {
							Toast.makeText(HotelCityActivity.this, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else {
							sortData(result);
						}
						
					}
				});
			};
		}.start();
	}

	protected void sortData(String result) {
		// Saved before parsing so a later offline launch can show this same response.
		CacheData.saveCacheData(result, "http://app.travelhotel.example/hotel/hotelSelectCity.html");
		HotelSelectCity hotelSelectCity = JsonPaser.getObjectDatas(HotelSelectCity.class, result);
		// The city list arrives as a nested JSON string inside the response and is parsed a second
		// time into entries.
		cityList = (ArrayList<CityList>) JsonPaser.getArrayDatas(CityList.class, hotelSelectCity.getCityList());
		capitalStrings = hotelSelectCity.getCapitalString();
		// Persisted so that onLetterUpdate can also check letters against the last stored string.
		SPUtils.putString(HotelCityActivity.this, "capitalString", capitalStrings);
		// Search and the index bar are wired only after cityList exists, since both read it.
		initQuery();
		showCityList();
	}

	private void showCityList() {
		//判断不为空时排序
		if (cityList.size() > 0) {
			// Collections.sort uses the natural ordering of CityList; this order decides which
			// index scrollToLetter finds first.
			Collections.sort(cityList);
		}

		lv_hotel_city.setAdapter(new HotelCityAdapter(cityList));
		hotel_city_qib = (HotelCityQuickIndexBar) findViewById(R.id.hotel_city_qib);
		hotel_city_qib.setOnLetterUpdateListener(new HotelCityQuickIndexBar.OnLetterUpdateListener(){

			public void onLetterUpdate(String letter) {
				// 先在屏幕中央显示该字母
				if (capitalStrings.contains(letter) || SPUtils.getString(HotelCityActivity.this, "capitalString", "").contains(letter)){
					showLetter(letter);
					// 让ListView跳转到该字母对应的条目上去
					scrollToLetter(letter);
				}
				
			}
		});
	}

	private void scrollToLetter(String letter) {
		// Linear scan that stops at the first match, so the list jumps to the first city of the
		// letter; with no match the position is unchanged. Example: first letters A, A, B and
		// letter "B" select index 2.
		for (int i = 0; i < cityList.size(); i++) {
			CityList city = cityList.get(i);
			String firstLetter = city.getFirst() + "";
			// Case-insensitive, so a lower-case letter from the pinyin search matches an
			// upper-case first letter.
			if (firstLetter.equalsIgnoreCase(letter)) {
				// i就是该字母应该显示的条目对应的索引
				lv_hotel_city.setSelection(i);
				break;
			}
		}
	}

	private void initData() {
		
		//返回按钮
		ib_hotel_quickindex_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendData();
			}
		});
		
		lv_hotel_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes cityList directly, which matches the rows because the adapter
				// received this same sorted list.
				CityList city = cityList.get(position);
				cityid = city.getCityid();
				cityname = city.getCityname();
				sendData();
			}
		});
	}

	//搜索
	private void initQuery() {
			et_hotel_city_query.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						String queryStr = et_hotel_city_query.getText().toString().trim();
						// Empty or whitespace-only text does not scroll.
						if (queryStr.length() > 0) {
							queryStr.charAt(0);
							//将汉字转换成拼音
							String letter = PinyinUtil.getPinyin(queryStr).substring(0, 1);
							scrollToLetter(letter);
						}
					}
				});
	}

	protected void showLetter(String letter) {
		tv_center.setText(letter);
		tv_center.setVisibility(View.VISIBLE);
		// Cancelling pending hides keeps the overlay visible for a full 1000 ms after the last
		// letter in a fast sequence.
		mHandler.removeCallbacksAndMessages(null);
		
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				tv_center.setVisibility(View.GONE);
			}
		}, 1000);
	}
	
	private void sendData() {
		Intent mIntent = new Intent(); 
        mIntent.putExtra("cityid", cityid);  
        mIntent.putExtra("cityname", cityname);  
        // RESULT_OK is set even when no city was tapped, in which case the extras are null.
        setResult(RESULT_OK, mIntent);
        finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		//监听返回按钮，我们可以在监听代码块中加入自定义的操作代码
		case KeyEvent.KEYCODE_BACK:
			// The result is set and the activity finished before the default back-key handling
			// runs.
			sendData();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	} 
}
