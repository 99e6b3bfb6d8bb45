/*
 * Holds a bookMarkList string with a plain getter and setter.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class MyCollection implements Serializable {
	private String bookMarkList;

	public String getBookMarkList() {
		return bookMarkList;
	}

	public void setBookMarkList(String bookMarkList) {
		this.bookMarkList = bookMarkList;
	}
}
