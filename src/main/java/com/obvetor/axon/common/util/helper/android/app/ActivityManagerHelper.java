/*
 * Looks up the system ActivityManager and uses it to test whether a package owns the top activity
 * of the most recent running task.
 */
package com.obvetor.axon.common.util.helper.android.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityManagerHelper {

	/** 获取安卓系统的服务对象：活动管理器 */
	public static ActivityManager getActivityManager(Context context) {
		Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager activityManager = null;
		// A null or unexpected service object fails the instanceof check, so the method returns
		// null.
		if (service instanceof ActivityManager) {
			activityManager = (ActivityManager) service;
		}
		return activityManager;

	}

	/** 检查对应包名的activity是否位于最前台的任务 */
	public static boolean isRunning(String packageName, Context context) {
		ActivityManager activityManager = getActivityManager(context);
		boolean result = false;
		if (activityManager != null) {
			// Only one task is requested, so a package that runs behind the front task counts as
			// not running.
			List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
			if (tasksInfo.size() > 0 && packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				result = true;
			}
		}
		return result;
	}

}
