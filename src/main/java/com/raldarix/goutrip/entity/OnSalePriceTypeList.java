/*
 * Serializable bean declaring many String fields for a priced entry, its paging values and some
 * query text. Only id, routeId and name have getters and setters here, so code outside the class
 * can reach only those three.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class OnSalePriceTypeList implements Serializable {
	 	private String creator;
	    private String updator;
	    private String createdTime;
	    private String updatedTime;
	    /**
	     * id, routeId and name are the fields with accessors below.
	     */
	    private String id;
	    private String routeId;
	    private String marketPrice;
	    private String goutripPrice;
	    private String secondCheck;
	    private String startDay;
	    private String endDay;
	    private String amount;
	    private String status;
	    /**
	     * The paging fields, from page to maxPageCount, are text and have no accessors in this
	     * class.
	     */
	    private String page;
	    private String pageRow;
	    private String url;
	    private String rank;
	    private String name;
	    private String sort;
	    private String minDay;
	    private String idsStr;
	    private String sql;
	    private String showPageCount;
	    private String totalPage;
	    private String startRow;
	    private String endRow;
	    private String totalRow;
	    private String curFristPage;
	    private String curLastPage;
	    private String maxPageCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
