package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable account record with an id, user name, mobile number, password, nickname, real name,
 * gender and mail. All eight are Strings with plain getters and setters.
 */
public class RegisterInfo implements Serializable {
	private String id;
	private String userName;
	/**
	 * userName and mobileNumber are separate fields, and nothing here keeps them equal.
	 */
	private String mobileNumber;
	private String passwd;
	private String nickname;
	private String realName;
	/**
	 * male is text rather than a boolean, so its meaning depends on the string a caller stores.
	 */
	private String male;
	private String mail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMale() {
		return male;
	}

	public void setMale(String male) {
		this.male = male;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
