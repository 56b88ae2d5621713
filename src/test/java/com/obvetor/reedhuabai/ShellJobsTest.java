/*
 * Checks the app shell with Robolectric: the launcher, Home's nine tiles, the language panel, the
 * locale set at application start, the push-opened broadcast and the bottom tab bar. Tests never
 * run the screens they open. They read the intent an activity started from its shadow and, where
 * the next screen matters, build that activity from the intent by hand. Delayed work is driven by
 * moving the main looper's clock with idle.
 */
package com.obvetor.reedhuabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.AxonMainActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.contact_us.ContactUs;
import com.obvetor.axon.module.exhibit.ExhibitActivity;
import com.obvetor.axon.module.guide.GuideActivity;
import com.obvetor.axon.module.hot.HotRecommendActivity;
import com.obvetor.axon.module.meeting.MeetingMainActivity;
import com.obvetor.axon.module.news.NewsHomeActivity;
import com.obvetor.axon.module.preregistration.PreRegistrationActivity;
import com.obvetor.axon.module.product.ProductSeekActivity;
import com.obvetor.axon.module.splash.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/** The launcher, Home's tiles, language, push and the bottom tab bar. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Advances the main looper clock by millis and runs what falls due; idle(0) runs only the
	 * tasks that are already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Tab selection is read from label colours, compared against the colour of a label known to be
	 * selected.
	 */
	private static int textColor(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void launcherStoresEditionStartsUpdateAndHomeAndClosesWithHome() {
		// The MAIN/LAUNCHER intent matches the one the device launcher sends.
		Activity launcher = Robolectric.buildActivity(ExhibitSelectActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		assertTrue(AxonApplication.getDefaultSharedPreferences().contains("EVENTEDITIONINDEX"));
		// Index 0 picks EVENTEDITIONID[0], the same edition id the update service receives below
		// as "versions".
		assertEquals(0, AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", -1));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(Versions.EVENTEDITIONID[0], service.getStringExtra("versions"));
		// Home is started for a result, which is how the launcher learns that Home has closed.
		ShadowActivity.IntentForResult home = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(HomeActivity.class.getName(), home.intent.getComponent().getClassName());

		Activity homeActivity = Robolectric.buildActivity(HomeActivity.class, home.intent).setup().get();
		homeActivity.findViewById(R.id.imgbtnback).performClick();
		assertTrue(homeActivity.isFinishing());
		// Robolectric does not pass results back on its own, so the cancelled result is delivered
		// by hand; the launcher must then finish too.
		shadowOf(launcher).receiveResult(home.intent, Activity.RESULT_CANCELED, null);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void nineHomeTilesOpenTheirScreens() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] tiles = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6, R.id.tab7, R.id.tab8, R.id.tab9 };
		// Both tab2 and tab3 open AxonMainActivity and differ only by the "index" extra.
		Class<?>[] screens = { ExhibitActivity.class, AxonMainActivity.class, AxonMainActivity.class,
				NewsHomeActivity.class, GuideActivity.class, MeetingMainActivity.class, HotRecommendActivity.class,
				PreRegistrationActivity.class, ContactUs.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (screens[i] == AxonMainActivity.class) {
				// The index is the tile position minus one: tab2 (i = 1) opens index 0 and tab3 (i
				// = 2) opens index 1.
				assertEquals(i - 1, started.getIntExtra("index", -1));
			}
		}
	}

	@Test
	public void languagePanelStoresChoiceAndHomeRelaunchesInIt() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View panel = home.findViewById(R.id.llright);
		// A click on imgleft toggles the llright panel: the first shows it, the second hides it.
		home.findViewById(R.id.imgleft).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		home.findViewById(R.id.imgleft).performClick();
		// The panel is checked as gone only after one second of looper time, so work posted with a
		// delay to hide it has run.
		idle(1000);
		assertEquals(View.GONE, panel.getVisibility());

		// Each row holds the value stored under "language", the expected label of tab1, and the
		// name of the logo drawable.
		String[][] choices = { { "china", "展商", "hebing_cn" }, { "english", "Exhibitors", "hebing_en" } };
		int[] labels = { R.id.tvchinese, R.id.tvenglish };
		for (int i = 0; i < 2; i++) {
			home.findViewById(labels[i]).performClick();
			assertEquals(choices[i][0], app.getSharedPreferences("language", 0).getString("language", null));
			Intent relaunch = shadowOf(home).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), relaunch.getComponent().getClassName());
			assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			// Home is rebuilt from the relaunch intent because Robolectric does not start it.
			home = Robolectric.buildActivity(HomeActivity.class, relaunch).setup().get();
			// The label of a tile is its second child.
			TextView tile = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.tab1)).getChildAt(1);
			assertEquals(choices[i][1], tile.getText().toString());
			ImageView logo = (ImageView) home.findViewById(R.id.home_log);
			// The logo must come from the drawable that ResHelper resolves from the name in the
			// row.
			assertEquals(ResHelper.resid(home, choices[i][2]), shadowOf(logo.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void applicationAppliesStoredLanguageAtStart() {
		assertEquals(Locale.US, app.getResources().getConfiguration().locale); // none stored, not a Chinese device
		app.getSharedPreferences("language", 0).edit().putString("language", "china").commit();
		((AxonApplication) app).onCreate();
		assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
		assertEquals("展商", app.getString(R.string.home_exhibitors));
	}

	@Test
	public void openedPushNotificationOpensHome() {
		// The category is the app's package name, so the broadcast reaches the app's own receiver.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()));
		idle(0);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void bottomTabBarMovesBetweenProductsMapMeAndHome() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab2).performClick();
		Activity main = Robolectric.buildActivity(AxonMainActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		int[] tabs = { R.id.map, R.id.me, R.id.product };
		int[] labels = { R.id.map_text, R.id.me_text, R.id.product_text };
		int[] titles = { R.string.map_text, R.string.me_text, R.string.product_text };
		// Opened from tab2 with index 0, the screen shows the product tab as selected, so this
		// colour serves as the selected colour.
		int selected = textColor(main, R.id.product_text);
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle(0);
			assertEquals(main.getString(titles[i]), ((TextView) main.findViewById(R.id.axon_title)).getText().toString());
			assertEquals(selected, textColor(main, labels[i]));
			// (i + 2) % 3 is the tab clicked before this one: i = 0 gives 2 (product), i = 1 gives
			// 0 (map), i = 2 gives 1 (me). Each click must deselect that tab.
			assertTrue(selected != textColor(main, labels[(i + 2) % 3]));
		}
		// The home tab starts Home and finishes the tab screen, so it does not stay on the back
		// stack.
		main.findViewById(R.id.home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		Activity exhibitors = Robolectric.buildActivity(ExhibitActivity.class).setup().get();
		exhibitors.findViewById(R.id.map).performClick();
		Intent map = shadowOf(exhibitors).getNextStartedActivity();
		assertEquals(AxonMainActivity.class.getName(), map.getComponent().getClassName());
		// The map tab on the exhibitors screen opens the tab screen at index 1.
		assertEquals(1, map.getIntExtra("index", -1));
		assertTrue(exhibitors.isFinishing());
		// The product search screen opens with the product label in the selected colour.
		assertEquals(selected, textColor(Robolectric.buildActivity(ProductSeekActivity.class).setup().get(), R.id.product_text));
	}
}
