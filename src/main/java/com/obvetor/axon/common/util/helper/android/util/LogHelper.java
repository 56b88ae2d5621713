package com.obvetor.axon.common.util.helper.android.util;

import android.util.Log;

public class LogHelper {

	/**
	 * Log.e that also takes a null message (an exception's getMessage() may be null).
	 */
	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
