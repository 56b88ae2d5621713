/*
 * Drives the contact screen and its message form under Robolectric against a local BackendServer
 * that each test gets fresh. Each test starts from freshStart and serve(null), builds ContactUs
 * through contactUs(), then taps views. It checks the intents the screen starts, the clipboard,
 * toasts, the inbox table and the messages the server recorded in its commets list. The click
 * helper idles the main looper before it reads the next started activity, so work the screen posts
 * has run first. tearDown stops whatever server the field holds, so a test that swaps servers must
 * store the new one there.
 */
package com.obvetor.axon.module.contact_us;

import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.freshStart;
import static com.obvetor.axon.JobsTestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.db.dao.InboxDao;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.module.guide.GuideWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import stubs.server.BackendServer;

/** The contact screen (Home tile 9) and its message form, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

	/**
	 * The Robolectric application, used to build intents and to read shared preferences and the
	 * clipboard; it is cast to AxonApplication so onCreate can be run again after the language
	 * changes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		freshStart();
		// Assigned to the field because refusedMessageShowsTheServersText replaces it with a
		// server on an empty directory, and tearDown stops only the one currently stored.
		server = serve(null);
	}

	@After
	public void tearDown() {
		// Stops the current server so the next test's serve call starts from nothing.
		server.stop();
	}

	private Activity contactUs() {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and its listeners set before any test touches them.
		return Robolectric.buildActivity(ContactUs.class, new Intent(app, ContactUs.class)).setup().get();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView; the result is a plain String, so
		// assertEquals compares content and not span objects.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent click(Activity a, android.view.View view) {
		// Taps the view, then idles the main looper so anything the tap posted has run before the
		// started intent is read.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each later call sees only
		// activities started after it; it returns null when the tap started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void contactUsShowsTheOrganiserAndOpensItsWays() {
		Activity a = contactUs();
		assertEquals(Versions.name_en[0], text(a, R.id.contact_name));
		assertEquals(Versions.address_en[0], text(a, R.id.address));

		// The phone asks, then calls the number without its hyphens.
		a.findViewById(R.id.phone).performClick();
		// The phone tap starts no call directly; it opens a confirmation dialog, which is the
		// latest one shown.
		Dialog ask = ShadowDialog.getLatestDialog();
		// Every hyphen is removed from the configured number, and both the dialog's message ending
		// and the "tel:" URI of the call must use this same digit string.
		String number = Versions.tel[0].replace("-", "");
		assertTrue(((TextView) ask.findViewById(R.id.tvmessage)).getText().toString().endsWith(number));
		// tvright is the dialog's confirming button; only after it is pressed does ACTION_CALL
		// start.
		Intent call = click(a, ask.findViewById(R.id.tvright));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());

		assertEquals(Versions.web_EN[0], click(a, a.findViewById(R.id.web)).getDataString());
		// The mail tap starts a chooser, so the real mail intent is read from the chooser's
		// EXTRA_INTENT before its recipient list is checked.
		Intent mail = click(a, a.findViewById(R.id.email)).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Versions.email[0], mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Intent team = click(a, a.findViewById(R.id.contact_team_btn));
		assertEquals(GuideWebActivity.class.getName(), team.getComponent().getClassName());
		// The team page URL is checked only by its ending: package name, edition id and page path
		// run straight together, with no separator between them.
		assertTrue(team.getStringExtra("URL").endsWith(app.getPackageName() + Versions.EVENTEDITIONID[0] + "exhibition/contactEN.html"));

		// Icons: WeChat copies the account, Weibo opens its page, whose back returns.
		ViewGroup icons = a.findViewById(R.id.linear_first);
		// Child 0 is the WeChat icon: it starts nothing and only copies the configured account to
		// the clipboard, so a plain performClick without click() is enough.
		icons.getChildAt(0).performClick();
		assertEquals(Versions.thepublic[0], ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		Intent weibo = click(a, icons.getChildAt(1));
		assertEquals(ContactUsFocus.class.getName(), weibo.getComponent().getClassName());
		// The Weibo screen is built from the very intent the icon started, so it sees the same
		// extras the app would pass.
		Activity focus = Robolectric.buildActivity(ContactUsFocus.class, weibo).setup().get();
		assertEquals(Versions.WeiBo[0], shadowOf((WebView) focus.findViewById(R.id.contact_webview)).getLastLoadedUrl());
		focus.findViewById(R.id.axon_leftbtn).performClick();
		// The left button finishes the Weibo screen, which returns the user to the contact screen.
		assertTrue(focus.isFinishing());

		// In Chinese: the organiser's Chinese details and the Chinese team page.
		app.getSharedPreferences("language", 0).edit().putString("language", "china").commit();
		((AxonApplication) app).onCreate();
		// A new ContactUs is needed, because the first instance already filled its views in
		// English.
		a = contactUs();
		assertEquals(Versions.name_cn[0], text(a, R.id.contact_name));
		assertTrue(click(a, a.findViewById(R.id.contact_team_btn)).getStringExtra("URL").endsWith("exhibition/contactCN.html"));
	}

	@Test
	public void inAnotherLanguageContactUsShowsTheEnglishDetails() {
		// Changes the locale while the app is running; the asserts below expect the English name
		// and the English team page for any language other than the stored Chinese choice.
		RuntimeEnvironment.setQualifiers("fr"); // the device switched to French while the app runs
		Activity a = contactUs();
		assertEquals(Versions.name_en[0], text(a, R.id.contact_name));
		assertTrue(click(a, a.findViewById(R.id.contact_team_btn)).getStringExtra("URL").endsWith("exhibition/contactEN.html"));
	}

	@Test
	public void messageFormChecksRefusesTooLongSendsAndKeepsTheMessage() throws Exception {
		Activity a = contactUs();
		EditText phone = a.findViewById(R.id.contact_phone_edit);
		EditText message = a.findViewById(R.id.contact_opinion_edit);
		message.setText("Where is hall 2?");
		phone.setText("123");
		// The phone "123" is refused, and the toast shows the mobile_phone_number text.
		a.findViewById(R.id.contact_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.mobile_phone_number), ShadowToast.getTextOfLatestToast());
		phone.setText("");
		((EditText) a.findViewById(R.id.contact_email_edit)).setText("visitor@mail");
		a.findViewById(R.id.contact_send).performClick();
		// The address "visitor@mail" is refused with address_correctly; the empty commets list
		// shows that neither refused form reached the server.
		assertEquals(a.getString(R.string.address_correctly), ShadowToast.getTextOfLatestToast());
		assertTrue(server.commets.isEmpty());

		// 64 units at most (65 digits, the last one uncounted): one more is taken back.
		String digits = "12345678901234567890123456789012345678901234567890123456789012345";
		// The text is 65 digits long and is accepted whole.
		message.setText(digits);
		// The cursor is put at the end, as after typing, so the appended digit is the one the
		// field's limit takes back.
		message.setSelection(digits.length());
		message.append("6");
		// The text still equals the 65 digits, so the sixty-sixth character was undone.
		assertEquals(digits, message.getText().toString());
		message.setText("Where is hall 2?");

		// An 11-digit phone passes the check; the email field still holds the refused address but
		// is not checked again here.
		phone.setText("13800138000");
		a.findViewById(R.id.contact_send).performClick();
		// Sending runs off the main thread, so await polls until the screen finishes after a
		// successful send.
		await(a::isFinishing);
		assertEquals("13800138000", server.commets.get(0).get("PHONE"));
		assertEquals("Where is hall 2?", server.commets.get(0).get("MESSAGE"));
		// querry with all arguments null reads every inbox row; the sent message must be the last
		// one.
		List<InboxBean> inbox = new InboxDao().querry(app, null, null, null);
		assertEquals("Where is hall 2?", inbox.get(inbox.size() - 1).getContent());
	}

	@Test
	public void refusedMessageShowsTheServersText() throws Exception {
		// A server that holds no edition refuses the message.
		server.stop();
		// An empty temp directory gives a server with no edition, which refuses every message.
		server = serve(Files.createTempDirectory("nodata").toFile());
		Activity a = contactUs();
		((EditText) a.findViewById(R.id.contact_opinion_edit)).setText("Hello");
		((EditText) a.findViewById(R.id.contact_email_edit)).setText("visitor@mail.example");
		a.findViewById(R.id.contact_send).performClick();
		// String.valueOf turns a missing toast into "null", so the condition is false rather than
		// throwing while no toast has been shown yet.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No edition"));
		assertEquals("No edition " + Versions.EVENTEDITIONID[0], ShadowToast.getTextOfLatestToast());
		// After a refusal the form stays open, so the user keeps what they typed.
		assertFalse(a.isFinishing());
	}
}
