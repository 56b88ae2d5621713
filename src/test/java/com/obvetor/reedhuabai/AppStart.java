package com.obvetor.reedhuabai;

import static com.obvetor.axon.JobsTestSupport.freshStart;
import static com.obvetor.axon.JobsTestSupport.serve;
import static com.obvetor.axon.JobsTestSupport.startService;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.axon.module.splash.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.BackendServer;

/**
 * The host's part of a start, not a test: what a phone does when the user taps the app's icon,
 * with Robolectric as the phone. It runs the replacement server on loopback and points Versions'
 * server address at it, launches the launcher activity, runs the service and the activity that
 * the app asks for, lets the main looper turn while the app talks to the server, then prints what
 * the home screen shows and saves a PNG of its window.
 * Run from the project's root: mvn test -Dtest=AppStart [-Dpng=target/home.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer server = serve(null);
		System.out.println("Server: " + server.getUrl());
		Application app = RuntimeEnvironment.getApplication();
		freshStart(); // a new process, the phone's storage, and Home on top of the app's task as below

		// The launcher starts the app's MAIN/LAUNCHER activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		// The system starts the activity the launcher asked for, on top of the app's task, and the service.
		ShadowActivity.IntentForResult next = shadowOf(launcher).getNextStartedActivityForResult();
		Activity home = Robolectric.buildActivity(
				Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup().get();
		Intent service = shadowOf(app).getNextStartedService();
		startService(service);

		// The main looper turns while the service imports, until it stops itself.
		long end = System.currentTimeMillis() + 60000;
		Intent stopped = null;
		while (stopped == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			stopped = shadowOf(app).getNextStoppedService();
		}
		for (int i = 0; i < 20; i++) { // downloads of the map and guide bundles
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println(stopped != null ? "UpdateService: import done, service stopped" : "UpdateService: still running after 60 s");

		System.out.println("Screen: " + home.getClass().getSimpleName());
		View window = home.getWindow().getDecorView();
		print(window, "  ");
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("png", "target/home.png"));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved: " + png.getAbsolutePath());
		server.stop();
	}

	/** Prints the visible texts and images of the view tree, one per line, indented by depth. */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + "text \"" + ((TextView) v).getText() + "\"");
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
			System.out.println(indent + "image " + (res > 0 ? v.getResources().getResourceEntryName(res) : "(set in code)"));
		}
		if (v instanceof ViewGroup) {
			String in = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? indent + "  " : indent;
			if (!in.equals(indent)) {
				System.out.println(indent + v.getResources().getResourceEntryName(v.getId()) + ":");
			}
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), in);
			}
		}
	}
}
