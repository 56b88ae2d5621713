/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (push notification service).
 * No push server is reached here, so init has nothing to start. The broadcast action
 * names are the SDK's own, so PushReceiver reacts to the same intents as on a device.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** Broadcast sent when the user opens a push notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Starts the push service for the application. */
	public static void init(Context context) {
	}
}
