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

	private ComponentName cn_3;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only reacts when the user opens a push notification; other push broadcasts are ignored.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent intent_3 = new Intent();
			// Needed because a receiver context has no activity task to start into.
			intent_3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cn_3 = new ComponentName("com.obvetor.reedhuabai", "com.obvetor.reedhuabai.HomeActivity");
			intent_3.setComponent(cn_3);
			context.startActivity(intent_3);
		}
	}
}
