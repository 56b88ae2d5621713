/*
 * Robolectric tests for the pre-registration web page and the registration menu, each run against
 * a stub backend server. Every test starts from freshStart and a server from serve(null).
 * serveOnly swaps in a server whose edition holds only the pages named, so that the offline case,
 * a missing page and a missing registration row can be checked. The tests read the result from
 * what the shadows recorded: the last URL a WebView loaded, intents started by the JavaScript
 * bridge or by row clicks, and the latest toast and dialog.
 */
package com.obvetor.axon.module.preregistration;

import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.freshStart;
import static com.obvetor.axon.JobsTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.product.ProductInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.BackendServer;

/** Pre-registration (Home tile 8) and the registration rows, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

	/**
	 * The application context, used to reach system services and string resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// freshStart runs before a server is started, so each test begins without what earlier
		// tests left behind.
		freshStart();
		// Kept in the field so that serveOnly can stop it and tearDown can stop whichever server
		// is current.
		server = serve(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A server whose edition holds only the given pages. */
	private void serveOnly(String... pages) throws Exception {
		server.stop();
		File data = Files.createTempDirectory("data").toFile();
		// The folder is named after the first edition id, the same one the expected URLs use.
		File edition = new File(data, Versions.EVENTEDITIONID[0]);
		new File(edition, "files").mkdirs();
		new File(edition, "pages").mkdirs();
		for (String page : pages) {
			Files.write(new File(edition, "pages/" + page).toPath(), "<html></html>".getBytes());
		}
		server = serve(data);
	}

	@Test
	public void preRegistrationLoadsItsPageWhoseBridgeOpensDetails() throws Exception {
		Activity a = Robolectric.buildActivity(PreRegistrationActivity.class).setup().get();
		final WebView web = a.findViewById(R.id.web);
		// The page URL is set after a load that is not immediate, so the test waits for it before
		// comparing.
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(server.getUrl() + Versions.EVENTEDITIONID[0] + "/pages/registrationEN.html", shadowOf(web).getLastLoadedUrl());

		// The page reaches the app through the interface registered as "ReCommendationJS", and the
		// test calls its methods directly, as the page would.
		PreRegistrationActivity.WebAppInterface bridge = (PreRegistrationActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("ReCommendationJS");
		bridge.selectCompanyProfileId("C1");
		Intent exhibitor = shadowOf(a).getNextStartedActivity();
		assertEquals(ExhibitInformationActivity.class.getName(), exhibitor.getComponent().getClassName());
		assertEquals("C1", exhibitor.getStringExtra("companyID"));
		bridge.selectProductId("P1");
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductInformationActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("P1", product.getStringExtra("ProductId"));
	}

	@Test
	public void preRegistrationOfflineShowsTheNoticeAndARefusalEndsTheLoading() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the screen act as offline; the saved value is put back later
		// in this test.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(PreRegistrationActivity.class).setup();
		assertEquals(app.getString(R.string.network_anomalies), ShadowToast.getTextOfLatestToast());
		// Offline, only the toast appears and no loading dialog is opened.
		assertNull(ShadowDialog.getLatestDialog());

		// Online, on a server without the edition's page: the loading notice goes away.
		shadowOf(cm).setActiveNetworkInfo(online);
		// The new server holds no pages at all, so the edition's registration page is missing.
		serveOnly();
		Robolectric.buildActivity(PreRegistrationActivity.class).setup();
		// The loading dialog must be dismissed even though the page fails.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registrationRowsOpenTheirPagesAndAMissingOneIsComingSoon() throws Exception {
		final Activity a = Robolectric.buildActivity(PreregistationActivity.class).setup().get();
		// The rows are clicked only after the loading dialog has closed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.registration).performClick();
		Intent registration = shadowOf(a).getNextStartedActivity();
		assertEquals(server.getUrl() + Versions.EVENTEDITIONID[0] + "/pages/registrationEN.html", registration.getStringExtra("URL"));
		a.findViewById(R.id.jublia).performClick();
		Intent jublia = shadowOf(a).getNextStartedActivity();
		assertEquals(server.getUrl() + Versions.EVENTEDITIONID[0] + "/pages/matchmakingEN.html", jublia.getStringExtra("URL"));

		// The page screen started from the matchmaking row titles itself "Jublia" and loads the
		// URL it was given.
		Activity page = Robolectric.buildActivity(PreregistationWebActivity.class, jublia).setup().get();
		assertEquals("Jublia", ((TextView) page.findViewById(R.id.axon_title)).getText().toString());
		assertEquals(jublia.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

		// Only the registration page exists now, so the matchmaking row has no page behind it.
		serveOnly("registrationEN.html");
		final Activity one = Robolectric.buildActivity(PreregistationActivity.class).setup().get();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		one.findViewById(R.id.jublia).performClick();
		// A missing page starts no screen and shows the coming-soon message in a dialog instead.
		assertNull(shadowOf(one).getNextStartedActivity());
		assertEquals(a.getString(R.string.coming_soon),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvmessage)).getText().toString());
	}
}
