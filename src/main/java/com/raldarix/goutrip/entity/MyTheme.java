/*
 * Serializable holder for three string values, the route, type and banner lists, each set and read
 * through plain bean accessors; toString prints all three. The lists are kept as raw strings, so
 * any parsing falls to callers.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class MyTheme implements Serializable {

	private String routeList;
	private String typeList;
	private String bannerList;
	


	public String getRouteList() {
		return routeList;
	}
	public void setRouteList(String routeList) {
		this.routeList = routeList;
	}
	public String getTypeList() {
		return typeList;
	}
	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}
	public String getBannerList() {
		return bannerList;
	}
	public void setBannerList(String bannerList) {
		this.bannerList = bannerList;
	}

	@Override
	public String toString() {
		return "MyTheme [routeList=" + routeList + ", typeList=" + typeList
				+ ", bannerList=" + bannerList
				+ "]";
	}

}
