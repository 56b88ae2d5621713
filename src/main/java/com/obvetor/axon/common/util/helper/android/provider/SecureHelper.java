package com.obvetor.axon.common.util.helper.android.provider;

import android.provider.Settings.Secure;

public class SecureHelper {
	/**
	 * Needs no Context; reads only the ANDROID_ID field, falling back to "unKnown".
	 */
	public static String getAndroidID() {
		if (Secure.ANDROID_ID != null) {
			return Secure.ANDROID_ID;
		}else{
			return  "unKnown";
		}
	}

}
