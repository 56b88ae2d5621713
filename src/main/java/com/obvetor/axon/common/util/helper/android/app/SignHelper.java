/*
 * Builds the string to be signed for a request from its parameters plus a fixed key.
 */
package com.obvetor.axon.common.util.helper.android.app;

import java.util.Arrays;
import java.util.Map;

public class SignHelper {
	public final static String	TAG	= SignHelper.class.getSimpleName();
	
	private static final String	secret_key	= "SIGN_SECRET_PLACEHOLDER";
	
	public static String getSign(Map<String, String> params) {
		// This removes the entry from the caller's own map, so the caller sees the change and an
		// old signature is never fed into the new one.
		params.remove("sign");
		Object[] entryArray = params.entrySet().toArray();
		String[] requestParamArray = new String[entryArray.length];
		for (int i = 0; i < entryArray.length; i++)
		{
			requestParamArray[i] = entryArray[i].toString();
		}
		// Entries print as key=value for standard maps. They are sorted ignoring case and joined
		// with no separator, so {b=2, A=1} gives A=1b=2 and then the key.
		Arrays.sort(requestParamArray, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sign = new StringBuilder();
		for (int i = 0; i < requestParamArray.length; i++)
		{
			sign.append(requestParamArray[i]);
		}
		
		sign.append(secret_key);
		String signString = sign.toString();
		return signString;
	}
}
