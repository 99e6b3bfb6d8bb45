/*
 * Serializable holder for one hotel list value, kept as a single String.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * 酒店列表实体
 */
public class HotelInList implements Serializable {

	private String hotelList;

	public String getHotelList() {
		return hotelList;
	}

	public void setHotelList(String hotelList) {
		this.hotelList = hotelList;
	}

}
