/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. Analytics are not
 * rebuilt: no data leaves the device and the online configuration stays empty.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** Would fetch the online parameters of the app; there are none here. */
	public static void updateOnlineConfig(Context context) {
	}
}
