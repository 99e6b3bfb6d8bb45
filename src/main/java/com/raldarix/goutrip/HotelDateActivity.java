/*
 * Lets the user pick a check-in/check-out range on a calendar and stores it in shared preferences
 * under "dateIn" and "dateOut" as yyyy-MM-dd text. onCreate restores any saved range: a past
 * check-in is moved to today, and a stale check-out resets the range to today and tomorrow. If
 * either saved value is missing, nothing is preselected. Confirming writes the first and last
 * chosen days back and rejects a range whose ends fall on the same day. When launched with the
 * startFromHotelActivity marker, confirming also forwards the hotel id to QuanQuanActivity before
 * closing.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 酒店日历查询
 */
public class HotelDateActivity extends Activity implements OnClickListener {

	private ImageButton ib_hotel_date_back;
	private TextView tv_hotel_date_ok;
	private CalendarPickerView calendar;
//sp
	private String sp_inday;
	private String sp_outday;
	private String inday;
	private String outday;
	String nowday;
	SimpleDateFormat sd1;
	SimpleDateFormat sd2;
	SimpleDateFormat simpleDateFormat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel_date_main);
		Calendar maxDate = Calendar.getInstance();
		maxDate.add(Calendar.MONTH, 4);
		maxDate.set(Calendar.DAY_OF_MONTH, 1);
		//得到4个月后那个月的1号
		maxDate.roll(Calendar.DAY_OF_MONTH, -1);
		maxDate.add(Calendar.DAY_OF_MONTH, 1);
		Calendar today = Calendar.getInstance();
		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		
		//获取sp中的入住时间和离开时间
		sp_inday = SPUtils.getString(this, "dateIn", "");
		sp_outday = SPUtils.getString(this, "dateOut", "");
		ArrayList<Date> dates = new ArrayList<Date>();
		// With either saved value empty, the list stays empty and the calendar opens with no
		// preselected range.
		if (!"".equals(sp_inday) && !"".equals(sp_outday)) {

			Date date_inday = hotelStringFormatToDate(sp_inday);
			Date date_outday = hotelStringFormatToDate(sp_outday);
			Date curDate = new Date(System.currentTimeMillis());
			// curDate carries the current time while the parsed check-out sits at midnight. A
			// check-out dated today is therefore not after now and falls into the reset branch.
			if (date_outday.after(curDate)) {
				if (date_inday.before(curDate)) {
					// A check-in already in the past is replaced with today, both in storage and
					// in the preselection, while the saved check-out is kept.
					SPUtils.putString(this, "dateIn",
							hotelDateFormatToString(curDate));
					sp_inday = SPUtils.getString(this, "dateIn", "");
					dates.add(curDate);
				} else {
					dates.add(date_inday);
				}
				dates.add(date_outday);
			} else {
				// 默认入住时间是当前时间
				//Calendar对象得到当前时间
				Calendar cal = Calendar.getInstance();
				//当前时间转字符串
				String inCal = hotelDateFormatToString(cal.getTime());
				SPUtils.putString(this, "dateIn", inCal);
				dates.add(curDate);
				// 默认离开时间是当前时间+24小时
				Date date = new Date();
				long time = date.getTime() + 24 * 60 * 60 * 1000;//得到后一天的毫秒数
				date.setTime(time);
				String outCal = hotelDateFormatToString(date);
				SPUtils.putString(this, "dateOut", outCal);
				Date date_outday_b = hotelStringFormatToDate(outCal);
				dates.add(date_outday_b);

			}
		}

		// 设置装饰器列表为空
		calendar.setDecorators(Collections.<CalendarCellDecorator> emptyList());
		// 初始化日历
		calendar.init(new Date(), maxDate.getTime())
				.inMode(SelectionMode.RANGE)
				// 选定范围
				.withSelectedDates(dates);

		init();
		initData();
	}

	private void init() {
		ib_hotel_date_back = (ImageButton) findViewById(R.id.ib_hotel_date_back);
		tv_hotel_date_ok = (TextView) findViewById(R.id.tv_hotel_date_ok);
	}

	private void initData() {
		ib_hotel_date_back.setOnClickListener(this);
		tv_hotel_date_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_hotel_date_back:
			finish();
			break;
		case R.id.tv_hotel_date_ok:
			// The first and last selected entries are taken as check-in and check-out; a single
			// tapped day gives the same date at both ends.
			List<Date> selectedDates = calendar.getSelectedDates();
			// 未选择日期时不处理
			if (selectedDates.isEmpty()) {
				return;
			}
			Date date_inday = selectedDates.get(0);
			Date date_outday = selectedDates.get(selectedDates.size() - 1);
			String dateIn = hotelDateFormatToString(date_inday);
			String dateOut = hotelDateFormatToString(date_outday);
			// The comparison is on formatted day strings, so two different times on the same
			// calendar day still count as the same day.
			if(dateIn.equals(dateOut)){
				ToastUtils.showToast(this,"入住离开时间不能为同一天");
				return;
			}
			SPUtils.putString(this, "dateIn", dateIn);
			SPUtils.putString(this, "dateOut", dateOut);
			Intent intent = getIntent();
			String start = intent.getStringExtra("startFromHotelActivity");
			// Only when the caller passed this marker does confirming also open QuanQuanActivity
			// with the caller's hotelId.
			if("startFromHotelActivity".equals(start)){
				Intent intent_quanquan = new Intent(this,QuanQuanActivity.class);
				intent_quanquan.putExtra("hotelId", intent.getStringExtra("hotelId"));
				startActivity(intent_quanquan);
			}
			finish();
			break;

		default:
			break;
		}
	}

	// 时间类型转字符串类型
	private String hotelDateFormatToString(Date date) {

		// A new formatter is built on each call, using the device's default locale and time zone.
		String format = "yyyy-MM-dd";
		SimpleDateFormat sd = new SimpleDateFormat(format);
		return sd.format(date);

	}

	// 字符串类型转时间类型
	private Date hotelStringFormatToDate(String dateString){ 
		// Returns null when the text does not match yyyy-MM-dd; the parse error is only printed.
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
