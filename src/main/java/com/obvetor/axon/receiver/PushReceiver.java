/*
 * Opens HomeActivity in the com.obvetor.reedhuabai package when the user taps a notification
 * delivered through JPush; every other broadcast action is ignored.
 */
package com.obvetor.axon.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 点击推送通知后打开主界面
 */
public class PushReceiver extends BroadcastReceiver {

	private ComponentName homeComponent;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent homeIntent = new Intent();
			// A receiver's context has no activity task of its own, so the new-task flag is needed
			// to start an activity from it.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeComponent = new ComponentName("com.obvetor.reedhuabai", "com.obvetor.reedhuabai.HomeActivity");
			homeIntent.setComponent(homeComponent);
			context.startActivity(homeIntent);
		}
	}
}
