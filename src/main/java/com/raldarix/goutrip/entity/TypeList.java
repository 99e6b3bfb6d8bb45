/*
 * Serializable bean with a string id, image URL and name, each kept in a private field and read or
 * replaced through its own getter and setter.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class TypeList implements Serializable {
	private String id;
	private String imageUrl;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
