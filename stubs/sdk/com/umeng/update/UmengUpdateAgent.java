/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (app update check). There
 * is no update server: a check answers "no update" (status 1). As with the real check, the answer
 * arrives later on the main thread, so a listener set up just after the call still receives it.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status passed to the listener when no newer version exists. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	/** Whether automatic checks wait for Wi-Fi; the stand-in's answer is the same on any network. */
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	/** Whether an offered update is shown without asking the listener; none is ever offered. */
	public static void setUpdateAutoPopup(boolean updateAutoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** Automatic check, as at app start. */
	public static void update(Context context) {
		check();
	}

	/** Check asked for by the user. */
	public static void forceUpdate(Context context) {
		check();
	}

	/** Would show the offered update; the stand-in check never offers one. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the answer arrives, not when the check started.
				if (sListener != null) {
					sListener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}
}
