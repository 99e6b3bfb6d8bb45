package com.brivaria.glyapp.common;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 根据原字符串得到MD5
 * 
 */
public class MD5 {

	public static String makeMD5(String newPass) {
		String rnt = newPass;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(newPass.getBytes());
			rnt = new BigInteger(1, md.digest()).toString(16);
			while (rnt.length() < 32)
				rnt = "0" + rnt;
			Log.d("MD5", rnt);
		} catch (Exception e) {
			e.printStackTrace();
			rnt = newPass;
		}
		return rnt;
	}
}
