/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** WeChat (friends or moments). The moments title becomes the subject of the share. */
public class UMWXHandler extends UMSsoHandler {

	private String mCircleTitle;

	public UMWXHandler(SHARE_MEDIA platform, String appId, String contentUrl) {
		super(platform);
	}

	public void setCircleTitle(String circleTitle) {
		this.mCircleTitle = circleTitle;
	}

	public String getCircleTitle() {
		return mCircleTitle;
	}
}
