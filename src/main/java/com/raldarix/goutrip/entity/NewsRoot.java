/*
 * Serializable bean carrying five string-valued lists: routes, banners, special routes, types and
 * prefecture routes. Each field has only a getter and setter with no checks, so values stay null
 * until set and are kept as raw strings for callers to parse. None of the fields is transient, so
 * all five go through Java serialization.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class NewsRoot implements Serializable {
	private String routeList;

	private String bannerList;

	private String routeSpecialList;

	private String typeList;
	private String routePrefectureList;

	public String getRouteList() {
		return routeList;
	}

	public void setRouteList(String routeList) {
		this.routeList = routeList;
	}

	public String getBannerList() {
		return bannerList;
	}

	public void setBannerList(String bannerList) {
		this.bannerList = bannerList;
	}

	public String getRouteSpecialList() {
		return routeSpecialList;
	}

	public void setRouteSpecialList(String routeSpecialList) {
		this.routeSpecialList = routeSpecialList;
	}

	public String getTypeList() {
		return typeList;
	}

	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}

	public String getRoutePrefectureList() {
		return routePrefectureList;
	}

	public void setRoutePrefectureList(String routePrefectureList) {
		this.routePrefectureList = routePrefectureList;
	}

	@Override
	public String toString() {
		return "NewsRoot [routeList=" + routeList + ", bannerList=" + bannerList
				+ ", routeSpecialList=" + routeSpecialList + ", typeList="
				+ typeList + "]";
	}

}
