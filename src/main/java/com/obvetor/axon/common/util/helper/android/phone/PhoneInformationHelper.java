/*
 * Reads the screen's pixel size from the DisplayMetrics of the context's resources, afresh on each
 * call.
 */
package com.obvetor.axon.common.util.helper.android.phone;

import android.content.Context;
import android.util.DisplayMetrics;

public class PhoneInformationHelper {

	/**
	 * Screen size in pixels: {width, height}.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
