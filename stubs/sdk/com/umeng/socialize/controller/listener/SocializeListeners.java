/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** Told when a share starts and how it ended: eCode 200 is success. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
