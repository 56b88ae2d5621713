/*
 * Encodes a string or byte array to Base64 with Android's DEFAULT flags; strings are first turned
 * into bytes with the platform's default charset.
 */
package com.obvetor.axon.common.util.helper.android.util;

import android.util.Base64;

public class Base64Helper {

	/**
	 * 将字符串转换成base64字符串
	 */
	public final static String base64(String content) {
		return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 将字节数组转换成base64字符串
	 */
	public final static String base64(byte[] content) {
		return Base64.encodeToString(content, Base64.DEFAULT);
	}
}
