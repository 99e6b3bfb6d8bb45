/*
 * Serializable bean holding a link and two image URLs, bannerUrl and imageUrl, as plain Strings
 * with getters and setters.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class HomePageAd implements Serializable {
	private String link;
	private String bannerUrl;
	private String imageUrl;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
