/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as lowercase hex.
 */
package com.renvoria.app.util;

import java.security.MessageDigest;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 32位小写MD5
	 */
	public static String getMD5Str(String str) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, and %02x pads each to two
				// digits, so 16 bytes give 32 chars; if hashing fails, an empty string is
				// returned.
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
