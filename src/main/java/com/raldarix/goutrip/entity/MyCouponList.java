package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable record of a coupon list and a usableRow value, both kept as Strings.
 */
public class MyCouponList implements Serializable{
private String couponList;
private String usableRow;
public String getCouponList() {
	return couponList;
}
public void setCouponList(String couponList) {
	this.couponList = couponList;
}
public String getUsableRow() {
	return usableRow;
}
public void setUsableRow(String usableRow) {
	this.usableRow = usableRow;
}
/**
 * Prints both fields, showing "null" for either one that was never set.
 */
@Override
public String toString() {
	return "MyCouponList [couponList=" + couponList + ", usableRow="
			+ usableRow + "]";
}

}
