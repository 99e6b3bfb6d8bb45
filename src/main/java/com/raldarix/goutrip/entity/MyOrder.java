/*
 * Holds an orderList string with a plain getter and setter.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class MyOrder implements Serializable {
	private String orderList;

	public String getOrderList() {
		return orderList;
	}

	public void setOrderList(String orderList) {
		this.orderList = orderList;
	}
}
