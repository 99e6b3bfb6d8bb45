/*
 * Serializable bean for one saved item: its id, name, image, creation time text and price. All
 * fields are Strings with plain getters and setters, and each starts null.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class BookMarkList implements Serializable {
	private String focusId;
	private String focusName;
	private String focusImage;
	private String createdTimeStr;
	/**
	 * price is text, so any sorting or summing needs it parsed first; an absent value stays null.
	 */
	private String price;

	public String getFocusId() {
		return focusId;
	}

	public void setFocusId(String focusId) {
		this.focusId = focusId;
	}

	public String getFocusName() {
		return focusName;
	}

	public void setFocusName(String focusName) {
		this.focusName = focusName;
	}

	public String getFocusImage() {
		return focusImage;
	}

	public void setFocusImage(String focusImage) {
		this.focusImage = focusImage;
	}

	public String getCreatedTimeStr() {
		return createdTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.createdTimeStr = createdTimeStr;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
