/*
 * Reads the default display's size in pixels; each getter builds fresh DisplayMetrics through
 * getDisplayMetrics and returns one field, so every call queries the window manager again.
 */
package com.obvetor.axon.common.util.helper.android.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WindowManagerHelper {

	private static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics fills the passed object instead of returning one, hence the empty instance
		// created above.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * Display width in pixels.
	 */
	public static int getDisplayWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/**
	 * Display height in pixels.
	 */
	public static int getPixelsHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}
}
