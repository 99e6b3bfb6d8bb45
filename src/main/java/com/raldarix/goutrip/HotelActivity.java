/*
 * Hotel detail screen: shows one hotel's photos, facility icons, star level, stay dates and a list
 * of rooms, and lets the user bookmark it. If the starting intent carries a non-empty "result"
 * JSON string, it is rendered at once; otherwise a progress bar shows and a request is posted that
 * runs after onStart has loaded the check-in and check-out dates from preferences. show() parses
 * the response into the list header and a room adapter. The star button adds or cancels a server
 * bookmark and caches the result under the preference "sc" + hotel id. onResume reads that cache
 * again and registers a receiver that finishes the screen on the "close.hotelactivity" broadcast.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.HotelInfoRoomsListViewAdapter;
import com.raldarix.goutrip.entity.HotelInfo;
import com.raldarix.goutrip.entity.HotelInfoRoom;
import com.raldarix.goutrip.entity.HotelList;
import com.raldarix.goutrip.util.DateToWeek;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.raldarix.goutrip.widget.HotelInfoViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts as the "id" extra and is replaced in show() by the id from the parsed response; it is
	 * used in every request URL and in the "sc" + id preference key.
	 */
	private String hotelId;
	/**
	 * Check-in and check-out as yyyy-MM-dd strings, set in onStart and sent by showData as
	 * startTime and endTime.
	 */
	private String inday;
	private String outday;
	private HotelInfoViewPager rotatePager;
	private LinearLayout indicator;
	private TextView tv_hotel_info_star;
	private TextView tv_hotel_info_name;
	private TextView tv_hotel_info_address;
	private ImageView iv_hotel_info_back;
	private TextView tv_hotel_info_title;
	private LinearLayout ll_hotel_info;
	private RelativeLayout rl_hotel_info_progressbar;
	private ListView lv_hotel_info_list;
	private TextView tv_hotel_date_in;
	private TextView tv_hotel_week_in;
	private TextView tv_hotel_date_out;
	private TextView tv_hotel_week_out;
	private ViewPager viewpager_hotel_info;
	/**
	 * Decides what the star click does: true cancels the bookmark, false adds one. It is forced to
	 * true when no userId is stored.
	 */
	private boolean isshoucang = false;
	private LinearLayout ll_hotel_list_equipment;
	/**
	 * Raw list that show() fills with HotelInfoRoom entries for the room adapter.
	 */
	private ArrayList roomList;
	/**
	 * Image URLs handed to HotelInfoViewPager; created in initView so show() can append to it.
	 */
	private List<String> imagelistdata;
	private boolean isLogin;
	private ImageView button_collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel);
		initView();

		String result_quanquan = HotelActivity.this.getIntent().getStringExtra("result");

		roomList = new ArrayList();
		// Prefetched data skips the network request entirely.
		if (!("").equals(result_quanquan) && result_quanquan != null) {
			ll_hotel_info.setVisibility(View.VISIBLE);
			show(result_quanquan);
		} else {
			rl_hotel_info_progressbar.setVisibility(View.VISIBLE);
			// 在onStart取得入住和离开日期之后再请求
			lv_hotel_info_list.post(new Runnable() {
				public void run() {
					showData();
				}
			});
		}

	}

	@Override
	public void onStart() {

		inday=SPUtils.getString(this, "dateIn", "");
		outday=SPUtils.getString(this, "dateOut", "");


		Calendar cal=Calendar.getInstance();
		String inCal=hotelDateFormatToString(cal.getTime());
		// With no saved dates, defaults to today and the next day, and saves both.
		if("".equals(inday)&&"".equals(outday)){
			SPUtils.putString(this, "dateIn", inCal);
			tv_hotel_date_in.setText(inCal);
			tv_hotel_week_in.setText("今天");
			Date date=new Date();
			long time=date.getTime();
			// 1000*60*60*24 = 86,400,000 ms, one day, which still fits in an int.
			time+=1000*60*60*24;
			date.setTime(time);
			String outCal=hotelDateFormatToString(date);
			SPUtils.putString(this, "dateOut", outCal);
			tv_hotel_date_out.setText(outCal);
			String outday_week=DateToWeek.getWeekByDateStr(outCal);
			tv_hotel_week_out.setText(outday_week);

		}
		else if(!"".equals(inday)&&!"".equals(outday)){
			Date date=new Date();
			if(hotelStringFormatToDate(inday).before(date)){
						SPUtils.putString(this, "dateIn", inCal);
						inday=SPUtils.getString(this, "dateIn", "");
						if(!hotelStringFormatToDate(outday).after(date)){
							long time=date.getTime();
							time+=1000*60*60*24;
							date.setTime(time);
							String outCal=hotelDateFormatToString(date);
							SPUtils.putString(this, "dateOut", outCal);
							outday=SPUtils.getString(this, "dateOut", "");
						}

			}
			// If only one date was saved, neither branch runs and the labels keep their layout
			// text.
			String inday_week=DateToWeek.getWeekByDateStr(inday);
			tv_hotel_date_in.setText(inday);
			tv_hotel_week_in.setText(inday_week);
			String outday_week=DateToWeek.getWeekByDateStr(outday);
			tv_hotel_date_out.setText(outday);
			tv_hotel_week_out.setText(outday_week);

		}

		super.onStart();
	}

	private void initView() {
		Intent intent = getIntent();
		hotelId = intent.getStringExtra("id");

		iv_hotel_info_back = (ImageView) findViewById(R.id.iv_hotel_info_back);
		tv_hotel_info_title = (TextView) findViewById(R.id.tv_hotel_info_title);
		ll_hotel_info = (LinearLayout) findViewById(R.id.ll_hotel_info);

		rl_hotel_info_progressbar = (RelativeLayout) findViewById(R.id.rl_hotel_info_progressbar);
		lv_hotel_info_list = (ListView) findViewById(R.id.lv_hotel_info_list);
		button_collect = (ImageView) findViewById(R.id.button_collect);
		
		button_collect.setOnClickListener(this);
		iv_hotel_info_back.setOnClickListener(this);

		// 获取是否被收藏的状态
		Boolean collected = SPUtils.getBoolean(this, "sc" + hotelId, false);
		String userid = SPUtils.getString(this, "userId", null);
		// Without a stored userId the icon is left as it is, and the flag is set to true.
		if (userid != null) {

			if (collected) {
				isshoucang = true;
				button_collect.setImageResource(R.drawable.collectionstar_suc);
			} else {
				isshoucang = false;
				button_collect.setImageResource(R.drawable.collectionstars);
			}
		} else
			isshoucang = true;

		// The header is inflated without a parent and added to the list, so it scrolls with the
		// rooms. It is added here, before show() ever calls setAdapter.
		View header = LayoutInflater.from(HotelActivity.this).inflate(R.layout.header_hotelinfo, null);
		tv_hotel_info_name = (TextView) header.findViewById(R.id.tv_hotel_info_name);
		tv_hotel_info_star = (TextView) header.findViewById(R.id.tv_hotel_info_star);
		tv_hotel_info_address = (TextView) header.findViewById(R.id.tv_hotel_info_address);
		tv_hotel_date_in = (TextView) header.findViewById(R.id.tv_hotel_date_in);
		tv_hotel_date_out = (TextView) header.findViewById(R.id.tv_hotel_date_out);
		tv_hotel_week_in = (TextView) header.findViewById(R.id.tv_hotel_week_in);
		tv_hotel_week_out = (TextView) header.findViewById(R.id.tv_hotel_week_out);
		viewpager_hotel_info = (ViewPager) header.findViewById(R.id.viewpager_hotel_info);
		ll_hotel_list_equipment = (LinearLayout) header.findViewById(R.id.ll_hotel_list_equipment);
		indicator = (LinearLayout) header.findViewById(R.id.indicatorLayouts_hotel_info);
		RelativeLayout rl_hotelinfo_date = (RelativeLayout) header.findViewById(R.id.rl_hotelinfo_date);
		rl_hotelinfo_date.setOnClickListener(this);
		lv_hotel_info_list.setVerticalScrollBarEnabled(false);
		lv_hotel_info_list.addHeaderView(header);


		// Asks the parent not to intercept down, move and up events so horizontal swipes reach the
		// image pager. Returning false lets the pager still handle the event itself.
		viewpager_hotel_info.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				// 通过MotionEvent，拿到事件的类型
				int act = event.getAction();
				if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
					// 不让父控件拦截触摸事件
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if (downP.x == curP.x && downP.y == curP.y) {
					}
				}
				return false;
			}
		});
		imagelistdata = new ArrayList<String>();
	}

	/**
	 * 有网时加载数据
	 */
	private void showData() {
		
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				// Query carries the hotel id, both stay dates and the key from
				// MD5Encoder.getKey().
				http.send(
						HttpRequest.HttpMethod.GET, "http://app.sample-travel.example/hotel/info.html?id=" + hotelId + "&startTime=" + inday + "&endTime=" + outday + "&key=" + MD5Encoder.getKey(),
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								// The progress bar is hidden only after the response has been
								// rendered.
								show(content.result);
								rl_hotel_info_progressbar.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onFailure(HttpException exception, String error) {
								rl_hotel_info_progressbar.setVisibility(View.INVISIBLE);
								ToastUtils.showToast(getApplicationContext(), "网络请求失败");
								rl_hotel_info_progressbar.setVisibility(View.GONE);
							}

						});
			}
		}.start();
	}

	private void show(String resultcontent) {
		
		// Two-level parse: the outer HotelInfo holds the hotel, rooms and image list as nested
		// JSON strings, and each is parsed again separately.
		HotelInfo hotelInfo = JsonPaser.getObjectDatas(HotelInfo.class,resultcontent);
		HotelList hotel = JsonPaser.getObjectDatas(HotelList.class, hotelInfo.getHotel());
		// From here on, bookmark requests and the date screen use the id the server returned.
		hotelId=hotel.getId();
		
		// 地址
		String hotelAddress = hotel.getAddress();
		if (hotelAddress != null)
			tv_hotel_info_address.setText(hotelAddress);

		// 获取图片url
		ArrayList<String> imagelist = getpicsurl(hotelInfo.getImageList());
		// The image pager is built only when at least one URL came back.
		if (imagelist != null && imagelist.size() > 0) {
			imagelistdata.addAll(imagelist);
			rotatePager = new HotelInfoViewPager(HotelActivity.this, viewpager_hotel_info, imagelistdata, indicator);
		}
		String equipment = hotel.getEquipment();

		// One shared 30×30 px params object with a 15 px left margin is used for every facility
		// icon.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
		layoutParams.setMargins(15, 0, 0, 0);
		// Each facility keyword found as a substring adds one icon, in this fixed order. For
		// example, a string naming broadband and parking gives a wifi icon followed by a park
		// icon.
		if (equipment.contains("宽带")) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.wifi);
			ll_hotel_list_equipment.addView(imageView, layoutParams);
		}
		if (equipment.contains("电话")) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.phone11);
			ll_hotel_list_equipment.addView(imageView, layoutParams);
		}
		if (equipment.contains("电视")) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.pom);
			ll_hotel_list_equipment.addView(imageView, layoutParams);
		}

		if (equipment.contains("餐厅")) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.meal);
			ll_hotel_list_equipment.addView(imageView, layoutParams);
		}
		if (equipment.contains("停车场")) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.park);
			ll_hotel_list_equipment.addView(imageView, layoutParams);
		}

		// 酒店星级
		String star = null;
		String hotelStar = hotel.getLevelId();
		System.out.println("jiudianstar" + hotelStar);
		if ("1".equals(hotelStar)) {
			star = "一星级";
		}
		if ("2".equals(hotelStar)) {
			star = "二星级";
		}
		if ("3".equals(hotelStar)) {
			star = "三星级";
		}
		if ("4".equals(hotelStar)) {
			star = "四星级";
		}
		if ("5".equals(hotelStar)) {
			star = "五星级";
		}
		tv_hotel_info_star.setText(star);

		tv_hotel_info_title.setText(hotel.getName());

		tv_hotel_info_name.setText(hotel.getName());
		System.out.println("==============" + hotel.getName());
		List hotelInfoRoomList = JsonPaser.getArrayDatas(HotelInfoRoom.class, hotelInfo.getRooms());
		System.out.println("酒店长度" + hotelInfoRoomList.size());
		// With no rooms, the adapter is cleared so only the header shows.
		if (hotelInfoRoomList != null && hotelInfoRoomList.size() > 0 && hotelInfoRoomList.size() != 0) {
			roomList.addAll(hotelInfoRoomList);
			HotelInfoRoomsListViewAdapter listadapter = new HotelInfoRoomsListViewAdapter(roomList, hotel, HotelActivity.this);
			lv_hotel_info_list.setAdapter(listadapter);
		}
		else{
			lv_hotel_info_list.setAdapter(null);
		}

		
	}

	/**
	 * Turns a JSON array string into a list of strings, using optString so non-string elements are
	 * converted. Null or unparsable input yields an empty list, never null.
	 */
	public ArrayList<String> getpicsurl(String jsonstr) {
		ArrayList<String> pics = new ArrayList<String>();
		if (jsonstr != null) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(jsonstr);
				for (int i = 0; i < jsonArray.length(); i++) {
					pics.add(jsonArray.optString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pics;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		case R.id.button_collect:// 收藏酒店
			// 未登录时跳转到登录页
			isLogin = SPUtils.getBoolean(getApplicationContext(), "isLogin", false);
			if (!isLogin) {
				intent = new Intent(getApplicationContext(), LoginAndRegisterActivity.class);
				startActivity(intent);
			} else if (!isshoucang) {
				addCollection();
			} else {
				cancelCollection();
			}

			break;
			
		case R.id.rl_hotelinfo_date://选择日期
			
			Intent intent_date=new Intent(HotelActivity.this,HotelDateActivity.class);
			// The extras tell HotelDateActivity which screen started it and which hotel the dates
			// are for.
			intent_date.putExtra("startFromHotelActivity", "startFromHotelActivity");
			intent_date.putExtra("hotelId", hotelId);
			startActivity(intent_date);
			
			break;
			
		case R.id.iv_hotel_info_back:
			HotelActivity.this.finish();
			break;
			
		default:
			break;
			
		}

	}

	/**
	 * 执行网络请求收藏功能
	 */
	public void addCollection() {

		new Thread() {

			@Override
			public void run() {
				super.run();
				String userId = SPUtils.getString(HotelActivity.this, "userId", null);
				HttpUtils http = new HttpUtils();
				// Bookmark request with the stored userId, the hotel id, type=1 and the key.
				http.send(HttpRequest.HttpMethod.GET, "http://app.sample-travel.example/member/addBookmark.html?userId=" + userId + "&id=" + hotelId + "&type=1&key="
						+ MD5Encoder.getKey(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result = content.result;
						if (result == null) {
							ToastUtils.showToast(HotelActivity.this, "无数据，请检查网络是否连接！");
						} else {
							try {
								JSONObject collect_hotel = new JSONObject(result);
								// Only "fail" and "success" are handled; a missing "status" throws
								// JSONException, which is printed, and any other value does
								// nothing.
								String status = collect_hotel.getString("status");
								if (status.equals("fail")) {
									ToastUtils.showToast(getApplicationContext(), "收藏失败");
								} else if (status.equals("success")) {
									ToastUtils.showToast(getApplicationContext(), "收藏成功");

									// The icon, the cached "sc" + id preference and the flag are
									// updated together on the main thread, so initView and
									// onResume restore the same state later.
									HotelActivity.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											button_collect.setImageResource(R.drawable.collectionstar_suc);
											SPUtils.putBoolean(HotelActivity.this, "sc" + hotelId, true);
											isshoucang = true;
										}
									});

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						ToastUtils.showToast(HotelActivity.this, "网络请求失败");

					}

				});
			}
		}.start();
	}

	/**
	 * 取消收藏
	 */
	public void cancelCollection() {

		new Thread() {

			@Override
			public void run() {
				super.run();
				String userId = SPUtils.getString(HotelActivity.this, "userId", null);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, "http://app.sample-travel.example/member/cancelBookmark.html?userId=" + userId + "&id=" + hotelId + "&type=1&key="
						+ MD5Encoder.getKey(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result = content.result;
						if (result == null) {
							ToastUtils.showToast(HotelActivity.this, "无数据，请检查网络是否连接！");
						} else {
							try {
								JSONObject collect_hotel = new JSONObject(result);
								String canclestatus = collect_hotel.getString("status");
								if ("fail".equals(canclestatus)) {
									ToastUtils.showToast(getApplicationContext(), "取消收藏失败");
								} else if ("success".equals(canclestatus)) {
									ToastUtils.showToast(getApplicationContext(), "取消收藏成功");
									HotelActivity.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											button_collect.setImageResource(R.drawable.collectionstars);
											SPUtils.putBoolean(HotelActivity.this, "sc" + hotelId, false);
											// Also stores the "position" extra as a string under
											// "hotelposition", or "-1" when the extra is absent.
											SPUtils.putString(HotelActivity.this, "hotelposition", String.valueOf(getIntent().getIntExtra("position", -1)));
											isshoucang = false;
										}
									});

								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						ToastUtils.showToast(HotelActivity.this, "网络请求失败");

					}

				});
			}
		}.start();
	}

	/**
	 * On the close broadcast, unregisters itself first and then finishes the screen.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			unregisterReceiver(this);
			HotelActivity.this.finish();
		}
	};

	@Override
	protected void onResume() {
		
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("close.hotelactivity");
		// Registered on every resume; it is unregistered only when the broadcast arrives.
		registerReceiver(broadcastReceiver, filter);
		
		String userid = SPUtils.getString(HotelActivity.this, "userId", null);
		// Reads the cached bookmark state again on return, for example after the login screen, and
		// applies the same no-user rule as initView.
		Boolean collected = SPUtils.getBoolean(HotelActivity.this, "sc" + hotelId, false);
		if (userid != null) {

			if (collected) {
				isshoucang = true;
				button_collect.setImageResource(R.drawable.collectionstar_suc);
			} else {
				isshoucang = false;
				button_collect.setImageResource(R.drawable.collectionstars);
			}
		} else
			isshoucang = true;
	}
	
	/**
	 * 日期转换格式
	 * 由Date转换为string
	 * YYYY-MM-DD
	 * @param date
	 * @return
	 */
	private String hotelDateFormatToString(Date date){
		
		// Same yyyy-MM-dd pattern as the saved "dateIn" and "dateOut" strings, so values
		// round-trip through preferences.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		
		return sdf.format(date);
	}
	
	/**
	 * 日期转换格式
	 * 由string转换为Date
	 * @param dateString
	 * @return
	 */
	private Date hotelStringFormatToDate(String dateString){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Stays null when the string cannot be parsed, and null is returned.
		Date date=null;
		try {
			date=sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
}
