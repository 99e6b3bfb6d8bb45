/*
 * Loads a route's daily prices over HTTP, groups the bookable days by month into PriceCalendar
 * pages shown in a ViewPager, and lets the user pick a package, a day, head counts and rooms
 * before handing the choice to FillInformationActivity. onCreate reads the intent, binds views and
 * listeners, then showdata fetches prices; its success callback fills the package grid and calls
 * getPriceDailyList to build the month pages. Picking a day calls back into OnSelected, which
 * stores that day's prices; str_price stays null until then, and each counter button and the
 * coupon entry refuse to act while it is null. priceTotal recomputes the static sumMoney and
 * total_money from the counts shown on screen. Tapping a package discards the pages and fetches
 * prices again with that package's id.
 */
package com.raldarix.goutrip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.CalenderData;
import com.raldarix.goutrip.entity.OnSalePriceTypeList;
import com.raldarix.goutrip.entity.PriceDaily;
import com.raldarix.goutrip.entity.PriceDailyList;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ScreenTool;
import com.raldarix.goutrip.util.ToastUtils;
import com.raldarix.goutrip.widget.PriceCalendar;
import com.raldarix.goutrip.widget.PriceCalendar.OnSelectedListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日历选择
 */
public class NewRouteCalendarActivity extends FragmentActivity implements
		OnClickListener, OnSelectedListener {

	/**
	 * Parses each "yyyy-MM" month key plus "-01" into the first day of that month for its calendar
	 * page, and formats the picked day into dateStr.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	private GridView taocan_gv;
	/**
	 * Page that holds the current pick; OnSelected clears its selection when a different page
	 * reports a pick.
	 */
	private PriceCalendar selectedCalendar;
	private LinearLayout left, right;
	
	private LinearLayout ll_select_people;
	private ImageButton adult_jian, adult_add;
	private ImageButton child_jian, child_add;
	private ImageButton room_jian, room_add;
	private ImageView iv_nan, iv_nv;
	private EditText xm, sjh, dzyx, tssm;
	private LinearLayout ll;

	private TextView tv_room;
	private LinearLayout linear_cfrq;

	private LinearLayout linearlayout_child;
	private LinearLayout linearlayout_room;
	private RelativeLayout nan, nv;
	private Button submit_route_order;
	private TextView tv_adultPrice, tv_childPrice;
	/**
	 * Daily entries parsed from the latest response; replaced on every fetch, first load or
	 * package change.
	 */
	private List<PriceDailyList> priceDailylist;
	/**
	 * These four lists are index-aligned with the month order built in getPriceDailyList; each map
	 * keys day of month to that day's value as a string.
	 */
	private List<Map<Integer, String>> priceList;
	private List<Map<Integer, String>> amountList;
	private List<Map<Integer, String>> childpriceList;
	private List<Map<Integer, String>> roompriceList;
	private Intent intent;
	private TextView category_title;
	private ImageView back;
	private TextView tv_adult, tv_child;
	/**
	 * Static and assigned in intview; priceTotal and OnSelected both write the total text into it.
	 */
	public static TextView total_money;
	/**
	 * Defaults of 2 adults, 0 children and 1 room; OnSelected and a package tap restore them. The
	 * click handlers mostly reread the counts from the TextViews rather than trusting these
	 * fields.
	 */
	private int curAdultCount = 2;
	private int curChildCount = 0;
	private int curRoomCount = 1;
	/**
	 * str_price is the picked day's adult price and doubles as the "a day is picked" flag;
	 * Childprice is the child price and str_roomprice the per-room surcharge used by priceTotal.
	 */
	private String str_price, Childprice, str_roomprice;
	/**
	 * Adult seats left on the picked day; adult_add parses it as the upper bound for adults.
	 */
	private String str_amount;
	private String str_sex = "女";

	/**
	 * Picked day as yyyy-MM-dd, passed on as the "dateStr" extra.
	 */
	private String dateStr = null;
	private String yx;
	/**
	 * Last computed total, passed as a string to the coupon screen and the order screen.
	 */
	public static float sumMoney; //总的钱
	private String userId;
	private String name;
	private String phone;
	private String beizhu;
	private boolean isLogin;
	/**
	 * Room surcharge part of sumMoney, passed on as "add_price"; zero when the rooms match the
	 * adults.
	 */
	public float danfang_room;
	private String a_amount, c_amount, r_amount;
	private TextView confirm_iv;
	private CalenderData Calenderdata;
	
	private LinearLayout ll_yhq;
	
	private ViewPager viewPager;
	/**
	 * One page per month in display order; backs priceCalendarPagerAdapter, is cleared on a
	 * package tap and refilled by getPriceDailyList.
	 */
	private ArrayList<PriceCalendar> priceCalendars = new ArrayList<PriceCalendar>();
	
	private String routeId;
	private RouteList routeList;
	private PriceDaily pricedaliy;
	
	/**
	 * Grid index of the last tapped package; submit uses it to pick the priceTypeId.
	 */
	private int taocanPosition;
	
	/**
	 * Backing list of the package grid; created empty in intview and filled from the first
	 * response.
	 */
	private List<OnSalePriceTypeList> onSalePriceTypeListdata;
	private OnSalePriceTypeList flistdata;
	
	private List<OnSalePriceTypeList> onSalePriceTypeList;

	// 日历滑动时按下的位置
	float downX;
	float downY;
	
	
	/**
	 * requestWindowFeature has to run before setContentView, and getIntents must run before
	 * showdata because the first request URL uses routeId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.route_calendar);
		getIntents();
		intview();
		showdata();
	}

	/**
	 * 获取数据
	 */
	public void getIntents() {
		// routeId builds the first request; routeList is forwarded to the order screen and
		// supplies backMoney to the coupon screen.
		intent = getIntent();	
		routeId = intent.getStringExtra("routeId");
		routeList = (RouteList) intent.getSerializableExtra("routeList");
    }
	
	/**
	 * Clears the coupon sum and id held statically on MyYhqActivity before binding views, so no
	 * earlier coupon pick is present when this screen starts.
	 */
	public void intview() {
		str_price = null;
		// 优惠券清零
		MyYhqActivity.str_sum = null;
		MyYhqActivity.str_yhq_id = null;
		userId = SPUtils.getString(this, "userId", null);
		onSalePriceTypeListdata = new ArrayList<OnSalePriceTypeList>();
		
		total_money = (TextView) findViewById(R.id.total_money);
		back = (ImageView) findViewById(R.id.back);
		
		category_title = (TextView) findViewById(R.id.category_title);
		
		//套餐列表
		taocan_gv = (GridView) findViewById(R.id.taocan_gv);
		
		//成人减号
		adult_jian = (ImageButton) findViewById(R.id.adult_jian);
		//成人加号
		adult_add = (ImageButton) findViewById(R.id.adult_add);
		child_jian = (ImageButton) findViewById(R.id.child_jian);
		child_add = (ImageButton) findViewById(R.id.child_add);
		room_jian = (ImageButton) findViewById(R.id.room_jian);
		room_add = (ImageButton) findViewById(R.id.room_add);
		
		tv_adult = (TextView) findViewById(R.id.tv_adult);
		tv_child = (TextView) findViewById(R.id.tv_child);
		tv_room = (TextView) findViewById(R.id.tv_room);
		linearlayout_child = (LinearLayout) findViewById(R.id.linearlayout_child);
		linearlayout_room = (LinearLayout) findViewById(R.id.linearlayout_room);
		tv_adultPrice =  (TextView) findViewById(R.id.tv_adultPrice);
		tv_childPrice = (TextView) findViewById(R.id.tv_childPrice);
		
		nan = (RelativeLayout) findViewById(R.id.nan);
		iv_nan = (ImageView) findViewById(R.id.iv_nan);
		iv_nv = (ImageView) findViewById(R.id.iv_nv);
		nv = (RelativeLayout) findViewById(R.id.nv);
		
		xm = (EditText) findViewById(R.id.xm);
		sjh = (EditText) findViewById(R.id.sjhm);
		dzyx = (EditText) findViewById(R.id.dzyx);
		tssm = (EditText) findViewById(R.id.tssm);
		
		linear_cfrq = (LinearLayout) findViewById(R.id.linear_cfrq);
		ll_select_people = (LinearLayout) findViewById(R.id.select_people);
		
		// Both rows start hidden; getPriceDailyList makes the people panel visible once prices
		// have been processed.
		linear_cfrq.setVisibility(View.GONE);
		ll_select_people.setVisibility(View.GONE);
		
		submit_route_order = (Button) findViewById(R.id.submit_route_order);
		ScrollView rl = (ScrollView) findViewById(R.id.rl_scrollview);
		
		// With the scroll view focusable and taking focus before its children, none of the text
		// fields takes focus when the screen opens.
		rl.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);  
		rl.setFocusable(true);
		rl.setFocusableInTouchMode(true);
		
		ll_yhq = (LinearLayout) findViewById(R.id.ll_yhq);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		//左右移动
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
		// The handlers parse these texts back as integers, so they must always hold plain numbers.
		tv_adult.setText(String.valueOf(curAdultCount));
		tv_child.setText(String.valueOf(curChildCount));
		tv_room.setText(String.valueOf(curRoomCount));
		
		back.setOnClickListener(this);
		adult_jian.setOnClickListener(this);
		adult_add.setOnClickListener(this);
		child_jian.setOnClickListener(this);
		child_add.setOnClickListener(this);
		room_jian.setOnClickListener(this);
		room_add.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		submit_route_order.setOnClickListener(this);
		
		ll_yhq.setOnClickListener(this);

	}
	
	/**
	 * 网络获取数据
	 */
	public void showdata() {
		// Sends the price request from a new thread; the callbacks below update views and fields
		// directly.
		new Thread() {
			public void run() {
				super.run();
				
				HttpUtils http = new HttpUtils();
		    	System.out.println("http://app.travelapp.example/route/getPriceDailyList.json?routeId="+routeId);
				
		    	// The first request carries only routeId; the package requests further down add a
		    	// priceTypeId.
		    	http.send(HttpMethod.GET, "http://app.travelapp.example/route/getPriceDailyList.json?routeId="+routeId, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						ToastUtils.showToast(getApplicationContext(), "网络数据请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result_content = content.result;
						System.out.println("resultcontent===="+result_content);
						// A null body does nothing, leaving no pages and the month arrows hidden;
						// an unparsable body shows a toast and returns before the arrows appear.
						if(result_content != null){
							pricedaliy = JsonPaser.getObjectDatas(PriceDaily.class, result_content);
							if(pricedaliy == null){
								ToastUtils.showToast(getApplicationContext(), "无数据，请检查网络是否连接！");
								return;
							}
							// Parses the nested daily list, then getPriceDailyList turns it into
							// month pages appended to priceCalendars.
							priceDailylist = JsonPaser.getArrayDatas(PriceDailyList.class, pricedaliy.getPriceDailies());
							getPriceDailyList();
							
							
							
							System.out.println(priceDailylist.size());
							//获取标签
							onSalePriceTypeList = JsonPaser.getArrayDatas(OnSalePriceTypeList.class, pricedaliy.getOnSalePriceTypeList());
							
							
							// The grid is filled only when the response lists at least one
							// package; with none, submit sends a null priceTypeId.
							if(onSalePriceTypeList != null
									&& onSalePriceTypeList.size() > 0){
								onSalePriceTypeListdata.addAll(onSalePriceTypeList);

								final TaoCanGridViewAdapter tc_adapter = new TaoCanGridViewAdapter(onSalePriceTypeListdata,NewRouteCalendarActivity.this);
								taocan_gv.setAdapter(tc_adapter);

								//套餐选项点击事件
								taocan_gv.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										
										// Drops all month pages and tells the pager before
										// refetching. Clearing str_price makes the counters,
										// coupon entry and submit ask for a date again until a day
										// is picked in the new calendar.
										priceCalendars.clear();
										priceCalendarPagerAdapter.notifyDataSetChanged();
										str_price = null;
										curAdultCount = 2;
										curChildCount = 0;
										curRoomCount = 1;
										tv_adult.setText(String.valueOf(curAdultCount));
									    tv_child.setText(String.valueOf(curChildCount));
									    tv_room.setText(String.valueOf(curRoomCount));
									    
									    total_money.setText(Html.fromHtml("<font color='#0093e7'>价格总计</font> "));
										// Store the tapped index before notifying, so getView
										// redraws the frames with the new highlight.
										tc_adapter.setSelectedPosition(position);  
										tc_adapter.notifyDataSetInvalidated();
										tc_adapter.notifyDataSetChanged();  
										
										
										HttpUtils http = new HttpUtils();
								    	System.out.println("http://app.travelapp.example/route/getPriceDailyList.json?routeId="+onSalePriceTypeListdata.get(position).getRouteId()+"&priceTypeId="+onSalePriceTypeListdata.get(position).getId());
										
								    	//获取价格
										taocanPosition = position;
								    	// Same endpoint as the first load, narrowed by the tapped
								    	// package's routeId and priceTypeId.
								    	http.send(HttpMethod.GET, "http://app.travelapp.example/route/getPriceDailyList.json?routeId="+onSalePriceTypeListdata.get(position).getRouteId()+"&priceTypeId="+onSalePriceTypeListdata.get(position).getId(), new RequestCallBack<String>() {

											@Override
											public void onFailure(HttpException exception, String error) {
												ToastUtils.showToast(NewRouteCalendarActivity.this, "网络请求失败");
											}

											@Override
											public void onSuccess(ResponseInfo<String> content) {
												String resultcontent = content.result;
												
												if(resultcontent == null){
													ToastUtils.showToast(NewRouteCalendarActivity.this, "无数据，请检查网络是否连接！");
												}else{
													pricedaliy = JsonPaser.getObjectDatas(PriceDaily.class, resultcontent);
													if(pricedaliy == null){
														ToastUtils.showToast(NewRouteCalendarActivity.this, "无数据，请检查网络是否连接！");
														return;
													}
													System.out.println("----"+priceDailylist.size());
													// Replaces the daily list and rebuilds pages into
													// the list emptied above.
													priceDailylist = JsonPaser.getArrayDatas(PriceDailyList.class, pricedaliy.getPriceDailies());
													getPriceDailyList();

												}
												
											}
										});
									}
								});
							}
							
							// The month arrows appear only after a response that parses.
							left.setVisibility(View.VISIBLE);
							right.setVisibility(View.VISIBLE);
							
						}
						
						
					}
					
				});
				
			}
		}.start();
		
		
		
	}
	
	
	//价格转换：按月份整理每日的成人价、余票、儿童价和房差，并生成每月的价格日历
	public void getPriceDailyList(){
		// Month keys ("yyyy-MM") in the order first met in the response; index i here matches
		// index i in each of the four map lists.
		List<String> dateList = new ArrayList<String>();
		priceList = new ArrayList<Map<Integer, String>>();
		amountList = new ArrayList<Map<Integer, String>>();
		childpriceList = new ArrayList<Map<Integer, String>>();
		roompriceList = new ArrayList<Map<Integer, String>>();
		for (int i = 0; i < priceDailylist.size(); i++) {
			
			// The date field is parsed as epoch milliseconds and formatted with the default time
			// zone.
			Long	l_date = Long.parseLong(priceDailylist.get(i).getDate());
			
			Date d_date = new Date(l_date);
			SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = simpledate.format(d_date); 
			System.out.println("dateStr:"+dateStr);
			// Only days with adult seats left get entries, so sold-out days carry no price in the
			// calendar; a non-numeric remain count throws NumberFormatException.
			if(Integer.parseInt(priceDailylist.get(i).getAdultRemain())>0){
				// A known month adds the day to the maps at that month's index; an unseen month
				// appends a key and four new maps. A repeated day overwrites its earlier values.
				if(dateList.contains(dateStr.substring(0, dateStr.lastIndexOf("-")))){
					Map<Integer, String> map = priceList.get(dateList.indexOf(dateStr.substring(0, dateStr.lastIndexOf("-"))));
					// The second argument of parseInt is the radix, which is 10 because a
					// yyyy-MM-dd string is always 10 characters long; a day part "07" gives key 7.
					map.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
							.length()), priceDailylist.get(i).getAdultPrice());
					
					Map<Integer, String> map_amount = amountList.get(dateList.indexOf(dateStr.substring(0, dateStr.lastIndexOf("-"))));
					map_amount.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
							.length()), priceDailylist.get(i).getAdultRemain());
					
					Map<Integer, String> map_childprice = childpriceList.get(dateList.indexOf(dateStr.substring(0, dateStr.lastIndexOf("-"))));
					map_childprice.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
							.length()), priceDailylist.get(i).getChildPrice());
					
					Map<Integer, String> map_roomprice = roompriceList.get(dateList.indexOf(dateStr.substring(0, dateStr.lastIndexOf("-"))));
					map_roomprice.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
							.length()), priceDailylist.get(i).getRoomPrice());
				}else{
					// New month: its key and its four maps are appended together, keeping all five
					// lists aligned.
					dateList.add(dateStr.substring(0, dateStr.lastIndexOf("-")));
					
						Map<Integer, String> map = new HashMap<Integer, String>();
						map.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
								.length()), priceDailylist.get(i).getAdultPrice());
						priceList.add(map);
						
						Map<Integer, String> map_amount = new HashMap<Integer, String>();
						map_amount.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
								.length()), priceDailylist.get(i).getAdultRemain());
						amountList.add(map_amount);
						
						Map<Integer, String> map_childprice = new HashMap<Integer, String>();
						map_childprice.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
								.length()), priceDailylist.get(i).getChildPrice());
						childpriceList.add(map_childprice);
						
						Map<Integer, String> map_roomprice = new HashMap<Integer, String>();
						map_roomprice.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1), dateStr
								.length()), priceDailylist.get(i).getRoomPrice());
						roompriceList.add(map_roomprice);
					
					
				}				
			
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margins = ScreenTool.dip2px(this, 8);
		params.setMargins(margins, margins, margins, margins);
		
		ImageView imgv = new ImageView(this);
		
		System.out.println("dateList.size()==="+dateList.size());
		
		int padding = ScreenTool.dip2px(this, 8);
		// One page per month, in the order months first appear in the response. A ParseException
		// is only printed, leaving that page without price data.
		for (int i = 0; i < dateList.size(); i++) {
			PriceCalendar calendar = new PriceCalendar(this);
			try {
				System.out.println("dateFormat.parse="+dateFormat.parse(dateList.get(i)+"-01"));
				calendar.setPriceDate(dateFormat.parse(dateList.get(i)
						+ "-01"), priceList.get(i), amountList.get(i), childpriceList.get(i), roompriceList.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The activity receives picks through OnSelected; the tag records the page index.
			calendar.setOnSelectedListener(this);
			calendar.setTag(i);
			calendar.setFocusable(false);
			calendar.setPadding(padding, padding, padding, padding);
			priceCalendars.add(calendar);
		}
		
		// priceCalendars is created with the field and never null here, so this check only skips
		// the pager setup when no month has bookable days.
		if (priceCalendars != null && !priceCalendars.isEmpty()) {

			// 重新计算高度
			priceCalendars.get(0).measure(0, 0);
			int height = priceCalendars.get(0).getMeasuredHeight();
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
			
			viewPager.setLayoutParams(param);
			
			// The listener returns false, so the pager still handles every event after the check.
			viewPager.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewPagerOnTouchEvent(event);
				}
				
				
			});

			// A limit equal to the page count keeps every month page attached instead of being
			// destroyed when off screen.
			viewPager.setOffscreenPageLimit(priceCalendars.size());	
			viewPager.setAdapter(priceCalendarPagerAdapter);
		}
		
		ll_select_people.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * Remembers where a touch went down; on a move whose horizontal travel beats the vertical, it
	 * asks the parents not to intercept, so a sideways swipe turns the page instead of scrolling.
	 * Down at (100,100) and move to (140,110) gives 40 > 10, so the pager keeps the gesture. It
	 * returns false so the event is not consumed.
	 */
	protected boolean viewPagerOnTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();  
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float distanceX = Math.abs(event.getX() - downX);
			float distanceY = Math.abs(event.getY() - downY);
			if (distanceX > distanceY) {  
				viewPager.requestDisallowInterceptTouchEvent(true);  
			}
			break;
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * 点击事件
	 */
	public void onClick(View v) {

		switch (v.getId()) {
	
		// The coupon screen needs a picked day; it gets the current total as a string and the
		// route's backMoney.
		case R.id.ll_yhq:
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent_yhq = new Intent(this, MyYhqActivity.class);
				System.out.println("sumMoney--------="+sumMoney);
				intent_yhq.putExtra("sumMoney", String.valueOf(sumMoney));
				intent_yhq.putExtra("route_yhq", "yhq");
				intent_yhq.putExtra("backMoney", routeList.getBackMoney());
				startActivity(intent_yhq);
			}
			
			break;
			
		case R.id.left:
			// 向左
			int currentItem_left = viewPager.getCurrentItem();
			// Left stops at the first page; right stops at the last and first checks that an
			// adapter exists, since none is set before prices load.
			if (currentItem_left != 0) {
				viewPager.setCurrentItem(currentItem_left - 1);
			}
			break;

		case R.id.right:
			// 向右
			int currentItem = viewPager.getCurrentItem();
			if (viewPager.getAdapter() != null && currentItem != (viewPager.getAdapter().getCount() - 1)) {
				viewPager.setCurrentItem(currentItem + 1);
			}
			break;
			
		case R.id.back:
			finish();
			break;
			
		case R.id.adult_jian:
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				// Adults never drop below 1. If the new count would fall below the children, a
				// toast is shown and the on-screen count is left as it was.
				curAdultCount = Integer.parseInt(tv_adult.getText().toString());
				
				if (curAdultCount > 1) {
					curAdultCount--;
					
					if(curAdultCount >= curChildCount){
						tv_adult.setText(String.valueOf(curAdultCount));
						//房间数
						if (curAdultCount % 2 == 0) {
							tv_room.setText(String.valueOf(curAdultCount/2));
						} else {
							tv_room.setText(String.valueOf((curAdultCount+1)/2));
						}
					}else{
						ToastUtils.showToast(getApplicationContext(), "成人人数不能小于儿童人数");
					}					
				
				}
				
			}
			// Called even without a picked day; priceTotal does nothing while str_price is null.
			priceTotal();
			
			break;
		case R.id.nan://选择:男
			iv_nan.setBackgroundResource(R.drawable.spot);
			iv_nv.setBackgroundResource(R.drawable.line);
			str_sex = "女";
			break;
		case R.id.nv://选择:女
			iv_nan.setBackgroundResource(R.drawable.line);
			iv_nv.setBackgroundResource(R.drawable.spot);
			str_sex = "男";
			break;

		case R.id.adult_add:
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				// Adults may not exceed the seats left: with 3 left, going from 3 to 4 shows a
				// toast and keeps 3.
				curAdultCount = Integer.parseInt(tv_adult.getText().toString());
				if (curAdultCount >= 1) {
					curAdultCount++;
					if(curAdultCount > Integer.parseInt(str_amount)){
						ToastUtils.showToast(getApplicationContext(), "成人人数不能超过余票");
					}else{
						tv_adult.setText(String.valueOf(curAdultCount));
						//房间数
						if (curAdultCount % 2 == 0) {
							tv_room.setText(String.valueOf(curAdultCount/2));
						} else {
							tv_room.setText(String.valueOf((curAdultCount+1)/2));
						}
					}					
				}
			}
			
			priceTotal();
			
			break;

		case R.id.child_jian:
			
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				System.out.println("Childprice="+Childprice);
				// Child buttons act only when the child price parses above zero; OnSelected hides
				// the child row when that price is "0" or null.
				if(Float.parseFloat(Childprice) > 0){
				if (curChildCount > 0) {
					curChildCount--;
					tv_child.setText(String.valueOf(curChildCount));
				}
				priceTotal();
				}
			}
			break;

		case R.id.child_add:
			
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				System.out.println("Childprice="+Childprice);
				if(Float.parseFloat(Childprice) > 0){
					curAdultCount = Integer.parseInt(tv_adult.getText().toString());
					// Children are capped at the current adult count.
					if(curChildCount < curAdultCount){
						curChildCount++;
						tv_child.setText(String.valueOf(curChildCount));
					}else{
						ToastUtils.showToast(getApplicationContext(), "儿童人数不能超过成人人数");
					}
							
					priceTotal();
					
				}
				
			}
			
			
			break;
		
		case R.id.room_jian:
			
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				curAdultCount = Integer.parseInt(tv_adult.getText().toString());
				curRoomCount = Integer.parseInt(tv_room.getText().toString());
				// The minimum rooms is ceil(adults / 2), written as (adults + 1) / 2. With 3
				// adults the minimum is 2, so going from 2 to 1 shows the toast with the current
				// 2.
				if(curRoomCount >= (curAdultCount+1)/2){
					curRoomCount--;
					
					if(curRoomCount >= (curAdultCount+1)/2){
						tv_room.setText(String.valueOf(curRoomCount));
					}else{
						ToastUtils.showToast(getApplicationContext(), "最少"+Integer.parseInt(tv_room.getText().toString())+"间");
					}
				}				
				
			}
			priceTotal();
			
			break;
			
		case R.id.room_add:
			
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				curAdultCount = Integer.parseInt(tv_adult.getText().toString());
				curRoomCount = Integer.parseInt(tv_room.getText().toString());
				// The maximum rooms is one per adult.
				if(curRoomCount < curAdultCount){
					curRoomCount++;
					
					tv_room.setText(String.valueOf(curRoomCount));
				}else{
					ToastUtils.showToast(getApplicationContext(), "最多"+curRoomCount+"间");
				}
			}
			
			priceTotal();
			
			break;
		case R.id.submit_route_order:
			// Login is checked before the date, so a user who is not logged in is sent to
			// LoginAndRegisterActivity even with a day picked.
			isLogin = SPUtils.getBoolean(getApplicationContext(), "isLogin", false);
			
			if(!isLogin){
				Intent loginIntent = new Intent(getApplicationContext(),LoginAndRegisterActivity.class);
				startActivity(loginIntent);
			}else{
			//提交数据
			if(str_price == null){
				Toast.makeText(getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				// Counts are taken from the screen as strings and sent with the picked prices,
				// surcharge, total, date and package id.
				a_amount = tv_adult.getText().toString();
				c_amount = tv_child.getText().toString();
				r_amount = tv_room.getText().toString();
				
				Intent intent = new Intent(this, FillInformationActivity.class);
				System.out.println("str_price==="+str_price+"----adult_number==="+a_amount);
				System.out.println("child_price==="+Childprice+"----child_number==="+c_amount+"---danfang_room=="+danfang_room);
				 
				intent.putExtra("routeList", routeList);
				intent.putExtra("adult_number", a_amount);
				intent.putExtra("adult_price", str_price);
				intent.putExtra("child_number", c_amount);
				intent.putExtra("child_price", Childprice);
				intent.putExtra("add_price", String.valueOf(danfang_room));
				intent.putExtra("sumMoney", String.valueOf(sumMoney));
				intent.putExtra("r_amount", r_amount);
				// The package id is null when the response listed no packages.
				intent.putExtra("priceTypeId",onSalePriceTypeListdata.isEmpty() ? null : onSalePriceTypeListdata.get(taocanPosition).getId());
				intent.putExtra("dateStr", dateStr);
				startActivity(intent);
				
			}
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * 金额计算
	 */
	public void priceTotal(){
		
		// Total is adults × adult price + children × child price, plus a room surcharge of k ×
		// room price. k depends on parity: even adults with rooms = adults/2 gives k = 0; even
		// adults and even rooms otherwise gives k = rooms; even adults and odd rooms otherwise
		// gives k = rooms − 1; odd adults with even rooms gives k = rooms − 1; odd adults with
		// rooms equal to adults gives k = rooms; other odd cases give k = rooms − 2.
		if(str_price != null){
			int adult = Integer.parseInt(tv_adult.getText().toString());
			int room = Integer.parseInt(tv_room.getText().toString());
			
			if(adult % 2 == 0){
				//偶数
				if(room%2==0){
					if(adult/2 == room){
						//计算总金额
						sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice);
						total_money.setText("价格:￥"+String.valueOf(sumMoney));
						danfang_room = 0;
					}else{
						//计算总金额
						sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice)+ room * Float.parseFloat(str_roomprice);
						
						//单房加价
						danfang_room = room * Float.parseFloat(str_roomprice);
						
						total_money.setText("价格:￥"+String.valueOf(sumMoney)+"(单房差:￥"+danfang_room+")");
					}
				}else{
					if(adult/2 == room){
						//计算总金额
						sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice);
						total_money.setText("价格:￥"+String.valueOf(sumMoney));
						danfang_room = 0;
					}else{
						//计算总金额
						sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice) + (room - 1) * Float.parseFloat(str_roomprice);
						
						//单房加价
						danfang_room = (room - 1) * Float.parseFloat(str_roomprice);
						
						total_money.setText("价格:￥"+sumMoney+"(单房差:￥"+danfang_room+")");
					}
						
				}
				
			}else{//奇数
				// Example: adult price 100, room price 50, 3 adults, 2 rooms, no children: 300 +
				// (2 − 1) × 50 = 350, surcharge 50.
				if(room % 2 == 0){//room偶数
					//计算总金额
					sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice)+ (room -1) * Float.parseFloat(str_roomprice);
					
					//单房加价
					danfang_room = (room - 1) * Float.parseFloat(str_roomprice);
					total_money.setText("价格:￥"+String.valueOf(sumMoney)+"(单房差:￥"+danfang_room+")");
				}else if(room == adult){
					//计算总金额
					sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice)+ room * Float.parseFloat(str_roomprice);
					
					//单房加价
					danfang_room = room * Float.parseFloat(str_roomprice);
					
					total_money.setText("价格:￥"+String.valueOf(sumMoney)+"(单房差:￥"+danfang_room+")");
				}else{
					//计算总金额
					sumMoney = Integer.parseInt(tv_adult.getText().toString()) * Float.parseFloat(str_price) + Integer.parseInt(tv_child.getText().toString()) * Float.parseFloat(Childprice)+ (room -2) * Float.parseFloat(str_roomprice);
					
					//单房加价
					danfang_room = (room - 2) * Float.parseFloat(str_roomprice);
					
					total_money.setText("价格:￥"+String.valueOf(sumMoney)+"(单房差:￥"+danfang_room+")");
				}
			}
			
		}
	}
	
	@Override
	public void OnSelected(Date date, String price, String amount, String childprice, String roomprice, PriceCalendar view) {
		//日历日期选择
		if (selectedCalendar != null && selectedCalendar != view)
			selectedCalendar.clearSelected();
			selectedCalendar = view;
			dateStr = dateFormat.format(date);
			str_price = price;
			str_amount = amount;
			Childprice = childprice;
			str_roomprice = roomprice;
			
			// The child row is hidden only for the exact text "0" or null; any other value, such
			// as "0.00", shows it.
			if("0".equals(Childprice) || Childprice == null){
				linearlayout_child.setVisibility(View.GONE);
			}else{
				linearlayout_child.setVisibility(View.VISIBLE);
				tv_childPrice.setText(Html.fromHtml("<font color='##ffffff'>儿童价格:￥</font>"+Childprice+"<font color='##ffffff'>元/人</font>"));
			}
			
			tv_adultPrice.setText(Html.fromHtml("<font color='##ffffff'>成人价格:￥</font>"+str_price+"<font color='##ffffff'>元/人</font>"));
			
			//选择日期后刷新数据
			curAdultCount = 2;
			curChildCount = 0;
			curRoomCount = 1;
			danfang_room = 0;
			tv_adult.setText(String.valueOf(curAdultCount));
		    tv_child.setText(String.valueOf(curChildCount));
		    tv_room.setText(String.valueOf(curRoomCount));
			
		    // Set directly rather than through priceTotal. For the defaults (2 adults, 1 room),
		    // priceTotal's rule also gives no surcharge, so an adult price of 100 shows 200.0.
		    sumMoney = Float.parseFloat(str_price) * 2;
			total_money.setText(Html.fromHtml("<font color='##ffffff'>价格:￥</font>"+sumMoney));
			
	}

	/**
	 * True for any 11-character string whose first character is '1'; the remaining characters are
	 * not checked.
	 */
	public static boolean isHandset(String handset) {
		if (handset != null && handset.length() == 11) {
			String handsetNo = handset.substring(0, 1);
			if (handsetNo.equals("1")) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isEmail(String email) {
        // Local part of letters, digits, '_', '-' or '.'; domain either a bracketed dotted-number
        // prefix or dot-terminated labels, ending in 2–4 letters or 1–3 digits with an optional
        // ']'.
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

	/**
	 * Serves the prebuilt pages directly: each page is its own key, instantiateItem attaches it
	 * and destroyItem detaches it. getCount reads the live list, so notifyDataSetChanged after a
	 * clear empties the pager.
	 */
	PagerAdapter priceCalendarPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			int size = priceCalendars.size();
			System.out.println("size = "+size);
			return size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(priceCalendars.get(position));
			return priceCalendars.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			System.out.println("parent = "+view.getParent());
				container.removeView((View) object);
		}

	};
	
	 /**
	  * Grid adapter over the package list; it highlights one position, which starts at 0 before
	  * any tap.
	  */
	 public class TaoCanGridViewAdapter extends BaseAdapter {  
		  
		  private Context context;  
		  private ImageLoader loader;
		  private DisplayImageOptions options;

		  /**
		   * Index drawn with the framed background; it changes only through setSelectedPosition.
		   */
		  private int selectedPosition = 0;  
	  
		  private List<OnSalePriceTypeList> flist;
	    
	    public TaoCanGridViewAdapter(List<OnSalePriceTypeList> datas,
				Context context) {
	      this.context = context;
	      this.flist = datas;  
	      loader = ImageLoader.getInstance(context);
	    }  

	    public int getCount() {  
	      return flist.size();  
	    }  
	  
	    /**
	     * Returns the position itself rather than the package.
	     */
	    public Object getItem(int position) {  
	      return position;  
	    }  
	  
	    public long getItemId(int position) {  
	      return position;  
	    }  
	  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	          
	      ViewHolder vh;  
	     // Overwrites the activity field flistdata with the row being bound, so it holds whichever
	     // package was bound last.
	     flistdata = flist.get(position);
	      
	      
	      // A new row inflates the layout and caches its two views in a ViewHolder on the tag; a
	      // recycled row reads them back.
	      if(convertView == null) {  
	        vh = new ViewHolder();  
	        convertView = LayoutInflater.from(context).inflate(R.layout.taocan_gridviewitem, null);  
	        vh.taocan_tv = (TextView) convertView.findViewById(R.id.taocan_tv);  
	        vh.taocan_rl = (RelativeLayout) convertView.findViewById(R.id.taocan_rl);  

	        
	        convertView.setTag(vh);  
	      } else {  
	        vh = (ViewHolder) convertView.getTag();  
		  }  

	      if(flistdata.getName() != null)
	          vh.taocan_tv.setText(flistdata.getName());  
	      else
	          vh.taocan_tv.setText("");

	      // Both branches set the state and background because recycled rows keep whatever the
	      // previous position set.
	      if(selectedPosition == position) {  
	        vh.taocan_rl.setSelected(true);  
			vh.taocan_rl.setPressed(true);  
	        vh.taocan_rl.setBackgroundResource(R.drawable.frame);  
	      } else {  
	        vh.taocan_rl.setSelected(false);  
			vh.taocan_rl.setPressed(false);  
	        vh.taocan_rl.setBackgroundResource(R.drawable.frame_2);  
	      }  

	        
	      return convertView;  
	    }  

	    /**
	     * Only stores the index; the caller must notify the adapter for the grid to redraw.
	     */
	    public void setSelectedPosition(int position) {  
	      selectedPosition = position;  
	    }  

	    /**
	     * Caches the name text and frame layout of one grid row so getView skips findViewById on
	     * recycled rows.
	     */
	    class ViewHolder {  
		 private TextView taocan_tv; 
		  private RelativeLayout taocan_rl;  
	    }  
	  }

}
