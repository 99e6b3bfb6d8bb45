/*
 * Derives a key that changes daily: the MD5 of a fixed constant followed by today's device-local
 * date as yyyyMMdd.
 */
package com.raldarix.goutrip.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.brivaria.glyapp.common.MD5;

/**
 * 请求参数key：应用密钥加当天日期(yyyyMMdd)的MD5
 */
public class MD5Encoder {

	private static final String SECRET = "gly_app_secret";

	public static String getKey() {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return MD5.makeMD5(SECRET + day);
	}
}
