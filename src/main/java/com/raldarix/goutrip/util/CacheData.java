/*
 * Stores text responses as UTF-8 files in a cachedata folder under the JVM temp directory, one
 * file per URL named by the URL's MD5, so saving and reading the same URL meet on one file.
 */
package com.raldarix.goutrip.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.brivaria.glyapp.common.MD5;

/**
 * 网络数据缓存：以url的MD5为文件名，保存在缓存目录的cachedata文件夹中
 */
public class CacheData {

	private static File getFile(String url) {
		File dir = new File(System.getProperty("java.io.tmpdir"), "cachedata");
		// Created on every lookup, so a save never meets a missing folder.
		dir.mkdirs();
		return new File(dir, MD5.makeMD5(url));
	}

	/** 读取缓存，没有缓存时返回null */
	public static String getCacheData(String url) {
		File file = getFile(url);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// A read error is printed and treated like a cache miss.
			return null;
		}
	}

	/** 保存缓存 */
	public static void saveCacheData(String data, String url) {
		try {
			OutputStream out = new FileOutputStream(getFile(url));
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
