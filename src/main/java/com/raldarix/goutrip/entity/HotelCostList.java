/*
 * Serializable bean with a status string and a priceList string, each with a plain getter and
 * setter.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HotelCostList implements Serializable {
	private String status;
	private String priceList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriceList() {
		return priceList;
	}

	public void setPriceList(String priceList) {
		this.priceList = priceList;
	}
}
