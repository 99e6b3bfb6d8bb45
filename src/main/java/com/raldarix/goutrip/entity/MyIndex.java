package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable record of three order-number values, for all orders, unpaid orders and paid orders,
 * each kept as a String.
 */
public class MyIndex implements Serializable{
private String orderNumberAll;
private String orderNumberNoPay;
private String orderNumberPay;
/**
 * Nothing links the three fields; each setter changes only its own value, and no total is computed
 * or checked here.
 */
public String getOrderNumberAll() {
	return orderNumberAll;
}
public void setOrderNumberAll(String orderNumberAll) {
	this.orderNumberAll = orderNumberAll;
}
public String getOrderNumberNoPay() {
	return orderNumberNoPay;
}
public void setOrderNumberNoPay(String orderNumberNoPay) {
	this.orderNumberNoPay = orderNumberNoPay;
}
public String getOrderNumberPay() {
	return orderNumberPay;
}
public void setOrderNumberPay(String orderNumberPay) {
	this.orderNumberPay = orderNumberPay;
}
/**
 * Prints all three fields, with "null" for any that was never set.
 */
@Override
public String toString() {
	return "MyIndex [orderNumberAll=" + orderNumberAll
			+ ", orderNumberNoPay=" + orderNumberNoPay
			+ ", orderNumberPay=" + orderNumberPay + "]";
}
}
