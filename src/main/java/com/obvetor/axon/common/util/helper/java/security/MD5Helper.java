package com.obvetor.axon.common.util.helper.java.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 text.
	 */
	private static String md5_32(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The 16-digit form: the middle 16 of the 32 hex digits.
	 */
	public static String md5_16(String text) {
		return md5_32(text).substring(8, 24);
	}
}
