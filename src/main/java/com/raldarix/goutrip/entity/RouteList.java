/*
 * Serializable bean for one route entry in a listing, holding twenty-four String fields. They
 * cover identity and text (name, id, title, feature, description, notice), pricing (goutripPrice,
 * marketPrice, lowestPrice, backMoney), several list fields and display values. Each field has a
 * bare getter and setter, so values are stored as given and stay null until set. Numbers such as
 * prices and daysNum stay text for callers to convert.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class RouteList implements Serializable {
	private String name;
	private String id;
	private String imageList;
	private String travelList;
	private String title;
	private String feature;
	private String url;
	/**
	 * Prices are strings, so comparing goutripPrice with marketPrice or lowestPrice needs a
	 * numeric parse first; compared as text, "90" sorts after "100".
	 */
	private String goutripPrice;
	private String marketPrice;
	/**
	 * The three app_ fields keep their underscore names, and their accessors follow them as
	 * getApp_date_view and so on; renaming a field changes its bean property name.
	 */
	private String app_date_view;
	private String app_amount_view;
	private String app_price_view;
	private String notice;
	private String inItem;
	private String outItem;
	/**
	 * Day count as text; a value like "5" must be parsed before arithmetic, and an unset field
	 * gives null.
	 */
	private String daysNum;
	/**
	 * contentColor and colorUrl are display values kept exactly as given; no colour or URL format
	 * is checked.
	 */
	private String contentColor;
	private String colorUrl;
	private String lowestPrice;
	private String description;
	private String trafficList;
	/**
	 * Spelled featrueList, matching getFeatrueList and the toString label; any code looking the
	 * property up by name must use this spelling.
	 */
	private String featrueList;
	private String backMoney;
	private String typeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getTravelList() {
		return travelList;
	}

	public void setTravelList(String travelList) {
		this.travelList = travelList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGoutripPrice() {
		return goutripPrice;
	}

	public void setGoutripPrice(String goutripPrice) {
		this.goutripPrice = goutripPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getApp_date_view() {
		return app_date_view;
	}

	public void setApp_date_view(String app_date_view) {
		this.app_date_view = app_date_view;
	}

	public String getApp_amount_view() {
		return app_amount_view;
	}

	public void setApp_amount_view(String app_amount_view) {
		this.app_amount_view = app_amount_view;
	}

	public String getApp_price_view() {
		return app_price_view;
	}

	public void setApp_price_view(String app_price_view) {
		this.app_price_view = app_price_view;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getInItem() {
		return inItem;
	}

	public void setInItem(String inItem) {
		this.inItem = inItem;
	}

	public String getOutItem() {
		return outItem;
	}

	public void setOutItem(String outItem) {
		this.outItem = outItem;
	}

	public String getDaysNum() {
		return daysNum;
	}

	public void setDaysNum(String daysNum) {
		this.daysNum = daysNum;
	}

	public String getContentColor() {
		return contentColor;
	}

	public void setContentColor(String contentColor) {
		this.contentColor = contentColor;
	}

	public String getColorUrl() {
		return colorUrl;
	}

	public void setColorUrl(String colorUrl) {
		this.colorUrl = colorUrl;
	}

	public String getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTrafficList() {
		return trafficList;
	}

	public void setTrafficList(String trafficList) {
		this.trafficList = trafficList;
	}

	public String getFeatrueList() {
		return featrueList;
	}

	public void setFeatrueList(String featrueList) {
		this.featrueList = featrueList;
	}

	public String getBackMoney() {
		return backMoney;
	}

	public void setBackMoney(String backMoney) {
		this.backMoney = backMoney;
	}
	
	public String getTypeList() {
		return typeList;
	}

	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}


	/**
	 * Prints every field, but backMoney comes right after id rather than in declaration order;
	 * null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "RouteList [name=" + name + ", id=" + id + ", backMoney="
				+ backMoney + ", imageList=" + imageList + ", travelList="
				+ travelList + ", title=" + title + ", feature=" + feature
				+ ", url=" + url + ", goutripPrice=" + goutripPrice
				+ ", marketPrice=" + marketPrice + ", app_date_view="
				+ app_date_view + ", app_amount_view=" + app_amount_view
				+ ", app_price_view=" + app_price_view + ", notice=" + notice
				+ ", inItem=" + inItem + ", outItem=" + outItem + ", daysNum="
				+ daysNum + ", contentColor=" + contentColor + ", colorUrl="
				+ colorUrl + ", lowestPrice=" + lowestPrice + ", description="
				+ description + ", trafficList=" + trafficList
				+ ", featrueList=" + featrueList + ", typeList=" + typeList
				+ "]";
	}

}
