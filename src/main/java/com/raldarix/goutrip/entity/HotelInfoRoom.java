/*
 * Serializable room record with an id, name, image URL, window, bathroom and bed-type texts, and
 * two prices. Every field is a String and starts null.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HotelInfoRoom implements Serializable {
	// HotelConfirmActivity reads id as a field
	public String id;
	private String name;
	private String url;
	private String window;
	private String bathRoom;
	private String bedTypeName;
	/**
	 * Both prices are text, so comparing or discounting them needs parsing first.
	 */
	private String marketPrice;
	private String goutripPrice;

	/**
	 * id is public, so writing the field directly and calling setId change the same value that
	 * this getter returns.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWindow() {
		return window;
	}

	public void setWindow(String window) {
		this.window = window;
	}

	public String getBathRoom() {
		return bathRoom;
	}

	public void setBathRoom(String bathRoom) {
		this.bathRoom = bathRoom;
	}

	public String getBedTypeName() {
		return bedTypeName;
	}

	public void setBedTypeName(String bedTypeName) {
		this.bedTypeName = bedTypeName;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getGoutripPrice() {
		return goutripPrice;
	}

	public void setGoutripPrice(String goutripPrice) {
		this.goutripPrice = goutripPrice;
	}
}
