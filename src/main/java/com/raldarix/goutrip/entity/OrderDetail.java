package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable bean with order, route and hotel strings, each with a plain getter and setter.
 */
public class OrderDetail implements Serializable {
	private String order;
	private String route;
	private String hotel;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getHotel() {
		return hotel;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}
}
