/*
 * Builds one shared list of five price choices on the first request and returns that same instance
 * on each later call.
 */
package com.raldarix.goutrip.entity;

import java.util.ArrayList;

/**
 * 酒店价格定义
 */
@SuppressWarnings("serial")
public class HotelPriceList extends ArrayList<HotelPrice> {
	private static HotelPriceList hotelPriceList;

	public static HotelPriceList gethotelPriceList() {
		// Only the first call fills the list; a change any caller makes to it is seen by every
		// later caller.
		if (null == hotelPriceList) {
			hotelPriceList = new HotelPriceList();
			// Insertion order fixes the index: 0 is the unlimited entry with both bounds -1, then
			// 0–200, 200–300, 300–500 and 500 with a high bound of 0, so neighbouring brackets
			// share the edges 200, 300 and 500.
			HotelPrice unlimited = new HotelPrice(-1, -1, "不限");
			HotelPrice under200 = new HotelPrice(0, 200, "￥200以下");
			HotelPrice from200To300 = new HotelPrice(200, 300, "￥200 - ￥300");
			HotelPrice from300To500 = new HotelPrice(300, 500, "￥300 - ￥500");
			HotelPrice over500 = new HotelPrice(500, "￥500以上");
			hotelPriceList.add(unlimited);
			hotelPriceList.add(under200);
			hotelPriceList.add(from200To300);
			hotelPriceList.add(from300To500);
			hotelPriceList.add(over500);
		}
		return hotelPriceList;
	}

}
