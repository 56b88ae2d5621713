/*
 * Checks that Home sends the stored behaviour rows to the backend as one upload, then empties the
 * table and stores a time under "BehaviorMessage". It also checks that Home holds rows back while
 * that time is under an hour old and keeps them when the upload fails. Each test starts from
 * freshStart with a server from serve(null), which the After method stops. openHomeAndWait builds
 * Home, then turns the main looper until the server holds the expected count and the DAO is empty,
 * or two seconds pass.
 */
package com.obvetor.reedhuabai;

import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.freshStart;
import static com.obvetor.axon.JobsTestSupport.importData;
import static com.obvetor.axon.JobsTestSupport.serve;
import static com.obvetor.axon.JobsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.BackendServer;

/** Home uploads the stored behaviour rows as behaviormessage1_1, at most hourly. */
@RunWith(RobolectricTestRunner.class)
public class BehaviourUploadTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BehaviorMessageDao dao = new BehaviorMessageDao();
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		freshStart();
		server = serve(null);
	}

	@After
	public void stopServer() {
		// The tests reassign server, so this stops whichever server is current when the test ends.
		server.stop();
	}

	/** Opens Home and turns the main looper for up to two seconds while it queries and uploads. */
	private void openHomeAndWait(int expectedOnServer) throws InterruptedException {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The loop stops early once both conditions hold, and gives up after 20 rounds of 100 ms.
		// A run where Home must not upload therefore takes the full two seconds, which gives a
		// wrongly sent upload time to show up.
		for (int i = 0; i < 20 && !(server.behaviours.size() == expectedOnServer && dao.querry(app).isEmpty()); i++) {
			// The real sleep lets background work finish, and idleFor then runs the callbacks it
			// posted to the main looper.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void firstStartSendsTheRowsOfAViewAndAFavouriteAndClearsThem() throws Exception {
		// The server from importData replaces the one started in the Before method for this test
		// only.
		server.stop();
		server = importData();
		Activity detail = start(new Intent(app, ExhibitInformationActivity.class).putExtra("companyID", "C1"));
		// Opening the detail screen stores one row, and the favourite click below stores a second.
		await(() -> dao.querry(app).size() == 1);
		detail.findViewById(R.id.collect_company_profile).performClick();
		await(() -> dao.querry(app).size() == 2);
		openHomeAndWait(2);
		assertEquals(2, server.behaviours.size());
		// Row order on the server follows insertion order: the view (1007) comes before the
		// favourite (1016).
		assertEquals("1007 C1", server.behaviours.get(0).get("ACTIONID") + " " + server.behaviours.get(0).get("TARGET"));
		assertEquals("1016 C1", server.behaviours.get(1).get("ACTIONID") + " " + server.behaviours.get(1).get("TARGET"));
		assertEquals(Versions.EVENTEDITIONID[0], server.behaviours.get(1).get("EVENTEDITIONID"));
		assertTrue(dao.querry(app).isEmpty());
		assertTrue(AxonApplication.getDefaultSharedPreferences().contains("BehaviorMessage"));
	}

	@Test
	public void rowsWaitAnHourAndStayWhenTheUploadFails() throws Exception {
		SharedPreferences.Editor prefs = AxonApplication.getDefaultSharedPreferencesEditor();
		// Ten minutes ago is inside the hour, so this Home run must send nothing and keep the row.
		prefs.putLong("BehaviorMessage", System.currentTimeMillis() - 10 * 60 * 1000).commit();
		dao.AddBehaviorMessage(app, 1001, "C1");
		openHomeAndWait(1);
		assertEquals(0, server.behaviours.size());
		assertEquals(1, dao.querry(app).size());

		// Sixty-one minutes ago is just past the hour, so Home now tries to upload.
		long hourAgo = System.currentTimeMillis() - 61 * 60 * 1000;
		prefs.putLong("BehaviorMessage", hourAgo).commit();
		// With the server down the upload fails, so the row and the stored time must both stay
		// unchanged.
		server.stop();
		openHomeAndWait(1);
		assertEquals(1, dao.querry(app).size());
		assertEquals(hourAgo, AxonApplication.getDefaultSharedPreferences().getLong("BehaviorMessage", 0));

		server = serve(null);
		openHomeAndWait(1);
		assertEquals(1, server.behaviours.size());
		// A successful upload replaces the stored time.
		assertFalse(hourAgo == AxonApplication.getDefaultSharedPreferences().getLong("BehaviorMessage", 0));
	}
}
