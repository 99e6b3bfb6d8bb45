/*
 * Holds a single image URL; ImageRotateAdapter reads it for each page.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class ImageList implements Serializable {
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
