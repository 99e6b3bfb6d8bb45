/*
 * Shows a route's daily prices and stock as one calendar per month, lets the user pick a day, and
 * saves that choice. onCreate starts a thread that sends a GET for the route's price list. On
 * success the JSON is parsed into PriceDailyList entries, and getPriceDailyList groups them by
 * month and adds one OldPriceCalendar per month. Each calendar reports a tapped day to OnSelected,
 * which remembers that calendar, price and stock. The confirm button then stores the date, price
 * and stock through SPUtils, writes the date into RouteDetailsActivity's start date field, and
 * closes.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.CalenderData;
import com.raldarix.goutrip.entity.PriceDaily;
import com.raldarix.goutrip.entity.PriceDailyList;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ScreenTool;
import com.raldarix.goutrip.widget.OldPriceCalendar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class RouteCalendarActivity extends Activity implements View.OnClickListener,OldPriceCalendar.OnSelectedListener{
	private LinearLayout calendarLayout,ll;
	/**
	 * Shared by all calendars: it parses a "yyyy-MM" month key with "-01" appended, and formats
	 * the selected date into the text that is stored.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	private ImageView back;
	private Intent intent;
	private String routeId;
	private String routeid;
	private PriceDaily pricedaliy;
	private List<PriceDailyList> priceDailylist;
	private CalenderData Calenderdata;
	List<Map<Integer, String>> priceList;
	List<Map<Integer, String>> amountList;
	private JSONArray jarry;
	private String year,month;
	/**
	 * The calendar holding the current selection. It stays null until the first OnSelected call,
	 * and confirm refuses to continue while it or its date is null.
	 */
	public OldPriceCalendar selectedCalendar;
	private TextView confirm_iv;
	/**
	 * Price and stock of the last tapped day, kept so confirm can store them under the fixed keys
	 * "str_price" and "str_amount".
	 */
	private String str_price;
	private String str_amount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.route_cancler);
		calendarLayout = (LinearLayout)findViewById(R.id.ll);
		back=(ImageView) findViewById(R.id.back);
		confirm_iv = (TextView) findViewById(R.id.confirm_iv);
		confirm_iv.setOnClickListener(this);
		intent=getIntent();
		selectedCalendar = null;
		// routeId is used twice: as the query parameter of the price request and as the SPUtils
		// key under which the chosen date is stored.
		routeId = intent.getStringExtra("routeId");
		back.setOnClickListener(this);
			new Thread(){
				@Override
				public void run() {
					super.run();
					HttpUtils http=new HttpUtils();
					System.out.println("http://app.travelapp.example/route/getPriceDailyListAll.json?routeId="+routeId);
					http.send(HttpRequest.HttpMethod.GET,
							"http://app.travelapp.example/route/getPriceDailyListAll.json?routeId="+routeId, new RequestCallBack<String>() {
								
								@Override
								public void onFailure(HttpException exception, String error) {
									
									Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> content) {
									String resultcontent = content.result;
									System.out.println("resultcontent===="+resultcontent);
								// A null result means the response could not be mapped to
								// PriceDaily, so no calendars are built.
								pricedaliy=	JsonPaser.getObjectDatas(PriceDaily.class, resultcontent);
								if(pricedaliy == null){
									Toast.makeText(getApplicationContext(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
									return;
								}
								// The nested daily entries are parsed separately from the outer
								// object, giving one PriceDailyList per day.
								priceDailylist = JsonPaser.getArrayDatas(PriceDailyList.class, pricedaliy.getPriceDailies());
								getPriceDailyList();
								}
							});
				};
			}.start();
			
	
	}
	/**
	 * Groups days by month using three parallel lists: index i of dateList, priceList and
	 * amountList holds the month key, the day-to-price map and the day-to-stock map of the same
	 * month, in order of first appearance. The text before the last '-' is the key and the text
	 * after it is the day, so "...-03" is stored under day 3. A repeated day in a month overwrites
	 * the earlier values.
	 */
	public void getPriceDailyList(){
		List<String> dateList = new ArrayList<String>();
		
		priceList = new ArrayList<Map<Integer,String>>();
		amountList = new ArrayList<Map<Integer,String>>();
		// 按月份分组，跳过库存为 -1 的日期
		for (int i = 0; i < priceDailylist.size(); i++) {
			
			String dateStr = priceDailylist.get(i).getDateStr();
        	// Days whose stock text is "-1" get no entry, so they show no price in the calendar.
        	if(!"-1".equals(priceDailylist.get(i).getAmount())){
			if (dateList.contains(dateStr.substring(0, dateStr.lastIndexOf("-")))) {
				
				Map<Integer, String> map  = priceList.get(dateList.indexOf(dateStr.substring(0, dateStr.lastIndexOf("-"))));
				
				// Integer.parseInt throws NumberFormatException if the text after the last '-' is
				// not a plain number.
				map.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1)), priceDailylist.get(i).getPrice());
				Map<Integer, String> map_amount  = amountList.get(dateList.indexOf(dateStr.substring(0, dateStr.lastIndexOf("-"))));
				map_amount.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1)), priceDailylist.get(i).getAmount());
				
			} else {
				dateList.add(dateStr.substring(0, dateStr.lastIndexOf("-")));
				Map<Integer, String> map = new HashMap<Integer, String>();
				map.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1)), priceDailylist.get(i).getPrice());
				priceList.add(map);
				Map<Integer, String> map_amount = new HashMap<Integer, String>();
				map_amount.put(Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-")+1)), priceDailylist.get(i).getAmount());
				amountList.add(map_amount);
				
			}
						
			}
			}
		// One LayoutParams object with an 8dp margin on every side, converted to pixels, is reused
		// for every month's calendar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margins = ScreenTool.dip2px(this, 8);
		params.setMargins(margins, margins, margins, margins);
			
		
		
		
		for(int i = 0; i < dateList.size(); i++){
			
			final OldPriceCalendar calendar = new OldPriceCalendar(this);
			
			try {
				// The month key plus "-01" gives the first day of that month. On ParseException
				// the trace is printed and the calendar is still added without data.
				calendar.setPriceDate(dateFormat.parse(dateList.get(i) + "-01"),priceList.get(i),amountList.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setOnSelectedListener(this);
			// The tag is the month's index in the parallel lists.
			calendar.setTag(i);
			calendarLayout.addView(calendar, params);
		
		}
	
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm_iv:
			// Confirm needs both a selected calendar and a date inside it; otherwise only a toast
			// is shown.
			if(selectedCalendar == null || selectedCalendar.getSelectedDate() == null){

				Toast.makeText(RouteCalendarActivity.this.getApplicationContext(), R.string.please_select_date, Toast.LENGTH_SHORT).show();
			}else{
				String dateStr = dateFormat.format(selectedCalendar.getSelectedDate());
				
				SPUtils.putString(getApplicationContext(), routeId, dateStr);
				// start_date_text is a static field of RouteDetailsActivity, set directly before
				// this screen finishes.
				RouteDetailsActivity.start_date_text.setText(dateStr);
				SPUtils.putString(getApplicationContext(), "str_price", str_price);
				SPUtils.putString(getApplicationContext(), "str_amount", str_amount);
				finish();
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void OnSelected(Date date, String price, String amount, OldPriceCalendar view) {
	
		// A tap in a different month clears the previous month's selection, so only one day stays
		// selected across all calendars.
		if(selectedCalendar != null && selectedCalendar != view){
			selectedCalendar.clearSelected();
		}
		final String dateStr = dateFormat.format(date);
		str_price = price;
		str_amount = amount;
		selectedCalendar = view;
		
	}
}
