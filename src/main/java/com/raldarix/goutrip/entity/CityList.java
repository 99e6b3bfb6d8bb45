/*
 * City record with a first letter, id and name. Its natural order puts cities that share a first
 * letter next to each other, which HotelCityAdapter's letter headers depend on.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class CityList implements Serializable, Comparable<CityList> {
	private String first;
	private String cityid;
	private String cityname;

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	// 先按首字母排序，首字母相同再按城市名排序
	@Override
	public int compareTo(CityList another) {
		// The letter comparison ignores case, so "b" and "B" tie and the names decide. A null
		// first throws NullPointerException.
		int c = first.compareToIgnoreCase(another.first);
		// City names are compared case-sensitively, by char values.
		return c != 0 ? c : cityname.compareTo(another.cityname);
	}
}
