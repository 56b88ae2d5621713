/*
 * Tests whether a package is known to the package manager; a lookup that throws
 * NameNotFoundException means not installed.
 */
package com.obvetor.axon.common.util.helper.android.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckAppHelper {

	/**
	 * 检测该包名对应的程序是否安装
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES widens the lookup, so packages uninstalled but with data
			// kept also count as present.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
