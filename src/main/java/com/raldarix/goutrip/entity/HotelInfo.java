/*
 * Serializable bean with three String fields, hotel, imageList and rooms. Each is kept as raw text
 * with a plain getter and setter.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HotelInfo implements Serializable {
	private String hotel;
	private String imageList;
	private String rooms;

	public String getHotel() {
		return hotel;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	public String getImageList() {
		return imageList;
	}

	public void setImageList(String imageList) {
		this.imageList = imageList;
	}

	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}
}
