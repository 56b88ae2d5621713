/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a drawable of the app or the address of a picture. */
public class UMImage implements UMediaObject {

	private final int mResId;
	private final String mUrl;

	public UMImage(Context context, int resId) {
		this.mResId = resId;
		this.mUrl = null;
	}

	public UMImage(Context context, String url) {
		this.mResId = 0;
		this.mUrl = url;
	}
}
