/*
 * Serializable order record with its number, type, status, item name, several time texts, quantity
 * and total, contact details, extra requests and linked room, route and hotel. All seventeen
 * fields are Strings with plain getters and setters, so any missing value stays null.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class MyOrderList implements Serializable {
	/**
	 * orderNo, type and status are text, so checks against them are string comparisons, such as
	 * equals.
	 */
	private String orderNo;
	private String type;
	private String status;
	private String focusName;
	/**
	 * The four time fields hold text; nothing here parses them or orders the check-in time before
	 * the check-out time.
	 */
	private String createdTimeStr;
	private String startTimeStr;
	private String inTimeStr;
	private String outTimeStr;
	/**
	 * amount and sumMoney are text, so any arithmetic on them needs parsing, and a null value
	 * would make that parsing fail.
	 */
	private String amount;
	private String sumMoney;
	/**
	 * realName, tel and otherDemand are kept exactly as set; this class does no validation or
	 * trimming.
	 */
	private String realName;
	private String tel;
	private String otherDemand;
	/**
	 * roomId, route, hotel and orderRouteList are plain Strings, so any structure inside them has
	 * to be parsed by whoever reads them.
	 */
	private String roomId;
	private String route;
	private String hotel;
	private String orderRouteList;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFocusName() {
		return focusName;
	}

	public void setFocusName(String focusName) {
		this.focusName = focusName;
	}

	public String getCreatedTimeStr() {
		return createdTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.createdTimeStr = createdTimeStr;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getInTimeStr() {
		return inTimeStr;
	}

	public void setInTimeStr(String inTimeStr) {
		this.inTimeStr = inTimeStr;
	}

	public String getOutTimeStr() {
		return outTimeStr;
	}

	public void setOutTimeStr(String outTimeStr) {
		this.outTimeStr = outTimeStr;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOtherDemand() {
		return otherDemand;
	}

	public void setOtherDemand(String otherDemand) {
		this.otherDemand = otherDemand;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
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

	public String getOrderRouteList() {
		return orderRouteList;
	}

	public void setOrderRouteList(String orderRouteList) {
		this.orderRouteList = orderRouteList;
	}
}
