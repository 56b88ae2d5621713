/*
 * Hands a web address to whatever app handles ACTION_VIEW; a null url throws at contains.
 */
package com.obvetor.axon.common.util.helper.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemHelper {

	/**
	 * 用系统浏览器打开网址. An address shown without a scheme ("www.x.com") opens as http.
	 */
	public static void SystemWebView(Context context, String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
