/*
 * Holds a banner's image URL and tag id. ImageViewAdapter copies only imageUrl into its page list.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class BannerList implements Serializable {
	private String imageUrl;
	private String tagId;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
