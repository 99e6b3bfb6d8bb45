/*
 * Builds one shared list of star choices on first use and hands back that same list on every call.
 */
package com.raldarix.goutrip.entity;

import java.util.ArrayList;

/**
 * 酒店星级定义
 */
@SuppressWarnings("serial")
public class HotelStarList extends ArrayList<HotelStar> {
	private static HotelStarList hotelStarList;

	public static HotelStarList getHotelStarList() {
		// Built once, so a caller's edits to the returned list persist for all later calls.
		if (null == hotelStarList) {
			hotelStarList = new HotelStarList();
			HotelStar hotelStar = new HotelStar("不限");
			HotelStar hotelStar1 = new HotelStar("一星级", 1);
			HotelStar hotelStar2 = new HotelStar("二星级/经济型", 2);
			HotelStar hotelStar3 = new HotelStar("三星级/舒适型", 3);
			HotelStar hotelStar4 = new HotelStar("四星级/高档型", 4);
			HotelStar hotelStar5 = new HotelStar("五星级/豪华型", 5);
			// Insertion order is unlimited first (level 0), then five stars down to one, so index
			// i from 1 upward holds level 6 - i; for example, index 2 is the four-star entry.
			hotelStarList.add(hotelStar);
			hotelStarList.add(hotelStar5);
			hotelStarList.add(hotelStar4);
			hotelStarList.add(hotelStar3);
			hotelStarList.add(hotelStar2);
			hotelStarList.add(hotelStar1);
		}
		return hotelStarList;
	}

}
