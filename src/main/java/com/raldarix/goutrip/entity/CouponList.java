/*
 * Serializable coupon record with an id, a price and a start and end time, all held as Strings.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class CouponList implements Serializable {
	private String id;
	private String price;
	/**
	 * The times are text; nothing here parses them or checks that the start comes before the end.
	 */
	private String startTime;
	private String endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
