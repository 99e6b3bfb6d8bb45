/*
 * Serializable bean for one route's detail view: the route itself, comment count, point,
 * satisfaction, bookmark flag, related routes, sold count, share link, group flag and a daily
 * price scan. Counts and scores arrive as strings, so callers convert them. bookMark alone is a
 * primitive boolean and reads false until set, while every String field reads null until set.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class RouteDetail implements Serializable {

	private String route;
	private String commentNum;
	private String point;
	private String satisfaction;
	/**
	 * Primitive, so it can never be null; its accessor uses the is-prefix of the boolean bean
	 * convention, isBookMark rather than getBookMark.
	 */
	private boolean bookMark;
	private String relativeRouteList;
	private String soldNum;
	private String shareUrl;
	/**
	 * Held as a String rather than a boolean, so its values are whatever the source supplies.
	 */
	private String groupOrNot;
	private String appPriceDailyScan;




	public String getAppPriceDailyScan() {
		return appPriceDailyScan;
	}

	public void setAppPriceDailyScan(String appPriceDailyScan) {
		this.appPriceDailyScan = appPriceDailyScan;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	public boolean isBookMark() {
		return bookMark;
	}

	public void setBookMark(boolean bookMark) {
		this.bookMark = bookMark;
	}

	public String getRelativeRouteList() {
		return relativeRouteList;
	}

	public void setRelativeRouteList(String relativeRouteList) {
		this.relativeRouteList = relativeRouteList;
	}

	public String getSoldNum() {
		return soldNum;
	}

	public void setSoldNum(String soldNum) {
		this.soldNum = soldNum;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getGroupOrNot() {
		return groupOrNot;
	}

	public void setGroupOrNot(String groupOrNot) {
		this.groupOrNot = groupOrNot;
	}

	/**
	 * Prints all ten fields in declaration order, with unset String fields shown as the text null.
	 */
	@Override
	public String toString() {
		return "RouteDetail [route=" + route + ", commentNum=" + commentNum
				+ ", point=" + point + ", satisfaction=" + satisfaction
				+ ", bookMark=" + bookMark + ", relativeRouteList="
				+ relativeRouteList + ", soldNum=" + soldNum + ", shareUrl="
				+ shareUrl + ", groupOrNot=" + groupOrNot
				+ ", appPriceDailyScan=" + appPriceDailyScan + "]";
	}
}
