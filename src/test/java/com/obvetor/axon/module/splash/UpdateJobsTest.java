package com.obvetor.axon.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.DbConfig;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.bean.UpdateBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.reedhuabai.ExhibitSelectActivity;
import com.obvetor.reedhuabai.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/** Jobs D1-D3: the data update that the launcher starts, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private int stops;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0);
		Versions.setServerUrl(server.getUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app is in front: Home on top of its task.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, HomeActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The database helpers outlive a test: start from empty tables.
		for (Class<?> table : DbConfig.DB_ENTITIES) {
			SQLiteHelper.getInstanceUpsert(app).delete(table, null);
		}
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

	private void start(Intent intent) {
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
	}

	/** Idles the main looper (Volley replies, posted work) until done, for at most seconds. */
	private static boolean await(int seconds, Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
		}
		return false;
	}

	private boolean stopped() {
		for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
			stops += stop.getComponent().getClassName().equals(UpdateService.class.getName()) ? 1 : 0;
		}
		return stops > 0;
	}

	private void assertImported() {
		String edition = Versions.EVENTEDITIONID[0];
		assertFalse(new CompanyProfileDao().findCompanyByCompany(app, edition).isEmpty());
		assertFalse(new ProductDao().ProductByfindCompanyAll(app, edition).isEmpty());
		assertFalse(new SessionDao().querrySessionByDateAll(app, edition).isEmpty());
		assertFalse(new PersonDao().querryPerson(app, edition).isEmpty());
	}

	@Test
	public void launchDownloadsBundlesAndDataRefetchesAllAfterAnUpgradeAndWaitsThreeHours() throws Exception {
		Intent intent = launch();
		start(intent);
		final SharedPreferences prefs = AxonApplication.getDefaultSharedPreferences();
		assertTrue(await(20, () -> stopped() && prefs.contains("RequestMapTime0") && prefs.contains("RequestExhibitionTime0")));
		File root = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + Versions.EVENTEDITIONID[0]);
		assertTrue(new File(root + "html", "index.html").isFile());
		assertTrue(new File(root + "exhibition", "contactEN.html").isFile());
		assertImported();
		assertTrue(server.exports.isEmpty()); // deleteMoreFile sent
		assertNotNull(prefs.getString("RequestTime0", null));

		// A newer app version wipes the stored dates and the bundles first, then fetches all again.
		AxonApplication.getDefaultSharedPreferencesEditor().putInt("versionCode", 0).commit();
		stops = 0;
		start(intent);
		assertTrue(await(20, () -> stopped() && prefs.contains("RequestTime0") && prefs.contains("RequestMapTime0")));
		assertTrue(new File(root + "html", "index.html").isFile());

		// Within three hours nothing is asked, even when the stored data is old.
		AxonApplication.getDefaultSharedPreferencesEditor().putString("RequestTime0", "0").commit();
		stops = 0;
		start(intent);
		assertTrue(await(5, this::stopped));
		assertEquals("0", prefs.getString("RequestTime0", null));
	}

	@Test
	public void waitReplyPollsWithItsRandomUuid() throws Exception {
		server.exportMillis = 4000;
		start(launch());
		// The first reply is WAIT; the poll 10 s later asks for that export, which is ready by then.
		assertTrue(await(20, this::stopped));
		assertImported();
		assertTrue(server.exports.isEmpty());
	}

	@Test
	public void failedRequestStopsTheService() throws Exception {
		server.stop();
		start(launch());
		assertTrue(await(10, this::stopped));
		assertNull(AxonApplication.getDefaultSharedPreferences().getString("RequestTime0", null));
	}

	@Test
	public void updateDialogHandsTheFileIdsToUpdateTipWhichImportsThem() throws Exception {
		// An export that the server prepared, asked for through the app's HttpAPI.
		final UpdateBean[] reply = new UpdateBean[1];
		HttpAPI.createAndStartPostStringRequest(app, "updateMoreFile", null, null,
				RequestJson.UpdataJson(Versions.EVENTEDITIONID[0], Versions.EVENTCODE[0], "", "0"), UpdateBean.class,
				bean -> reply[0] = bean, null);
		assertTrue(await(10, () -> reply[0] != null));
		Intent dialog = new Intent(app, UpdateDialogActivity.class)
				.putExtra("callIntent", reply[0].getDATA().getDATAFILEID())
				.putExtra("versions", reply[0].getDATA().getRANDOMUUID());
		Activity dialogActivity = Robolectric.buildActivity(UpdateDialogActivity.class, dialog).setup().get();
		Intent tip = shadowOf(dialogActivity).getNextStartedActivity();
		assertEquals(UpdateTipActivity.class.getName(), tip.getComponent().getClassName());
		Robolectric.buildActivity(UpdateTipActivity.class, tip).setup();
		final SharedPreferences prefs = AxonApplication.getDefaultSharedPreferences();
		assertTrue(await(20, () -> server.exports.isEmpty() && prefs.contains("RequestTime0")));
		assertImported();

		Activity notice = Robolectric.buildActivity(UpdataDataDialogActivity.class).setup().get();
		assertEquals(notice.getString(R.string.updatedatanow), ((TextView) notice.findViewById(R.id.tvtoast)).getText().toString());
	}
}
