/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.media;

/** Text, link and image of a share to one platform. */
public abstract class BaseShareContent implements UMediaObject {

	private String mShareContent;
	private String mTargetUrl;
	private UMImage mShareImage;

	public void setShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.mTargetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.mShareImage = shareImage;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}
}
