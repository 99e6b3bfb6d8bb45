package com.raldarix.goutrip.sharesdk;

import java.util.HashMap;

public interface OnLoginListener {
	/**
	 * 实现此方法跳转到第三方登录
	 * 
	 * @param plat
	 *            第三方平台名称
	 * @param res
	 *            登录返回的资料，各个平台返回的资料不同
	 */
	boolean onLogin(String plat, HashMap<String, Object> res);
}
