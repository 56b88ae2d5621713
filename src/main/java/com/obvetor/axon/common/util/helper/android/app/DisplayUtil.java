package com.obvetor.axon.common.util.helper.android.app;

import android.content.Context;

/**
 * Converts between dp and pixels on the current screen.
 */
public class DisplayUtil {

	/**
	 * dp to px, rounded: 68 dp on a density of 1.5 gives 102 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
