/*
 * Drives a hotel search form whose choices are kept through SPUtils under fixed keys such as
 * "dateIn", "cityid", "star", "hotellowPrice" and "keywords". After onCreate caches the activity,
 * onCreateView inflates the layout, initView wires the five rows and the query button to onClick,
 * and initData fills the labels from stored values. onStart then brings the stored check-in and
 * check-out dates up to today. The city, star, price and keyword rows open pickers with request
 * codes; onActivityResult writes their extras back to storage and refreshes the labels. The query
 * button rebuilds its extras from storage and starts HotelListActivity.
 */
package com.raldarix.goutrip.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.HotelCityActivity;
import com.raldarix.goutrip.HotelDateActivity;
import com.raldarix.goutrip.HotelKeyWordsActivity;
import com.raldarix.goutrip.HotelListActivity;
import com.raldarix.goutrip.HotelPriceActivity;
import com.raldarix.goutrip.HotelStarActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.config.Constant;
import com.raldarix.goutrip.util.DateToWeek;
import com.raldarix.goutrip.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GLYHotelFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout hotel_main, rl_hotel_city, rl_hotel_date,
			rl_hotel_star, rl_hotel_price, rl_hotel_keywords;
	private TextView tv_hotel_city, tv_hotel_date_in, tv_hotel_date_out,
			tv_hotel_week_in, tv_hotel_week_out, tv_hotel_star,
			tv_hotel_price, tv_hotel_keywords;
	private Button hotel_query;

	private Activity mActivity;
	private String inday, outday, cityid, dateIn, dateOut, star,
			hotelPriceDes, keywords;
	/**
	 * A low price of -1 means no price limit; showPrice shows the stored description only for
	 * values of 0 or more.
	 */
	private int hotellowPrice, hotelhighPrice;
	/**
	 * Set from the keyword picker's result; when true, the stored keyword history is cleared
	 * before the new keyword is added.
	 */
	private boolean isDelete;
	private ArrayList<String> hotelKeywordsList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because onCreateView and every later callback pass it to SPUtils as the
		// context.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the layout root to be a RelativeLayout, and initView looks up all
		// child views from this root.
		hotel_main = (RelativeLayout) inflater.inflate(R.layout.hotel_main,
				null);

		// initView must run first because initData writes into the TextViews that initView
		// assigns.
		initView();
		initData();

		return hotel_main;
	}

	@Override
	public void onStart() {
		// 设置入住和离店日期
		inday = SPUtils.getString(mActivity, "dateIn", "");
		outday = SPUtils.getString(mActivity, "dateOut", "");
		Calendar cal = Calendar.getInstance();
		// Today's date as yyyy-MM-dd; it is written as the check-in whenever the stored one is
		// missing or already past.
		String inCal = hotelDateFormatToString(cal.getTime());
		// Only the both-empty and both-set cases are handled; if just one date is stored, the
		// labels keep what initData set.
		if ("".equals(inday) && "".equals(outday)) {
			SPUtils.putString(mActivity, "dateIn", inCal);
			tv_hotel_date_in.setText(inCal);
			tv_hotel_week_in.setText("今天");
			Date date = new Date();
			// Adds 86,400,000 ms, one day, so the first check-out defaults to tomorrow.
			date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
			String outCal = hotelDateFormatToString(date);
			SPUtils.putString(mActivity, "dateOut", outCal);
			tv_hotel_date_out.setText(outCal);
			String outday_week = DateToWeek.getWeekByDateStr(outCal);
			tv_hotel_week_out.setText(outday_week);
		} else if (!("".equals(inday)) && !("".equals(outday))) {
			// The parsed date is midnight, so a stored check-in of today also counts as before now
			// and is rewritten to the same string. A check-out that is not after now becomes
			// tomorrow. The stored check-in must parse as yyyy-MM-dd.
			if (hotelStringFormatToDate(inday).before(new Date())) {
				SPUtils.putString(mActivity, "dateIn", inCal);
				// Re-reading from storage gives back inCal, so the label shows today.
				inday = SPUtils.getString(mActivity, "dateIn", "");
				if (!hotelStringFormatToDate(outday).after(new Date())) {
					outday = hotelDateFormatToString(new Date(new Date().getTime() + 24 * 60 * 60 * 1000));
					SPUtils.putString(mActivity, "dateOut", outday);
				}
			}
			tv_hotel_date_in.setText(inday);
			String inday_week = DateToWeek.getWeekByDateStr(inday);
			tv_hotel_week_in.setText(inday_week);
			tv_hotel_date_out.setText(outday);
			String outday_week = DateToWeek.getWeekByDateStr(outday);
			tv_hotel_week_out.setText(outday_week);
		}

		// The labels and stored dates are updated before super.onStart runs.
		super.onStart();
	}

	private void initData() {
		// On first launch both dates are still empty here; onStart, which runs after onCreateView,
		// fills them.
		inday = SPUtils.getString(mActivity, "dateIn", "");
		outday = SPUtils.getString(mActivity, "dateOut", "");
		tv_hotel_date_in.setText(inday);
		tv_hotel_date_out.setText(outday);
		tv_hotel_city.setText(SPUtils.getString(mActivity, "cityname", "北京"));

		// The default city id must stay the same as the one used in onClick so both paths agree
		// when no city was picked.
		cityid = SPUtils.getString(mActivity, "cityid", "831");
		star = SPUtils.getString(mActivity, "star", "");
		showStar();
		hotelPriceDes = SPUtils.getString(mActivity, "hotelPriceDes", "不限价格");
		// Both bounds default to -1, the no-limit value that showPrice and HotelListActivity
		// receive.
		hotellowPrice = SPUtils.getInt(mActivity, "hotellowPrice", -1);
		hotelhighPrice = SPUtils.getInt(mActivity, "hotelhighPrice", -1);
		showPrice();

		keywords = SPUtils.getString(mActivity, "keywords", "");
		showKeywords();
	}

	private void showKeywords() {
		if (isDelete) {
			tv_hotel_keywords.setText("酒店名称");
		}
		if ("".equals(keywords) || keywords == null) {
			tv_hotel_keywords.setText("酒店名称");
		} else {
			tv_hotel_keywords.setText(keywords);
		}
	}

	private void showPrice() {
		if (hotellowPrice >= 0) {
			tv_hotel_price.setText(hotelPriceDes);
		} else {
			tv_hotel_price.setText("不限价格");
		}
	}

	private void showStar() {
		// star holds one character per chosen level, so "35" shows the multi-star label and "3"
		// shows the three-star label. A single character outside 1 to 5 leaves the label
		// unchanged.
		if (star.length() > 1) {
			tv_hotel_star.setText("多星级");
		} else if (star.length() == 1) {
			if (star.contains("1")) {
				tv_hotel_star.setText("一星级");
			}
			if (star.contains("2")) {
				tv_hotel_star.setText("二星级/经济型");
			}
			if (star.contains("3")) {
				tv_hotel_star.setText("三星级/舒适型");
			}
			if (star.contains("4")) {
				tv_hotel_star.setText("四星级/高档型");
			}
			if (star.contains("5")) {
				tv_hotel_star.setText("五星级/豪华型");
			}
		} else {
			tv_hotel_star.setText("不限星级");
		}
	}

	private void initView() {
		rl_hotel_city = (RelativeLayout) hotel_main
				.findViewById(R.id.rl_hotel_city);
		rl_hotel_date = (RelativeLayout) hotel_main
				.findViewById(R.id.rl_hotel_date);
		rl_hotel_star = (RelativeLayout) hotel_main
				.findViewById(R.id.rl_hotel_star);
		rl_hotel_price = (RelativeLayout) hotel_main
				.findViewById(R.id.rl_hotel_price);
		rl_hotel_keywords = (RelativeLayout) hotel_main
				.findViewById(R.id.rl_hotel_keywords);

		tv_hotel_city = (TextView) hotel_main.findViewById(R.id.tv_hotel_city);
		tv_hotel_date_in = (TextView) hotel_main
				.findViewById(R.id.tv_hotel_date_in);
		tv_hotel_date_out = (TextView) hotel_main
				.findViewById(R.id.tv_hotel_date_out);
		tv_hotel_week_in = (TextView) hotel_main
				.findViewById(R.id.tv_hotel_week_in);
		tv_hotel_week_out = (TextView) hotel_main
				.findViewById(R.id.tv_hotel_week_out);
		tv_hotel_star = (TextView) hotel_main.findViewById(R.id.tv_hotel_star);
		tv_hotel_price = (TextView) hotel_main
				.findViewById(R.id.tv_hotel_price);
		tv_hotel_keywords = (TextView) hotel_main
				.findViewById(R.id.tv_hotel_keywords);

		hotel_query = (Button) hotel_main.findViewById(R.id.hotel_query);

		rl_hotel_city.setOnClickListener(this);
		rl_hotel_date.setOnClickListener(this);
		rl_hotel_star.setOnClickListener(this);
		rl_hotel_price.setOnClickListener(this);
		rl_hotel_keywords.setOnClickListener(this);
		hotel_query.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The date row uses startActivity without a request code, so new dates reach this fragment
		// only through storage, which onStart reads when the fragment is shown again.
		switch (v.getId()) {
		case R.id.rl_hotel_city:
			Intent intent_city = new Intent(mActivity, HotelCityActivity.class);
			startActivityForResult(intent_city, Constant.HOTEL_CITY_QUICKINDEX);
			break;
		case R.id.rl_hotel_date:
			Intent intent_date = new Intent(mActivity, HotelDateActivity.class);
			startActivity(intent_date);
			break;
		case R.id.rl_hotel_star:
			Intent intent_star = new Intent(mActivity, HotelStarActivity.class);
			startActivityForResult(intent_star, Constant.HOTEL_STAR);
			break;
		case R.id.rl_hotel_price:
			Intent intent_price = new Intent(mActivity,
					HotelPriceActivity.class);
			startActivityForResult(intent_price, Constant.HOTEL_PRICE);
			break;
		case R.id.rl_hotel_keywords:
			Intent intent_keywords = new Intent(mActivity,
					HotelKeyWordsActivity.class);
			startActivityForResult(intent_keywords, Constant.HOTEL_KEYWORDS);
			break;
		case R.id.hotel_query:
			Intent intent_hotelList = new Intent(mActivity,
					HotelListActivity.class);
			// cityid, star, the price bounds and keywords are read from SPUtils, not from the
			// fields. onActivityResult overwrites those fields for every request code.
			cityid = SPUtils.getString(mActivity, "cityid", "831");
			// A null default is turned into "" so the star extra sent to the list is never null.
			star = SPUtils.getString(mActivity, "star", null);
			if (star == null) {
				star = "";
			}

			intent_hotelList.putExtra("cityid", cityid);
			intent_hotelList.putExtra("star", star);
			intent_hotelList.putExtra("hotellowPrice", SPUtils.getInt(mActivity, "hotellowPrice", -1));
			intent_hotelList.putExtra("hotelhighPrice", SPUtils.getInt(mActivity, "hotelhighPrice", -1));
			keywords = SPUtils.getString(
					mActivity,
					"keywords",
					"");
			// Keywords are trimmed; a blank entry such as "  " sends the generic term "酒店" so the
			// list always has a search word.
			intent_hotelList.putExtra("keywords", ("".equals(keywords
					.trim())) ? "酒店" : keywords.trim());
			startActivity(intent_hotelList);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every extra is read regardless of which picker returned. The city id is stored only when
		// present, so other pickers leave the stored city untouched.
		cityid = data.getStringExtra("cityid");
		if (cityid != null) {
			SPUtils.putString(mActivity, "cityid", cityid);
		}
		String cityname = data.getStringExtra("cityname");
		dateIn = data.getStringExtra("dateIn");
		dateOut = data.getStringExtra("dateOut");
		star = data.getStringExtra("star");
		hotellowPrice = data.getIntExtra("hotellowPrice", -1);
		hotelhighPrice = data.getIntExtra("hotelhighPrice", -1);
		hotelPriceDes = data.getStringExtra("hotelPriceDes");
		keywords = data.getStringExtra("keywords");
		isDelete = data.getBooleanExtra("isDelete", false);

		switch (requestCode) {
		case Constant.HOTEL_CITY_QUICKINDEX:
			if (cityname != null) {
				SPUtils.putString(mActivity, "cityname", cityname);
			}
			tv_hotel_city.setText(SPUtils.getString(mActivity, "cityname", "北京"));
			break;

		case Constant.HOTEL_STAR:
			// A null or empty star result shows the no-limit label instead of calling showStar.
			if (star != null && !"".equals(star)) {
				showStar();
			} else {
				tv_hotel_star.setText("不限星级");
			}
			SPUtils.putString(mActivity, "star", "");
			// The value stored last is the returned star, which may be null or empty when no level
			// was chosen.
			SPUtils.putString(mActivity, "star", star);
			break;

		case Constant.HOTEL_PRICE:
			// hotellowPrice was just read with a -1 default, so a result without a price shows the
			// no-limit label and stores -1.
			showPrice();
			SPUtils.putInt(mActivity, "hotellowPrice", hotellowPrice);
			SPUtils.putInt(mActivity, "hotelhighPrice", hotelhighPrice);
			SPUtils.putString(mActivity, "hotelPriceDes", hotelPriceDes);
			break;

		case Constant.HOTEL_KEYWORDS:
			if (isDelete) {
				hotelKeywordsList.clear();
				SPUtils.putList(mActivity, "hotelKeywordsList",
						hotelKeywordsList);
			}
			// The history is reloaded from storage, and the new keyword is moved to the front with
			// no duplicate. For example, [a, b, c] with keyword b becomes [b, a, c].
			hotelKeywordsList = SPUtils.getList(mActivity,
					"hotelKeywordsList", null);
			if (keywords != null) {
				if (!"".equals(keywords)) {
					if (hotelKeywordsList.contains(keywords)) {
						hotelKeywordsList.remove(keywords);
					}
					hotelKeywordsList.add(0, keywords);
				}
				// An empty keyword is still stored, clearing the current search term, but it is
				// not added to the history.
				SPUtils.putString(mActivity, "keywords", keywords);
				SPUtils.putList(mActivity, "hotelKeywordsList",
						hotelKeywordsList);
			}
			tv_hotel_keywords.setText(keywords);
			break;
		default:
			break;
		}
	}

	private String hotelDateFormatToString(Date date) {
		// A new formatter is created on every call, using the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Returns null when the text does not parse; the before and after checks in onStart call
	 * methods on this result directly.
	 */
	private Date hotelStringFormatToDate(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
