/*
 * Extends OldPriceCalendar with two more maps keyed by day of month and registers its own listener
 * on the parent. When the parent reports a selection, the date's day number looks up the child and
 * room prices, and all values go to this class's listener together with this view.
 */
package com.raldarix.goutrip.widget;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 价格日历：在OldPriceCalendar的成人价和余量之外再带儿童价和房差，选中日期时一并回调
 */
public class PriceCalendar extends OldPriceCalendar {
	private Map<Integer, String> childPrices;
	private Map<Integer, String> roomPrices;
	private OnSelectedListener selectedListener;

	public PriceCalendar(Context context) {
		super(context);
		super.setOnSelectedListener(new OldPriceCalendar.OnSelectedListener() {
			@Override
			public void OnSelected(Date date, String price, String amount, OldPriceCalendar view) {
				if (selectedListener != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					int day = calendar.get(Calendar.DATE);
					selectedListener.OnSelected(date, price, amount, childPrices.get(day), roomPrices.get(day),
							PriceCalendar.this);
				}
			}
		});
	}

	/**
	 * 设置显示的月份和各价格表，表的键为当月日期
	 */
	public void setPriceDate(Date date, Map<Integer, String> prices, Map<Integer, String> amounts,
			Map<Integer, String> childPrices, Map<Integer, String> roomPrices) {
		// Prices and amounts go to the inherited overload; both extra maps must be set before the
		// first selection, because the wrapper listener reads them.
		setPriceDate(date, prices, amounts);
		this.childPrices = childPrices;
		this.roomPrices = roomPrices;
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		this.selectedListener = listener;
	}

	/**
	 * 选择日期监听器
	 */
	public interface OnSelectedListener {
		void OnSelected(Date date, String price, String amount, String childprice, String roomprice, PriceCalendar view);
	}
}
