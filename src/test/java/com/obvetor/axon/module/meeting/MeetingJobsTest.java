/*
 * Robolectric tests that drive the meeting screens over data imported from a stub backend server,
 * which is started before each test and stopped after it. Each test reaches the meeting screen
 * from Home tile 6, then checks what is shown and which screen each tap starts: the carousel, the
 * category, date and speaker tabs, and their detail screens. The helpers do the waiting. rows
 * polls until a list holds the expected number of rows and joins their texts, and tabInStep lets a
 * tab's fragment commit before its worker fills the list. Some tests first change a stored row
 * through a DAO, so that the screens opened afterwards read the edge case.
 */
package com.obvetor.axon.module.meeting;

import static com.obvetor.axon.JobsTestSupport.assertWorkerLeavesListInStep;
import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.importData;
import static com.obvetor.axon.JobsTestSupport.next;
import static com.obvetor.axon.JobsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.widget.viewpager.CircleViewPager;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.module.PictureActivity;
import com.obvetor.reedhuabai.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubs.server.BackendServer;

/** The meeting screens from Home tile 6, on the data UpdateService imports from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

	/**
	 * Set anew for each test by setUp, so that tearDown can stop the server that test used.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// The server returned here is the one the imported data came from, and pictures and ad
		// links in the tests are built on its URL.
		server = importData();
	}

	@After
	public void tearDown() {
		// Stopping it after each test means the next test's setUp does not find this one still
		// running.
		server.stop();
	}

	/** The texts of the rows of a list (the text of view id in each row), once it holds count rows. */
	public static String rows(View root, int list, int id, int count) throws Exception {
		await(() -> root.findViewById(list) != null && ((ListView) root.findViewById(list)).getCount() == count);
		ListView l = (ListView) root.findViewById(list);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build a fresh row, so the text is read whether
			// or not the list has laid out that child.
			View row = l.getAdapter().getView(i, null, l);
			b.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(id)).getText());
		}
		return b.toString();
	}

	/**
	 * Clicks without waiting and uses the position as the row id, so callers make sure the row
	 * exists first, usually by calling rows.
	 */
	public static void tap(View root, int list, int position) {
		ListView l = (ListView) root.findViewById(list);
		l.performItemClick(null, position, position);
	}

	/**
	 * A missing view, or one that is not a TextView, fails the test with an exception rather than
	 * a false result.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Once the tab just chosen is shown, its worker loads its rows while the main thread waits. */
	private static void tabInStep(MeetingMainActivity m, int list) {
		// Idling the main looper first lets the fragment transaction from the tab click commit;
		// otherwise findFragmentById could still return the previous tab or null.
		shadowOf(Looper.getMainLooper()).idle();
		AbsFragment tab = (AbsFragment) m.getSupportFragmentManager().findFragmentById(R.id.meeting_main_frame);
		assertWorkerLeavesListInStep(tab.getWorkLooper(), m.findViewById(list));
	}

	/** Home tile 6: the meeting screen, opening on the category tab. */
	private MeetingMainActivity meetings() throws Exception {
		// setup runs the full create, start and resume, so the tile's click handler is live.
		// next(home) hands back the screen the click started.
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(com.obvetor.reedhuabai.R.id.tab6).performClick();
		return next(home);
	}

	@Test
	public void adCarouselOpensItsTargetAndTheThreeTabsShowTheirLists() throws Exception {
		MeetingMainActivity m = meetings();
		tabInStep(m, R.id.meeting_category_fragment_list);
		View frame = m.findViewById(R.id.meeting_main_frame);
		// The category tab opens first and holds an All row plus one row per type, with session
		// counts 4 = 2 + 2.
		assertEquals("All(4),Forum(2),Workshop(2)", rows(frame, R.id.meeting_category_fragment_list, R.id.meeting_category_list_info, 3));
		assertEquals(View.VISIBLE, m.findViewById(R.id.advertisement).getVisibility());
		// The page indicator holds four children.
		assertEquals(4, ((android.view.ViewGroup) m.findViewById(R.id.ViewPagerIndex)).getChildCount());
		assertEquals("Featured product PR3", text(m, R.id.name));
		CircleViewPager pager = (CircleViewPager) m.findViewById(R.id.mViewpager);
		// Moving two pages on from the first ad, PR3, lands on the session ad SE2.
		pager.setCurrentItem(pager.getCurrentItem() + 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Featured session SE2", text(m, R.id.name));
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
		Intent ad = shadowOf(m).getNextStartedActivity();
		assertEquals(MeetingActivityInfo.class.getName(), ad.getComponent().getClassName());
		// A session ad opens the session detail screen with its id as the SessionId extra.
		assertEquals("SE2", ad.getStringExtra("SessionId"));

		// Each later tab is waited on in the same way: the click, then tabInStep, then its rows.
		m.findViewById(R.id.meeting_main_date).performClick();
		tabInStep(m, R.id.meeting_date_fragment_list);
		assertEquals("All(4),03/10/2027(2),03/11/2027(2)", rows(frame, R.id.meeting_date_fragment_list, R.id.meeting_date_list_info, 3));
		m.findViewById(R.id.meeting_main_speaker).performClick();
		tabInStep(m, R.id.meeting_speaker_fragment_list);
		assertEquals("Li Hua,Wang Ming,Zhang Wei", rows(frame, R.id.meeting_speaker_fragment_list, R.id.meeting_speaker_list_user, 3));
	}

	@Test
	public void aScreenLeftBeforeItsAdsKeepsNoCarouselAndALinkAdWithoutItsLinkOpensNothing() throws Exception {
		// Only create, start and resume are run, so the screen is live. Idling the work looper
		// makes the ads read before the screen goes away.
		ActivityController<MeetingMainActivity> left = Robolectric.buildActivity(MeetingMainActivity.class).create().start().resume();
		shadowOf(left.get().getWorkLooper()).idle(); // the ads are read
		left.get().finish();
		left.pause().stop().destroy();
		// Delivering what the main thread has queued after the destroy checks that a late ad
		// result does not register the carousel's scroll receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("PicScrollBroadCastAction")).isEmpty());

		AdvertisementDao ads = new AdvertisementDao();
		// The fourth ad of type "2" for EXPO-52 is the link ad, and it is stored again with an
		// empty link.
		AdvertisementBean link = ads.querryAdvertisement(RuntimeEnvironment.getApplication(), "2", "EXPO-52").get(3);
		link.setLink("");
		ads.upsert(RuntimeEnvironment.getApplication(), Collections.singletonList(link));
		MeetingMainActivity m = meetings();
		// Waits for the first ad's name so that the pager exists and has its pages before it is
		// moved.
		await(() -> "Featured product PR3".equals(text(m, R.id.name)));
		CircleViewPager pager = (CircleViewPager) m.findViewById(R.id.mViewpager);
		// Moving three pages from PR3 reaches the fourth ad, the one edited above.
		pager.setCurrentItem(pager.getCurrentItem() + 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Featured link L2", text(m, R.id.name));
		((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void byDateAllAndOneDayThenASession() throws Exception {
		MeetingMainActivity m = meetings();
		m.findViewById(R.id.meeting_main_date).performClick();
		View frame = m.findViewById(R.id.meeting_main_frame);
		// Used only to wait until the date tab holds its three rows before tapping.
		rows(frame, R.id.meeting_date_fragment_list, R.id.meeting_date_list_info, 3);
		tap(frame, R.id.meeting_date_fragment_list, 0);
		MeetingDateInfo all = next(m);
		// The worker fills the All list before the checks below read it.
		assertWorkerLeavesListInStep(all.getWorkLooper(), all.findViewById(R.id.meeting_date_info_list));
		assertEquals("All", text(all, R.id.axon_title));
		assertEquals("Opening forum,Lighting design workshop,Logistics forum,Software workshop",
				rows(all.getWindow().getDecorView(), R.id.meeting_date_info_list, R.id.meeting_date_info_introduce, 4));
		// Row 2 is the second day, 03/11/2027, and its screen is titled with the date as
		// 2027-03-11.
		tap(frame, R.id.meeting_date_fragment_list, 2);
		MeetingDateInfo day = next(m);
		assertEquals("2027-03-11", text(day, R.id.axon_title));
		View v = day.getWindow().getDecorView();
		assertEquals("Logistics forum,Software workshop", rows(v, R.id.meeting_date_info_list, R.id.meeting_date_info_introduce, 2));
		// The second session of that day is expected to show this start to end time.
		assertEquals("2027-03-11 13:30-15:00", rows(v, R.id.meeting_date_info_list, R.id.meeting_date_info_date, 2).split(",")[1]);
		// Row 1 of that day's list is the software workshop, SE4.
		tap(v, R.id.meeting_date_info_list, 1);
		assertEquals("SE4", shadowOf(day).getNextStartedActivity().getStringExtra("SessionId"));
	}

	@Test
	public void byCategoryAllAndOneTypeThenASession() throws Exception {
		MeetingMainActivity m = meetings();
		View frame = m.findViewById(R.id.meeting_main_frame);
		// Waits for the three category rows: All, Forum and Workshop.
		rows(frame, R.id.meeting_category_fragment_list, R.id.meeting_category_list_info, 3);
		tap(frame, R.id.meeting_category_fragment_list, 0);
		MeetingSummitForum all = next(m);
		assertWorkerLeavesListInStep(all.getWorkLooper(), all.findViewById(R.id.meeting_date_info_list));
		assertEquals("All categories", text(all, R.id.axon_title));
		// Only waits until all four sessions are listed; their texts are not checked.
		rows(all.getWindow().getDecorView(), R.id.meeting_date_info_list, R.id.meeting_forum_introduce, 4);
		tap(frame, R.id.meeting_category_fragment_list, 2);
		MeetingSummitForum type = next(m);
		assertEquals("Workshop", text(type, R.id.axon_title));
		View v = type.getWindow().getDecorView();
		assertEquals("Lighting design workshop,Software workshop", rows(v, R.id.meeting_date_info_list, R.id.meeting_forum_introduce, 2));
		// The first workshop listed is held in the Hall 2 meeting room.
		assertEquals("Hall 2 meeting room", rows(v, R.id.meeting_date_info_list, R.id.meeting_forum_position, 2).split(",")[0]);
		tap(v, R.id.meeting_date_info_list, 0);
		assertEquals("SE2", shadowOf(type).getNextStartedActivity().getStringExtra("SessionId"));
	}

	@Test
	public void speakerWithPortraitDescriptionAndSessions() throws Exception {
		MeetingMainActivity m = meetings();
		m.findViewById(R.id.meeting_main_speaker).performClick();
		View frame = m.findViewById(R.id.meeting_main_frame);
		rows(frame, R.id.meeting_speaker_fragment_list, R.id.meeting_speaker_list_user, 3);
		// Row 1 of the speakers sorted by name is Wang Ming.
		tap(frame, R.id.meeting_speaker_fragment_list, 1);
		MeetingSpeakerInfo s = next(m);
		assertWorkerLeavesListInStep(s.getWorkLooper(), s.findViewById(R.id.meeting_speaker_info_list));
		assertEquals("Wang Ming", text(s, R.id.person_name));
		assertEquals("Orient Machinery", text(s, R.id.person_company));
		assertTrue(text(s, R.id.description).endsWith("Wang Ming of Orient Machinery."));
		View v = s.getWindow().getDecorView();
		assertEquals("Opening forum,Logistics forum", rows(v, R.id.meeting_speaker_info_list, R.id.meeting_speaker_info_list_name, 2));
		// The portrait is loaded after the texts, so the test waits for a bitmap before going on.
		await(() -> ((ImageView) s.findViewById(R.id.person_icon)).getDrawable() instanceof BitmapDrawable);
		tap(v, R.id.meeting_speaker_info_list, 1);
		// Wang Ming's second session in the list, the logistics forum, is SE3.
		assertEquals("SE3", shadowOf(s).getNextStartedActivity().getStringExtra("SessionId"));
	}

	@Test
	public void aSpeakerWithoutANameIsListedFirst() throws Exception {
		PersonDao dao = new PersonDao();
		List<PersonBean> people = dao.querryPerson(RuntimeEnvironment.getApplication(), "EXPO-52");
		// A published speaker of the same edition whose name is the empty string.
		PersonBean nameless = new PersonBean();
		nameless.setPersonId("SP9");
		nameless.setEventEditionId("EXPO-52");
		nameless.setName("");
		nameless.setIsPublished(1);
		people.add(0, nameless);
		dao.upsert(RuntimeEnvironment.getApplication(), people); // stored, and read back, in this order
		MeetingMainActivity m = meetings();
		m.findViewById(R.id.meeting_main_speaker).performClick();
		// The empty name sorts first and shows as an empty field before the first comma.
		assertEquals(",Li Hua,Wang Ming,Zhang Wei", rows(m.findViewById(R.id.meeting_main_frame), R.id.meeting_speaker_fragment_list, R.id.meeting_speaker_list_user, 4));
	}

	@Test
	public void sessionDetailPictureSpeakersRelatedAndFavourite() throws Exception {
		MeetingActivityInfo a = start(new Intent(RuntimeEnvironment.getApplication(), MeetingActivityInfo.class)
				.putExtra("SessionId", "SE1"));
		a.findViewById(R.id.collect).performClick(); // before the session has loaded: nothing to do yet
		// Tapping the picture before the session has loaded is expected to do nothing either.
		a.findViewById(R.id.session_icon).performClick();
		AdapterView<?> related = a.findViewById(R.id.meeting_activity_info_list);
		// The session is read first; its result then queues a second job.
		assertWorkerLeavesListInStep(a.getWorkLooper(), related); // the session
		// Lets the main thread handle the session so that the job for speakers and related
		// sessions is posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertWorkerLeavesListInStep(a.getWorkLooper(), related); // its speakers and related sessions
		View v = a.getWindow().getDecorView();
		assertEquals("Logistics forum", rows(v, R.id.meeting_activity_info_list, R.id.meeting_activity_info_list_name, 1));
		assertEquals("Opening forum", text(a, R.id.session_name));
		assertEquals("2027-03-10 09:30-11:00", text(a, R.id.startdate));
		assertEquals("Hall 1 meeting room", text(a, R.id.location));
		assertEquals("Forum", text(a, R.id.type));
		// The description is expected with two full-width spaces in front of it.
		assertEquals("　　Opening forum: agenda and speakers.", text(a, R.id.description));

		a.findViewById(R.id.session_icon).performClick();
		Intent picture = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
		// The picture URL is the server URL, then the edition and the image path.
		assertEquals(server.getUrl() + "EXPO-52/img/se1.png", picture.getStringExtra("URL"));

		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridname);
		// The speaker grid holds two names; position 1 is Li Hua.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		TextView lihua = (TextView) grid.getAdapter().getView(1, null, grid);
		assertEquals("Li Hua", lihua.getText().toString());
		lihua.performClick();
		// A speaker tap passes the whole PersonBean as a serializable extra, not just its id.
		assertEquals("SP2", ((PersonBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("PersonBean")).getPersonId());

		a.findViewById(R.id.collect).performClick();
		// The first tap marks the session as a favourite and stores 1. The second tap turns it
		// back to 0.
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new SessionDao().querrySessionID(a, "SE1", "EXPO-52").get(0).getIsCollect());
		a.findViewById(R.id.collect).performClick();
		assertEquals(0, new SessionDao().querrySessionID(a, "SE1", "EXPO-52").get(0).getIsCollect());

		// The only related session, row 0, is SE3.
		tap(v, R.id.meeting_activity_info_list, 0);
		assertEquals("SE3", shadowOf(a).getNextStartedActivity().getStringExtra("SessionId"));
	}

	@Test
	public void aSessionWithoutSpeakersHidesTheirRow() throws Exception {
		SessionDao sessions = new SessionDao();
		SessionBean se1 = sessions.querrySessionID(RuntimeEnvironment.getApplication(), "SE1", "EXPO-52").get(0);
		se1.setContributors(null); // the server names no speaker
		sessions.upsert(RuntimeEnvironment.getApplication(), Collections.singletonList(se1));
		MeetingActivityInfo a = start(new Intent(RuntimeEnvironment.getApplication(), MeetingActivityInfo.class)
				.putExtra("SessionId", "SE1"));
		// A session with null contributors has its speaker row hidden, which the test waits for.
		await(() -> a.findViewById(R.id.speaker_linear).getVisibility() == View.GONE);
	}
}
