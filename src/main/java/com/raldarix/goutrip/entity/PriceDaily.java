/*
 * Serializable bean describing daily pricing for a date span: start and end dates, a price type,
 * the per-day prices and a list of price types on sale. All five values are plain strings with
 * bean accessors. Dates are not parsed and no order between start and end is enforced, so
 * validation falls to whoever fills or reads the object.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class PriceDaily implements Serializable {

	private String startDateStr;
	private String priceType;
	private String endDateStr;
	private String priceDailies;
	private String onSalePriceTypeList;

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getPriceDailies() {
		return priceDailies;
	}

	public void setPriceDailies(String priceDailies) {
		this.priceDailies = priceDailies;
	}

	public String getOnSalePriceTypeList() {
		return onSalePriceTypeList;
	}

	public void setOnSalePriceTypeList(String onSalePriceTypeList) {
		this.onSalePriceTypeList = onSalePriceTypeList;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public String getStartDateStr() {
		return startDateStr;
	}

	public void setStartDateStr(String startDateStr) {
		this.startDateStr = startDateStr;
	}

	@Override
	public String toString() {
		return "PriceDaily [endDateStr=" + endDateStr + ", priceType="
				+ priceType + ", priceDailies=" + priceDailies
				+ ", onSalePriceTypeList=" + onSalePriceTypeList
				+ ", startDateStr=" + startDateStr + "]";
	}
}
