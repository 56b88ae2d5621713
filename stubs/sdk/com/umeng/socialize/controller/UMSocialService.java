/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

/** A social service: what to share, and the share itself. */
public class UMSocialService {

	/** Outcome codes given to the listener. */
	private static final int SHARED = 200;
	private static final int NO_SHARE_TARGET = -1;

	private final SocializeConfig mConfig = new SocializeConfig();
	private final SocializeEntity mEntity;
	private UMediaObject mShareMedia;
	private String mShareContent;
	private String mAppWebSite;

	UMSocialService(String descriptor) {
		this.mEntity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareMedia(UMediaObject media) {
		this.mShareMedia = media;
	}

	public void setShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}

	public void setAppWebSite(String webSite) {
		this.mAppWebSite = webSite;
	}

	/** Shares after showing what will be shared. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		share(context, platform, listener);
	}

	/** Shares without showing it first. */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		share(context, platform, listener);
	}

	/**
	 * The platform's own content wins over the service's text and site; QZone takes its link
	 * from QZoneSsoHandler. The link is added to the text unless the text already holds it.
	 */
	private void share(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		String text = mShareContent;
		String url = mAppWebSite;
		if (mShareMedia instanceof BaseShareContent) {
			BaseShareContent content = (BaseShareContent) mShareMedia;
			if (content.getShareContent() != null) {
				text = content.getShareContent();
			}
			if (content.getTargetUrl() != null) {
				url = content.getTargetUrl();
			}
		}
		if (platform == SHARE_MEDIA.QZONE && QZoneSsoHandler.getTargetUrl() != null) {
			url = QZoneSsoHandler.getTargetUrl();
		}
		String body = text == null ? "" : text;
		if (url != null && url.length() > 0 && !body.contains(url)) {
			body = body.length() > 0 ? body + " " + url : url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, body);
		UMSsoHandler handler = mConfig.getSsoHandler(platform);
		if (handler instanceof UMWXHandler && ((UMWXHandler) handler).getCircleTitle() != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, ((UMWXHandler) handler).getCircleTitle());
		}
		Intent chooser = Intent.createChooser(send, platform.name());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		int code;
		try {
			context.startActivity(chooser);
			code = SHARED;
		} catch (ActivityNotFoundException e) {
			code = NO_SHARE_TARGET;
		}
		listener.onComplete(platform, code, mEntity);
	}
}
