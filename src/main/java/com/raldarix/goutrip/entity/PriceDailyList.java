/*
 * Serializable record for a single day: a raw date and a date text, a general price, an amount,
 * adult price and remaining count, child price and room price. All are Strings with plain
 * accessors.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class PriceDailyList implements Serializable {
	/**
	 * date and dateStr are stored separately, and nothing here keeps the two in step.
	 */
	private String date;
	private String dateStr;
	private String price;
	/**
	 * amount and adultRemain are text counts, so they need parsing before any comparison with a
	 * number.
	 */
	private String amount;
	/**
	 * The adult, child and room prices are independent strings; no total is computed from them
	 * here.
	 */
	private String adultPrice;
	private String adultRemain;
	private String childPrice;
	private String roomPrice;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAdultPrice() {
		return adultPrice;
	}

	public void setAdultPrice(String adultPrice) {
		this.adultPrice = adultPrice;
	}

	public String getAdultRemain() {
		return adultRemain;
	}

	public void setAdultRemain(String adultRemain) {
		this.adultRemain = adultRemain;
	}

	public String getChildPrice() {
		return childPrice;
	}

	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}
}
