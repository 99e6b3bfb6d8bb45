/*
 * Serializable pair of a city list string and a capitalString.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HotelSelectCity implements Serializable{
	private String citys;
	private String capitalString;
	/**
	 * The accessors named CityList read and write the field citys.
	 */
	public String getCityList() {
		return citys;
	}
	public void setCityList(String cityList) {
		this.citys = cityList;
	}
	public String getCapitalString() {
		return capitalString;
	}
	public void setCapitalString(String capitalString) {
		this.capitalString = capitalString;
	}
	@Override
	public String toString() {
		return "HotelSelectCity [citys=" + citys + ", capitalString="
				+ capitalString + "]";
	}
	
	
}
