package com.raldarix.goutrip.entity;

import java.util.ArrayList;

/**
 * 酒店价格定义
 */
@SuppressWarnings("serial")
public class HotelPriceList extends ArrayList<HotelPrice> {
	private static HotelPriceList hotelPriceList;

	/**
	 * Built once on first call and then shared, so changing the returned list changes it for every
	 * caller.
	 */
	public static HotelPriceList gethotelPriceList() {
		if (null == hotelPriceList) {
			hotelPriceList = new HotelPriceList();
			// Index 0 is the unlimited entry, marked by -1 for both bounds.
			HotelPrice HotelPrice1 = new HotelPrice(-1, -1, "不限");
			HotelPrice HotelPrice11 = new HotelPrice(0, 200, "￥200以下");
			HotelPrice HotelPrice2 = new HotelPrice(200, 300, "￥200 - ￥300");
			HotelPrice HotelPrice3 = new HotelPrice(300, 500, "￥300 - ￥500");
			HotelPrice HotelPrice4 = new HotelPrice(500, "￥500以上");
			hotelPriceList.add(HotelPrice1);
			hotelPriceList.add(HotelPrice11);
			hotelPriceList.add(HotelPrice2);
			hotelPriceList.add(HotelPrice3);
			hotelPriceList.add(HotelPrice4);
		}
		return hotelPriceList;
	}

}
