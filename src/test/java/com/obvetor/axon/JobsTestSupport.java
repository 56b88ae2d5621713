package com.obvetor.axon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.module.splash.UpdateService;
import com.obvetor.reedhuabai.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/** What the job tests share: the replacement server, the data UpdateService imports from it, the main looper's turns. */
public final class JobsTestSupport {

	private JobsTestSupport() {
	}

	/** Starts the replacement server on loopback, on the given data folder (null: its own data), and points Versions at it. */
	public static BackendServer serve(File data) throws Exception {
		BackendServer server = data == null ? BackendServer.start(0) : new BackendServer(0, data);
		Versions.setServerUrl(server.getUrl());
		return server;
	}

	/** A fresh process (the database helpers made anew, so empty tables), storage mounted and the app in front. */
	public static void freshStart() throws Exception {
		for (String helper : new String[] { "m_sqliteHelperquery", "m_sqliteHelperupsert" }) {
			Field f = SQLiteHelper.class.getDeclaredField(helper);
			f.setAccessible(true);
			f.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, HomeActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A fresh start, then the launcher's edition and its UpdateService run: data and bundles imported from a new server. */
	public static BackendServer importData() throws Exception {
		BackendServer server = serve(null);
		freshStart();
		AxonApplication.getDefaultSharedPreferencesEditor().putInt("EVENTEDITIONINDEX", 0).commit();
		startService(new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
				.putExtra("versions", Versions.EVENTEDITIONID[0]));
		SharedPreferences prefs = AxonApplication.getDefaultSharedPreferences();
		await(() -> prefs.contains("RequestTime0") && prefs.contains("RequestMapTime0") && prefs.contains("RequestExhibitionTime0"));
		return server;
	}

	/**
	 * Starts UpdateService as the system does: onCreate and onStartCommand run one after the other,
	 * before the main looper takes what onCreate posted.
	 */
	public static void startService(Intent intent) {
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).get();
		service.onCreate();
		service.onStartCommand(intent, 0, 1);
	}

	/** Turns the main looper (worker delays, Volley replies) and lets the other threads run until done; fails after 20 s. */
	public static void await(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 20000; ; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("still waiting after 20 s", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the screen's worker looper run what it was given (delays included) while the main looper stays paused, and
	 * fails if the list's adapter now holds other rows than the list was told of: a list laid out then throws.
	 */
	public static void assertWorkerLeavesListInStep(Looper work, AdapterView<?> list) {
		org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(work).idle();
		assertEquals("rows changed off the main thread", list.getCount(), list.getAdapter().getCount());
	}

	/** Starts the screen that intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next screen the activity opened, started. */
	public static <T extends Activity> T next(Activity a) {
		return start(shadowOf(a).getNextStartedActivity());
	}
}
