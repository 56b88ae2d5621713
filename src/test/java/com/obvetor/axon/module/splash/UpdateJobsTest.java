/*
 * Robolectric tests of the data update that the launcher activity triggers by starting
 * UpdateService, each against its own BackendServer and a fresh start. launch() checks that the
 * launcher starts UpdateService, and stopped() drains the application's stopped-service queue into
 * a shared counter, which a test resets before each further start. Success is judged by rows that
 * the four DAOs find for the first edition, bundle files on external storage, the server's export
 * map emptying and time entries in the default SharedPreferences. Polling is tracked through Timer
 * threads appearing and ending. The dialog tests fetch an export through HttpAPI themselves and
 * pass its file ids and uuid to the activities as extras.
 */
package com.obvetor.axon.module.splash;

import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.freshStart;
import static com.obvetor.axon.JobsTestSupport.serve;
import static com.obvetor.axon.JobsTestSupport.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.bean.UpdateBean;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.http.volleyHelper.DwnloadRequest;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.reedhuabai.ExhibitSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.BackendServer;

/** The data update that the launcher starts, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Not final: failedOrRefusedRequestStopsTheService replaces it with a second server, and
	 * tearDown stops whichever one is current.
	 */
	private BackendServer server;
	/**
	 * Accumulates across calls because getNextStoppedService removes each stop it returns, so a
	 * test must zero it before starting the service again or an earlier stop would count.
	 */
	private int stops;

	@Before
	public void setUp() throws Exception {
		// A null directory gives a server that can answer the edition's update, unlike the empty
		// directory used in failedOrRefusedRequestStopsTheService.
		server = serve(null);
		freshStart(); // empty tables, the app in front
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The intent of the service that the launcher starts. */
	private Intent launch() {
		Robolectric.buildActivity(ExhibitSelectActivity.class).setup();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}


	private boolean stopped() {
		// Counts only UpdateService stops; other stopped services are drained but ignored.
		for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
			stops += stop.getComponent().getClassName().equals(UpdateService.class.getName()) ? 1 : 0;
		}
		return stops > 0;
	}

	private void assertImported() {
		// Only the first edition is checked, and each DAO must return at least one row.
		String edition = Versions.EVENTEDITIONID[0];
		assertFalse(new CompanyProfileDao().findCompanyByCompany(app, edition).isEmpty());
		assertFalse(new ProductDao().ProductByfindCompanyAll(app, edition).isEmpty());
		assertFalse(new SessionDao().querrySessionByDateAll(app, edition).isEmpty());
		assertFalse(new PersonDao().querryPerson(app, edition).isEmpty());
	}

	@Test
	public void launchDownloadsBundlesAndDataRefetchesAllAfterAnUpgradeAndWaitsThreeHours() throws Exception {
		Intent intent = launch();
		startService(intent);
		final SharedPreferences prefs = AxonApplication.getDefaultSharedPreferences();
		// Waits on the stop and both bundle time entries together, so the file checks below hold
		// whichever of them finishes last.
		await(() -> stopped() && prefs.contains("RequestMapTime0") && prefs.contains("RequestExhibitionTime0"));
		// root + "html" concatenates the path string, so the bundle folders sit beside root with
		// the suffix appended, not inside it.
		File root = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + Versions.EVENTEDITIONID[0]);
		assertTrue(new File(root + "html", "index.html").isFile());
		assertTrue(new File(root + "exhibition", "contactEN.html").isFile());
		assertImported();
		await(server.exports::isEmpty); // deleteMoreFile sent
		assertNotNull(prefs.getString("RequestTime0", null));

		// A newer app version wipes the stored dates and the bundles first, then fetches all again.
		AxonApplication.getDefaultSharedPreferencesEditor().putInt("versionCode", 0).commit();
		// Zeroed so the earlier stop does not satisfy the next wait at once.
		stops = 0;
		startService(intent);
		// Both entries were removed with the version wipe, so their return shows a new fetch and a
		// new download.
		await(() -> stopped() && prefs.contains("RequestTime0") && prefs.contains("RequestMapTime0"));
		assertTrue(new File(root + "html", "index.html").isFile());

		// Within three hours nothing is asked, even when the stored data is old.
		AxonApplication.getDefaultSharedPreferencesEditor().putString("RequestTime0", "0").commit();
		stops = 0;
		startService(intent);
		await(this::stopped);
		assertEquals("0", prefs.getString("RequestTime0", null));
	}

	/** The live threads of timers, such as the service's polling. */
	private static Set<Thread> timers() {
		// java.util.Timer names its threads "Timer-" plus a number by default, so this gathers
		// every such timer in the JVM, not only the service's.
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	/** The timer threads started since before end. */
	private static void assertPollingEnds(Set<Thread> before) throws InterruptedException {
		for (Thread t : timers()) {
			if (!before.contains(t)) {
				// Waits at most two seconds per new timer; one still alive after that fails the
				// test.
				t.join(2000);
				assertFalse("polling timer still runs", t.isAlive());
			}
		}
	}

	@Test
	public void waitReplyPollsWithItsRandomUuid() throws Exception {
		Set<Thread> before = timers();
		// 4000 ms stays below the 10 s poll, so the first reply is WAIT and the first poll finds
		// the export ready.
		server.exportMillis = 4000;
		startService(launch());
		// The first reply is WAIT; the poll 10 s later asks for that export, which is ready by then.
		await(this::stopped);
		assertImported();
		await(server.exports::isEmpty);
		assertPollingEnds(before);
	}

	@Test
	public void serviceStoppedWhilePollingPollsNoMore() throws Exception {
		Set<Thread> before = timers();
		// A 60 s export stays unready for the whole test, so the service is still polling when it
		// is destroyed.
		server.exportMillis = 60000;
		Intent intent = launch();
		// Built with get() instead of startService so the test holds the instance and can call
		// onDestroy itself while polling runs.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).get();
		service.onCreate();
		service.onStartCommand(intent, 0, 1);
		// A timer thread beyond those counted at the start shows that the WAIT reply started
		// polling.
		await(() -> timers().size() > before.size()); // WAIT came: polling
		service.onDestroy();
		assertPollingEnds(before);
	}

	@Test
	public void failedOrRefusedRequestStopsTheService() throws Exception {
		// With no server listening the request fails outright, the first of the two cases.
		server.stop();
		startService(launch());
		await(this::stopped);
		assertNull(AxonApplication.getDefaultSharedPreferences().getString("RequestTime0", null));

		// Reassigned to the field so tearDown stops this server too.
		server = serve(Files.createTempDirectory("nodata").toFile()); // holds no edition: a FAIL reply
		stops = 0;
		startService(launch());
		await(this::stopped);
		assertNull(AxonApplication.getDefaultSharedPreferences().getString("RequestTime0", null));
	}

	/** An export that the server prepared, asked for through the app's HttpAPI. */
	private UpdateBean.DATABean export() {
		// A one-element array lets the callback lambda store the reply while the local stays
		// effectively final.
		final UpdateBean[] reply = new UpdateBean[1];
		HttpAPI.createAndStartPostStringRequest(app, "updateMoreFile", null, null,
				RequestJson.UpdataJson(Versions.EVENTEDITIONID[0], Versions.EVENTCODE[0], "", "0"), UpdateBean.class,
				bean -> reply[0] = bean, null);
		await(() -> reply[0] != null);
		return reply[0].getDATA();
	}

	@Test
	public void updateDialogHandsTheFileIdsToUpdateTipWhichImportsThem() throws Exception {
		UpdateBean.DATABean export = export();
		Intent dialog = new Intent(app, UpdateDialogActivity.class)
				.putExtra("callIntent", export.getDATAFILEID())
				.putExtra("versions", export.getRANDOMUUID());
		// The dialog hands its extras on by starting UpdateTipActivity, which is then run by hand.
		Activity dialogActivity = Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup().get();
		Intent tip = shadowOf(dialogActivity).getNextStartedActivity();
		assertEquals(UpdateTipActivity.class.getName(), tip.getComponent().getClassName());
		Robolectric.buildActivity(UpdateTipActivity.class, tip).setup();
		final SharedPreferences prefs = AxonApplication.getDefaultSharedPreferences();
		await(() -> server.exports.isEmpty() && prefs.contains("RequestTime0"));
		assertImported();

		Activity notice = Robolectric.buildActivity(UpdataDataDialogActivity.class).setup().get();
		// UpdataDataDialogActivity, opened with no extras, must show the updatedatanow string in
		// its tvtoast view.
		assertEquals(notice.getString(R.string.updatedatanow), ((TextView) notice.findViewById(R.id.tvtoast)).getText().toString());
	}

	@Test
	public void updateTipRecordsNoTimeWhenAFileFailsToImport() throws Exception {
		UpdateBean.DATABean export = export();
		String[] ids = export.getDATAFILEID();
		Map<String, byte[]> files = server.exports.get(export.getRANDOMUUID()).files;
		// The part after the first slash of a file id is the key of that file in the server's
		// export, e.g. "x/y" gives "y".
		String first = ids[0].split("/")[1];
		files.put(first, Arrays.copyOf(files.get(first), files.get(first).length / 2)); // a download cut short
		Robolectric.buildActivity(UpdateTipActivity.class, new Intent(app, UpdateTipActivity.class)
				.putExtra("callIntent", ids).putExtra("versions", export.getRANDOMUUID())).setup();
		// Also waits until no DwnloadRequest thread is left, so the time entry is checked only
		// after every download has ended.
		await(() -> server.exports.isEmpty() && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DwnloadRequest));
		assertNull(AxonApplication.getDefaultSharedPreferences().getString("RequestTime0", null));
	}
}
