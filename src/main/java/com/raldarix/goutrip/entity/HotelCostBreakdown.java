/*
 * Holds one night's date text, breakfast text and price. HotelCostBreakdownListViewAdapter shows
 * these in a row and appends the room count to the price.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HotelCostBreakdown implements Serializable {
	private String dateStr;
	private String breakfast;
	private String price;

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
