/*
 * Serializable bean with two String fields, flag and homePageAd; each starts null and has a plain
 * getter and setter.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class Advertisement implements Serializable {
	private String flag;
	private String homePageAd;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getHomePageAd() {
		return homePageAd;
	}

	public void setHomePageAd(String homePageAd) {
		this.homePageAd = homePageAd;
	}
}
