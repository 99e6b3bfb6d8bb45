/*
 * Lets the user pick a hotel city from a server-supplied list and returns the choice to the caller
 * as an activity result. onCreate binds the views first, then starts the city request and wires up
 * the search box and click handlers. The list, its sorting and the letter bar are set up only once
 * the response arrives in showCityList. A tapped index letter or the first pinyin letter of typed
 * text moves the list through scrollToLetter, and a tapped row ends the screen. The letters that
 * have cities are kept both in a field and in preferences under "capitalString".
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.HotelCityAdapter;
import com.raldarix.goutrip.entity.CityList;
import com.raldarix.goutrip.entity.HotelSelectCity;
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

public class QuickIndexActivity extends Activity {
	private ArrayList<CityList> cityList;
	private TextView tv_center;
	private ListView lv_hotel_city;
	private ImageButton ib_hotel_quickindex_back;
	private String cityid;
	private String cityname;
	private HotelCityQuickIndexBar hotel_city_qib;
	private EditText et_hotel_city_query;
	private String letter;
	private Handler mHandler = new Handler();
	/**
	 * Letters present in the current city list; null until the request succeeds.
	 */
	private String capitalStrings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel_city_quickindex);
		initView();
		initNet();
		initData();
	}

	private void initView() {
		tv_center = (TextView) findViewById(R.id.tv_hotel_city_quickindex_center);
		lv_hotel_city = (ListView) findViewById(R.id.lv_hotel_city);
		ib_hotel_quickindex_back = (ImageButton) findViewById(R.id.ib_hotel_quickindex_back);
		et_hotel_city_query=(EditText) findViewById(R.id.et_hotel_city_query);
	}

	/**
	 * 网络获取数据和并解析
	 */
	private void initNet() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://app.service.example/hotel/hotelSelectCity.html",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						Toast.makeText(QuickIndexActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {

						String result = content.result;
						HotelSelectCity hotelSelectCity = JsonPaser
								.getObjectDatas(HotelSelectCity.class, result);

						// The city list arrives as a nested value and is parsed a second time into
						// CityList items.
						cityList = (ArrayList<CityList>) JsonPaser
								.getArrayDatas(CityList.class,
										hotelSelectCity.getCityList());

						capitalStrings = hotelSelectCity.getCapitalString();
						// Saving the letter string lets the index bar check against the last saved
						// list as well as the current one.
						SPUtils.putString(QuickIndexActivity.this, "capitalString", capitalStrings);
						showCityList();

					}
				});
	}

	private void showCityList() {
		// Sorting happens before the adapter is built, so list positions and the indexes that
		// scrollToLetter computes refer to the sorted order.
		if (cityList.size() > 0) {

			Collections.sort(cityList);
		}
		lv_hotel_city.setAdapter(new HotelCityAdapter(cityList));

		hotel_city_qib = (HotelCityQuickIndexBar) findViewById(R.id.hotel_city_qib);
		hotel_city_qib
				.setOnLetterUpdateListener(new HotelCityQuickIndexBar.OnLetterUpdateListener() {

					@Override
					public void onLetterUpdate(String letter) {
						// Letters with no city are ignored, so the centre popup and the scroll
						// react only to letters found in either letter string.
						if (capitalStrings.contains(letter)||SPUtils.getString(QuickIndexActivity.this, "capitalString", "").contains(letter)) {
							showLetter(letter);

							scrollToLetter(letter);
						}
					}

				});
	}

	/**
	 * Scans from the top and selects the first city whose first letter matches, ignoring case; for
	 * example, the letter "l" matches a city whose first letter is 'L'. When cities sharing a
	 * letter are adjacent, this lands on the start of that group.
	 */
	private void scrollToLetter(String letter) {

		// 城市列表加载完成之前输入文字时，cityList还是null
		for (int i = 0; cityList != null && i < cityList.size(); i++) {
			CityList city = cityList.get(i);
			// Concatenating with an empty string turns the first value into a String for the
			// comparison.
			String firstLetter = city.getFirst()+"";

			if (firstLetter.equalsIgnoreCase(letter)) {// 忽略大小写比较
				lv_hotel_city.setSelection(i);// 让listview自动滚动
				break;
			}
		}
	}

	private void initData() {

		//监听文字变化
		et_hotel_city_query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String queryStr = et_hotel_city_query.getText().toString().trim();
				// Empty or whitespace-only text leaves the list where it is.
				if (queryStr.length()>0) {
					char firstChar = queryStr.charAt(0);//这里得到用户就是输入的第一个字

					letter = PinyinUtil.getPinyin(queryStr);//如果是"领秀城"，那么letter就是字符串 "lingxiucheng"
					letter=letter.substring(0, 1);//如果是"领秀城"，那么得到的letter就是字符串"l"
					System.out.println("letter"+letter);
					scrollToLetter(letter);
				}
			}
		});
		ib_hotel_quickindex_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendData();

			}
		});
		lv_hotel_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the sorted cityList that the adapter was built from.
				CityList city = cityList.get(position);
				cityid = city.getCityid();
				cityname = city.getCityname();
				sendData();
			}
		});

	}

	/**
	 * 让字母在中间显示 屏幕中间展示一个被点击的字母
	 * 
	 * @param letter
	 *            被点击的字母
	 */
	protected void showLetter(String letter) {
		tv_center.setText(letter);
		// postDelayed()方法内部还是将要指定的任务添加到消息队列里去
		tv_center.setVisibility(View.VISIBLE);
		// Clearing pending posts restarts the one-second hide timer for each new letter: tapping A
		// and then B 600 ms later keeps B visible until 1600 ms.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tv_center.setVisibility(View.GONE);
			}
		}, 1000l);
	}

	/**
	 * 返回值处理
	 */
	private void sendData() {
		// Returns RESULT_OK even when no row was tapped; cityid and cityname are then null.
		Intent mIntent = new Intent();
		mIntent.putExtra("cityid", cityid);
		mIntent.putExtra("cityname", cityname);
		setResult(Activity.RESULT_OK, mIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always returns a result through sendData, which finishes the activity before
			// the default back handling runs.
			sendData();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
