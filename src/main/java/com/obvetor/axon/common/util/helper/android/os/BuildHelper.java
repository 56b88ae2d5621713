package com.obvetor.axon.common.util.helper.android.os;

import android.os.Build;

public class BuildHelper {

	/**
	 * The hardware serial number the system reports.
	 */
	public static String getAndroidSerial() {
		return Build.SERIAL;
	}
}
