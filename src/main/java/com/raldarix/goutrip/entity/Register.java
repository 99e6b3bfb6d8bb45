package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Holds a member string with a plain getter and setter.
 */
public class Register implements Serializable {
	private String member;

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}
}
