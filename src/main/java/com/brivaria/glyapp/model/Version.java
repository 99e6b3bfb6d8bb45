package com.brivaria.glyapp.model;

import java.io.Serializable;

/**
 * 版本更新
 * 
 */
public class Version implements Serializable {
	private String versioncode;     // 版本号
	private String updatecontent;   // 版本更新内容
	private String newstype;
	private String alert;

	/**
	 * @return the versioncode
	 */
	public String getVersioncode() {
		return versioncode;
	}

	/**
	 * @param versioncode
	 *            the versioncode to set
	 */
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	/**
	 * @return the updatecontent
	 */
	public String getUpdatecontent() {
		return updatecontent;
	}

	/**
	 * @param updatecontent
	 *            the updatecontent to set
	 */
	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}

	/**
	 * @return the newstype
	 */
	public String getNewstype() {
		return newstype;
	}

	/**
	 * @param newstype
	 *            the newstype to set
	 */
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	@Override
	public String toString() {
		return "Version [versioncode=" + versioncode + ", updatecontent="
				+ updatecontent + ", newstype=" + newstype + ", alert=" + alert
				+ "]";
	}

}
