/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent(String shareContent) {
		setShareContent(shareContent);
	}

	public void setShareMedia(UMImage image) {
		setShareImage(image);
	}

	public void setAppWebSite(String webSite) {
		setTargetUrl(webSite);
	}
}
