/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.EnumMap;
import java.util.Map;

/** The platforms a social service is set up for. */
public class SocializeConfig {

	private final Map<SHARE_MEDIA, UMSsoHandler> mSsoHandlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		UMWXHandler handler = new UMWXHandler(SHARE_MEDIA.WEIXIN, appId, contentUrl);
		setSsoHandler(handler);
		return handler;
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		UMWXHandler handler = new UMWXHandler(SHARE_MEDIA.WEIXIN_CIRCLE, appId, contentUrl);
		setSsoHandler(handler);
		return handler;
	}

	public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
		setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QQ));
	}

	/** A handler set again for the same platform replaces the earlier one. */
	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getPlatform(), handler);
	}

	public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
		return mSsoHandlers.get(platform);
	}
}
