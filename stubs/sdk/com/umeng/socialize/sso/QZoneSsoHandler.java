/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** QQ Zone. Its link is set on the class and serves every QZone share. */
public class QZoneSsoHandler extends UMSsoHandler {

	private static String sTargetUrl;

	public QZoneSsoHandler(Activity activity, String appId) {
		super(SHARE_MEDIA.QZONE);
	}

	public static void setTargetUrl(String targetUrl) {
		sTargetUrl = targetUrl;
	}

	public static String getTargetUrl() {
		return sTargetUrl;
	}
}
