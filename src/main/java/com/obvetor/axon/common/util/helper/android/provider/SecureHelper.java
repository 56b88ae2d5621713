package com.obvetor.axon.common.util.helper.android.provider;

import android.content.Context;
import android.provider.Settings.Secure;

public class SecureHelper {
	/**
	 * Reads the device's ANDROID_ID setting, falling back to "unKnown" when it is unset.
	 */
	public static String getAndroidID(Context context) {
		String androidID = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (androidID != null) {
			return androidID;
		}else{
			return  "unKnown";
		}
	}

}
