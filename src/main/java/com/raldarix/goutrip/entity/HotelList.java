/*
 * Serializable hotel summary with an id, name, address, equipment text, level id, image URL and
 * lowest price. All seven are Strings with plain accessors.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HotelList implements Serializable {
	private String id;
	private String name;
	private String address;
	private String equipment;
	/**
	 * levelId is text, so ordering hotels by it compares characters, not numbers.
	 */
	private String levelId;
	private String url;
	/**
	 * lowestPrice is text too; a null price stays null until it is set.
	 */
	private String lowestPrice;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}
}
