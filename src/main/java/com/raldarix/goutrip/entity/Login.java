/*
 * Login reply with status and member strings. UpdatePasswordActivity treats status "success" as a
 * completed change.
 */
package com.raldarix.goutrip.entity;

import java.io.Serializable;

public class Login implements Serializable {
	private String status;
	private String member;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}
}
