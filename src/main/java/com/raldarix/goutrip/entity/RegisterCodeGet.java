package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable reply with status, isExisted and code strings; each has a plain getter and setter
 * and starts null.
 */
public class RegisterCodeGet implements Serializable {
	private String status;
	/**
	 * isExisted is text, not a boolean, so callers compare it as a string.
	 */
	private String isExisted;
	private String code;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsExisted() {
		return isExisted;
	}

	public void setIsExisted(String isExisted) {
		this.isExisted = isExisted;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
