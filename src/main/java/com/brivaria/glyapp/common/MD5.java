/*
 * Hashes the text's platform-default bytes with MD5 and returns 32 lowercase hex digits, or the
 * input itself if hashing throws.
 */
package com.brivaria.glyapp.common;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 根据原字符串得到MD5
 * 
 */
public class MD5 {

	public static String makeMD5(String text) {
		String hex = text;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes());
			hex = new BigInteger(1, md.digest()).toString(16);
			// BigInteger drops leading zero digits, so a digest that starts with byte 0x0f prints
			// only 31 digits; pad back to 32.
			while (hex.length() < 32)
				hex = "0" + hex;
			Log.d("MD5", hex);
		} catch (Exception e) {
			e.printStackTrace();
			hex = text;
		}
		return hex;
	}
}
