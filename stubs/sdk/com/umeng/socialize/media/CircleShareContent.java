/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(UMImage image) {
		setShareImage(image);
	}
}
