package com.obvetor.axon.common.util.helper.android.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {

	/**
	 * versionCode of this app's own package; 0 when the package manager does not know it.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
