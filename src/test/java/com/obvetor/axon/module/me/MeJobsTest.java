/*
 * Exercises the Me tab and the screens it leads to: favourites of exhibitors, products and
 * sessions, the paged message inbox, settings, about us and recommended apps. Each test starts
 * from freshStart; tests that need data or network start their own server through importData or
 * serve and stop it themselves. List checks reuse the rows and tap helpers of MeetingJobsTest.
 * Long-press deletions go through answerLongPress, which calls the list's long-click listener and
 * picks the single dialog entry. Favourites and messages are first put in place through the real
 * screens or the DAOs, then read back through the Me screens.
 */
package com.obvetor.axon.module.me;

import static com.obvetor.axon.JobsTestSupport.assertWorkerLeavesListInStep;
import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.freshStart;
import static com.obvetor.axon.JobsTestSupport.importData;
import static com.obvetor.axon.JobsTestSupport.next;
import static com.obvetor.axon.JobsTestSupport.serve;
import static com.obvetor.axon.JobsTestSupport.start;
import static com.obvetor.axon.module.meeting.MeetingJobsTest.rows;
import static com.obvetor.axon.module.meeting.MeetingJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.InboxDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.AxonMainActivity;
import com.obvetor.axon.module.contact_us.ContactUs;
import com.obvetor.axon.module.meeting.MeetingActivityInfo;
import com.obvetor.axon.module.meeting.MeetingMainActivity;
import com.obvetor.axon.module.product.ProductInformationActivity;
import com.obvetor.reedhuabai.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** The "me" tab, favourites, messages, settings, about us and recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	/**
	 * The Robolectric application, used for DAOs, preferences and the clipboard.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// No server is started here; each test that needs one starts and stops it.
		freshStart();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		// Builds the screen with its default intent through create, start and resume.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the only entry of the long-press dialog. */
	private static void answerLongPress(ListView list, int position) {
		// The listener is called directly with a null view, because the test does not simulate a
		// held-down touch.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.seek_case_list)).performItemClick(null, 0, 0);
		// Idles so the deletion's posted updates have reached the list before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabMeOpensFavouritesMessagesAndSettings() throws Exception {
		MeetingMainActivity m = open(MeetingMainActivity.class);
		m.findViewById(R.id.me).performClick();
		Intent tab = shadowOf(m).getNextStartedActivity();
		// The Me tab starts AxonMainActivity with index 2.
		assertEquals(2, tab.getIntExtra("index", -1));
		AxonMainActivity main = start(tab);
		shadowOf(Looper.getMainLooper()).idle();
		// Rows and screens are paired by index: each row must start the screen at the same
		// position.
		int[] rows = { R.id.rlcollection, R.id.rlmessage, R.id.rlset };
		Class<?>[] screens = { MeCollectionActivity.class, MeMessageActivity.class, MeSetActivity.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The shared check on the favourites tab just shown, once its fragment has started. */
	private static void inStep(MeCollectionActivity a, int list) {
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment shown in framecontainer owns the worker looper whose list is checked.
		AbsFragment tab = (AbsFragment) a.getSupportFragmentManager().findFragmentById(R.id.framecontainer);
		assertWorkerLeavesListInStep(tab.getWorkLooper(), (AdapterView<?>) a.findViewById(list));
	}

	@Test
	public void favouritesListWhatWasFavouritedAndALongPressRemovesIt() throws Exception {
		BackendServer server = importData();
		CompanyProfileDao companies = new CompanyProfileDao();
		List<CompanyProfileBean> c = companies.querry(app, "CompanyProfileId = ?", new String[] { "C1" }, "");
		// Company C1 is marked as a favourite directly in the database, while the product and
		// session are favourited through their screens.
		c.get(0).setIsCollect(1);
		companies.upsert(app, c);
		ProductInformationActivity product = start(new Intent(app, ProductInformationActivity.class).putExtra("ProductId", "PR1"));
		// Waits until the product screen has loaded before tapping its favourite button.
		await(() -> product.findViewById(R.id.load).getVisibility() == View.GONE);
		product.findViewById(R.id.collect_company_profile).performClick();
		MeetingActivityInfo session = start(new Intent(app, MeetingActivityInfo.class).putExtra("SessionId", "SE4"));
		// Waits until the session name is filled, so the tap acts on the loaded session.
		await(() -> text(session.getWindow().getDecorView(), R.id.session_name).length() > 0);
		session.findViewById(R.id.collect).performClick();

		MeCollectionActivity a = open(MeCollectionActivity.class);
		View v = a.getWindow().getDecorView();
		inStep(a, R.id.listexhibitors);
		assertEquals("Orient Machinery", rows(v, R.id.listexhibitors, R.id.title, 1));
		tap(v, R.id.listexhibitors, 0);
		assertEquals("C1", shadowOf(a).getNextStartedActivity().getStringExtra("companyID"));
		// Switches the favourites screen to its products tab.
		a.findViewById(R.id.tvproduct).performClick();
		inStep(a, R.id.listproduct);
		assertEquals("Welding robot", rows(v, R.id.listproduct, R.id.tvproductname, 1));
		ListView list = (ListView) v.findViewById(R.id.listproduct);
		View row = list.getAdapter().getView(0, null, list);
		// A product row shows its company name and that company's stand.
		assertEquals("Orient Machinery A1", text(row, R.id.tvcompanyname) + " " + text(row, R.id.tvposition));
		assertEquals(server.getUrl() + "EXPO-52/img/pr1.png", ((NetworkImageView) row.findViewById(R.id.imgproductlogo)).getImageURL());
		a.findViewById(R.id.tvevent).performClick();
		inStep(a, R.id.listevent);
		assertEquals("Software workshop", rows(v, R.id.listevent, R.id.tveventname, 1));
		assertEquals("2027-03-11 13:30-15:00", rows(v, R.id.listevent, R.id.tvtime, 1));

		// Long-press removes the session: the list empties and the stored session is no longer
		// marked.
		answerLongPress((ListView) v.findViewById(R.id.listevent), 0);
		assertEquals(0, ((ListView) v.findViewById(R.id.listevent)).getCount());
		assertEquals(0, new SessionDao().querrySessionID(app, "SE4", "EXPO-52").get(0).getIsCollect());
		server.stop();
	}

	/** Twenty messages in the inbox, "message 10" to "message 29". */
	private void storeMessages() {
		List<InboxBean> sent = new ArrayList<InboxBean>();
		// i runs from 10 to 29, so there are twenty messages and every time has two minute digits,
		// from "10:10" to "10:29".
		for (int i = 10; i < 30; i++) {
			InboxBean m = new InboxBean();
			m.setInboxTime("2027-03-01 10:" + i);
			m.setUpdated("2027-03-01 10:" + i);
			m.setName("Expo");
			m.setContent("message " + i);
			m.setIsDelete(1);
			sent.add(m);
		}
		new InboxDao().upsert(app, sent);
	}

	private static void pullToRefresh(ListView list) {
		// Touch down at the top, drag 400 pixels down and lift: the pull gesture the list treats
		// as refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 400, 0));
	}

	@Test
	public void messagesArePagedByRefreshAndLoadMoreAndALongPressDeletesOne() throws Exception {
		storeMessages();
		// The newest one is sent through the contact form, as a user sends it.
		BackendServer server = serve(null);
		Activity form = open(ContactUs.class);
		((TextView) form.findViewById(R.id.contact_phone_edit)).setText("13800138000");
		((TextView) form.findViewById(R.id.contact_opinion_edit)).setText("message 30");
		form.findViewById(R.id.contact_send).performClick();
		await(form::isFinishing);
		server.stop();
		MeMessageActivity a = open(MeMessageActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listmessage);
		assertWorkerLeavesListInStep(a.getWorkLooper(), list);
		await(() -> list.getCount() == 12); // refresh row, 10 messages, load-more row
		assertEquals("message 19", text(list.getAdapter().getView(1, null, list), R.id.tvcontent));

		pullToRefresh(list);
		// After the pull, 22 rows means 20 messages plus the two extra rows.
		await(() -> list.getCount() == 22);
		// Row 21 is the load-more row; tapping it adds the contact-form message, giving 21
		// messages.
		list.getAdapter().getView(21, null, list).performClick();
		await(() -> list.getCount() == 23);
		View top = list.getAdapter().getView(1, null, list);
		// A message sent through the contact form shows the organiser's English name as its
		// sender.
		assertEquals(Versions.name_en[0] + ": message 30", text(top, R.id.tvcompanyname) + ": " + text(top, R.id.tvcontent));

		answerLongPress(list, 2);
		// Deleting position 2 leaves 22 rows, and message 28 moves up into that position.
		assertEquals(22, list.getCount());
		assertEquals("message 28", text(list.getAdapter().getView(2, null, list), R.id.tvcontent));
		// Twenty stored messages with IsDelete 1 remain after the delete.
		assertEquals(20, new InboxDao().querry(app, "IsDelete = ?", new String[] { "1" }, "").size());
	}

	@Test
	public void aMessageDeletedBeforeTheNextPageLeavesNoOtherOneOut() throws Exception {
		storeMessages();
		MeMessageActivity a = open(MeMessageActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listmessage);
		await(() -> list.getCount() == 12);
		answerLongPress(list, 1); // "message 19", the newest shown; the next page starts at "message 20"
		assertEquals(11, list.getCount());
		pullToRefresh(list);
		await(() -> list.getCount() > 11);
		// 21 rows: the nine messages left from the first page, ten more starting at message 20,
		// and the two extra rows; so the delete moved no message out of the next page.
		assertEquals("message 20", text(list.getAdapter().getView(10, null, list), R.id.tvcontent));
		assertEquals(21, list.getCount());
	}

	@Test
	public void settingsLanguageShareUpdateCheckRecommendedAppsAndAboutUs() throws Exception {
		MeSetActivity a = open(MeSetActivity.class);
		// The default language is English.
		assertEquals("English", text(a.getWindow().getDecorView(), R.id.tvlanguage));

		a.findViewById(R.id.rlsharethisapp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_weixin).performClick();
		// The share intent is wrapped in a chooser; its text is the share text, one space, then
		// the share link.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Versions.ShareAppText_EN[0] + " " + Versions.ShareApp[0], share.getStringExtra(Intent.EXTRA_TEXT));

		a.findViewById(R.id.rlcheckupdate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no newer version, the update check shows this toast.
		assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.commend_app).performClick();
		assertEquals(CommendAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.rlaboutus).performClick();
		assertEquals(MeAboutUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.rllanguage).performClick();
		// Choosing Chinese stores "china" in the language preferences and restarts Home.
		ShadowDialog.getLatestDialog().findViewById(R.id.imgchinese).performClick();
		assertEquals("china", app.getSharedPreferences("language", 0).getString("language", null));
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The flags must be exactly clear-top and new-task.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		// The activity's resources now resolve to the Chinese strings.
		assertEquals("设置", a.getString(R.string.set));
	}

	@Test
	public void aboutUsWebsiteWeiboWechatAndTechnologySupport() throws Exception {
		MeAboutUsActivity a = open(MeAboutUsActivity.class);
		a.findViewById(R.id.rlaccessweb).performClick();
		// next returns the web screen the row started, whose WebView loads the configured page.
		Activity web = next(a);
		assertEquals(Versions.web_EN[0], shadowOf((WebView) web.findViewById(R.id.webviewaccessweb)).getLastLoadedUrl());
		a.findViewById(R.id.rlfocusonweibo).performClick();
		web = next(a);
		assertEquals(Versions.weibo[0], shadowOf((WebView) web.findViewById(R.id.webviewfocusonweibo)).getLastLoadedUrl());
		a.findViewById(R.id.rltechnologysupport).performClick();
		web = next(a);
		// The technology support page loads a fixed address.
		assertEquals("http://www.maker.example/", shadowOf((WebView) web.findViewById(R.id.webViewtechnologysupport)).getLastLoadedUrl());

		a.findViewById(R.id.rlfocusonwechat).performClick();
		// The WeChat row copies the account name and opens a dialog; its right button then starts
		// an ACTION_VIEW intent.
		assertEquals("SampleExpo", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("WeChat account: SampleExpo", text(d.getWindow().getDecorView(), R.id.tvmessage));
		d.findViewById(R.id.tvright).performClick();
		Intent wechat = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wechat.getAction());
		assertEquals("http://weixin.qq.com/", wechat.getDataString());
	}

	@Test
	public void recommendedAppsOfTheEditionInTheLanguageOpenTheirPageThatTheServerServes() throws Exception {
		BackendServer server = serve(null);
		CommendAppActivity a = open(CommendAppActivity.class);
		View v = a.getWindow().getDecorView();
		// The two recommended apps of the edition, in order.
		assertEquals("Matchmaking,Meeting planner", rows(v, R.id.commend_list, R.id.commend_name, 2));
		for (int i = 0; i < 2; i++) {
			tap(v, R.id.commend_list, i);
			String page = shadowOf(a).getNextStartedActivity().getDataString();
			assertTrue(page.startsWith(server.getUrl() + "apps/"));
			// Each page lies under the server's apps path and is fetched directly, so the running
			// server must answer it with 200.
			assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
		}
		server.stop();
	}
}
