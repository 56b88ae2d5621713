/*
 * Drives the exhibitor screens reached from Home's first tile, against data a BackendServer serves
 * and importData writes into the database. Helpers open the list, read rows by asking the adapter
 * for new views, and hand the results of screens started for a result back to their callers by
 * hand. The tests cover the A-to-Z list and its letter bar, venue, category and VIP filters,
 * search with history kept per edition, the detail screen, favourites, messages to an exhibitor,
 * the floor map and the micro site. Each activity fills its lists on a worker looper. So before
 * reading any rows, a test calls assertWorkerLeavesListInStep and then awaits the expected count.
 */
package com.obvetor.axon.module.exhibit;

import static com.obvetor.axon.JobsTestSupport.assertWorkerLeavesListInStep;
import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.importData;
import static com.obvetor.axon.JobsTestSupport.next;
import static com.obvetor.axon.JobsTestSupport.serve;
import static com.obvetor.axon.JobsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.WebActivity;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.HistoryBean;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.HistoryDao;
import com.obvetor.axon.common.db.dao.InboxDao;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.module.map.MapWebActivity;
import com.obvetor.axon.module.me.MeCollectionActivity;
import com.obvetor.axon.module.product.ProductInformationActivity;
import com.obvetor.reedhuabai.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubs.server.BackendServer;

/** The exhibitor screens from Home tile 1, on the replacement server's data. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitJobsTest {

	/**
	 * The Robolectric application, used for DAO calls, string resources and intents built by the
	 * tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	/** A fresh process, then the launcher's edition and its UpdateService run: data and bundles imported. */
	@Before
	public void setUp() throws Exception {
		// Kept in a field so tearDown stops it; tests that switch to a server with no edition must
		// store the new one here.
		server = importData();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The exhibitor list, opened from Home's first tile, once loaded. */
	private ExhibitActivity exhibitors() {
		// Home lives in another package, so its tab id comes from that package's R class.
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(com.obvetor.reedhuabai.R.id.tab1).performClick();
		// next returns the activity Home just started, the exhibitor list.
		ExhibitActivity a = next(home);
		// Checks the list against its worker before waiting, so the count read below comes from a
		// consistent adapter.
		assertWorkerLeavesListInStep(a.getWorkLooper(), list(a, R.id.exhibit_home_list));
		// Six rows is the whole imported list, so the list is complete before the caller reads it.
		shown(a, 6);
		return a;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static View row(Activity a, int list, int position) {
		ListView l = list(a, list);
		// A null convertView makes the adapter build a new row on each call, so the row reflects
		// current adapter data even for positions not laid out on screen.
		return l.getAdapter().getView(position, null, l);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The names of the exhibitor rows, in order. */
	private static String names(Activity a, int list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list(a, list).getCount(); i++) {
			// Titles are joined by commas with none in front of the first; an empty list gives "".
			b.append(i == 0 ? "" : ",").append(text(row(a, list, i), R.id.title));
		}
		return b.toString();
	}

	/** The exhibitor list once it holds count rows (the worker fills it, then the list is told). */
	private static String shown(ExhibitActivity a, int count) {
		// Waits until the worker's data has reached the adapter, then idles the main looper so the
		// notify the list got has run before the names are read.
		await(() -> list(a, R.id.exhibit_home_list).getCount() == count);
		shadowOf(Looper.getMainLooper()).idle();
		return names(a, R.id.exhibit_home_list);
	}

	@Test
	public void listsExhibitorsAToZWithHeadersLogosMarksAndStandsAndJumpsByLetter() throws Exception {
		ExhibitActivity a = exhibitors();
		// Six exhibitors in alphabetical order, the order in which the row positions below are
		// used.
		assertEquals("Azure Sea Foods,Bright Lighting,Evergreen Energy,Goldbridge Logistics,Orient Machinery,"
				+ "Skyline Software", names(a, R.id.exhibit_home_list));
		View first = row(a, R.id.exhibit_home_list, 0);
		// The first row of a letter group carries that letter as its header.
		assertEquals("A", text(first, R.id.catalog));
		assertEquals("B2", text(first, R.id.stand_ref));
		// The logo URL is the server URL, then the edition code, then the image path.
		assertEquals(server.getUrl() + "EXPO-52/img/c4.png", ((NetworkImageView) first.findViewById(R.id.log)).getImageURL());
		View orient = row(a, R.id.exhibit_home_list, 4);
		// Orient Machinery shows the VIP mark and not the new mark; Bright Lighting at row 1 shows
		// the new mark.
		assertEquals(View.VISIBLE, orient.findViewById(R.id.vip).getVisibility());
		assertEquals(View.GONE, orient.findViewById(R.id.new_log).getVisibility());
		assertEquals(View.VISIBLE, row(a, R.id.exhibit_home_list, 1).findViewById(R.id.new_log).getVisibility());
		View goldbridge = row(a, R.id.exhibit_home_list, 3);
		// An exhibitor with two stands shows them joined by a comma.
		assertEquals("A3,B1", text(goldbridge, R.id.stand_ref));

		View bar = a.findViewById(R.id.sidrbar);
		// The bar is taken as 27 equal bands; 'O' minus 'A' is 14, so y is the middle of band 14,
		// at 14.5/27 of the bar's height.
		float y = bar.getHeight() * ('O' - 'A' + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The letter overlay shows O, and the list jumps to position 4, Orient Machinery, the
		// first O name.
		assertEquals("O", text(a, R.id.dialog));
		assertEquals(4, list(a, R.id.exhibit_home_list).getFirstVisiblePosition());
	}

	@Test
	public void filterByVenueByCategoryInTheDrawerAndVipOnly() throws Exception {
		ExhibitActivity a = exhibitors();
		// This layout opens the venue list, which is then visible.
		a.findViewById(R.id.exhibit_layout).performClick();
		ListView venues = list(a, R.id.exhibit_list);
		assertEquals(View.VISIBLE, venues.getVisibility());
		assertEquals("Hall 2", text(row(a, R.id.exhibit_list, 2), R.id.item_title));
		// Picks position 2, "Hall 2"; the view argument is null because the listener is only given
		// position and id.
		venues.performItemClick(null, 2, 2);
		// Four exhibitors stand in Hall 2, and the bar's label shows the chosen hall.
		assertEquals("Azure Sea Foods,Evergreen Energy,Goldbridge Logistics,Skyline Software", shown(a, 4));
		assertEquals("Hall 2", text(a, R.id.seek_message_text));

		a.findViewById(R.id.category_layout).performClick();
		assertEquals("Electronics and software", text(row(a, R.id.category_list, 2), R.id.name));
		// A row scrolled into place 0 ("total", the list's own item click) keeps no tap of its own.
		ListView roots = list(a, R.id.category_list);
		// performClick returns false when a view has no click listener, so a view reused for
		// position 0 must have dropped the listener it had as row 2.
		assertFalse(roots.getAdapter().getView(0, row(a, R.id.category_list, 2), roots).performClick());
		// Tapping root row 2 opens the drawer with that root's three sub-categories.
		row(a, R.id.category_list, 2).performClick();
		ListView drawer = list(a, R.id.category_catalog_list);
		assertEquals(View.VISIBLE, a.findViewById(R.id.drawer1).getVisibility());
		assertEquals(3, drawer.getCount());
		assertEquals("Lighting", text(drawer.getAdapter().getView(1, null, drawer), R.id.item_title));
		// Picks "Lighting", which leaves one exhibitor.
		drawer.performItemClick(null, 1, 1);
		assertEquals("Bright Lighting", shown(a, 1));
		a.findViewById(R.id.category_layout).performClick();
		// Position 0 of the reopened drawer widens the choice to both exhibitors under the root.
		drawer.performItemClick(null, 0, 0);
		assertEquals("Bright Lighting,Skyline Software", shown(a, 2));

		a.findViewById(R.id.category_layout).performClick();
		// Position 0 of the roots resets the category filter, and the list again holds all six.
		list(a, R.id.category_list).performItemClick(null, 0, 0);
		await(() -> list(a, R.id.exhibit_home_list).getCount() == 6);
		// filtrate_layout switches VIP-only on, leaving the single VIP exhibitor; the second tap
		// switches it off and all six return.
		a.findViewById(R.id.filtrate_layout).performClick();
		assertEquals("Orient Machinery", shown(a, 1));
		a.findViewById(R.id.filtrate_layout).performClick();
		await(() -> list(a, R.id.exhibit_home_list).getCount() == 6);
	}

	/** Opens the filter from the list, lets choose tick it, confirms and hands the result back to the list. */
	private static void filter(ExhibitActivity a, Consumer<FiltrateActivity> choose) {
		a.findViewById(R.id.filtragte_btn).performClick();
		// The list starts the filter for a result, with the intent's "code" extra naming the
		// exhibitor root.
		ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("EXHIBITORROOT", opened.intent.getStringExtra("code"));
		FiltrateActivity f = start(opened.intent);
		assertWorkerLeavesListInStep(f.getWorkLooper(), list(f, R.id.filtrate_exhibit_list));
		assertWorkerLeavesListInStep(f.getWorkLooper(), list(f, R.id.filtrate_category_list));
		// Waits for the filter's two venue rows and three category rows before choose ticks
		// anything.
		await(() -> list(f, R.id.filtrate_exhibit_list).getCount() == 2
				&& list(f, R.id.filtrate_category_list).getCount() == 3);
		choose.accept(f);
		// Confirm sets the result and finishes; await covers the worker that runs before finish.
		f.findViewById(R.id.confirm).performClick();
		await(f::isFinishing);
		// Robolectric does not pass results between activities built separately, so the filter's
		// result code and intent are handed to the list by hand with the original request intent.
		shadowOf(a).receiveResult(opened.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
	}

	@Test
	public void combinedFilterWithSubCategoriesPickedInCategoryActivity() throws Exception {
		ExhibitActivity a = exhibitors();
		filter(a, f -> {
			// Ticks venue row 1 and category row 0.
			row(f, R.id.filtrate_exhibit_list, 1).findViewById(R.id.checkbox_layout).performClick();
			row(f, R.id.filtrate_category_list, 0).findViewById(R.id.checkbox_layout).performClick();
			View services = row(f, R.id.filtrate_category_list, 2);
			// The arrow of category row 2 starts CategoryActivity for a result, where
			// sub-categories are picked.
			services.findViewById(R.id.arrows).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
			CategoryActivity c = start(pick.intent);
			assertWorkerLeavesListInStep(c.getWorkLooper(), list(c, R.id.category_list));
			await(() -> list(c, R.id.category_list).getCount() == 3);
			assertEquals("Food and energy", text(row(c, R.id.category_list, 2), R.id.name));
			row(c, R.id.category_list, 2).performClick();
			// The left button returns the pick; its result is handed back to the filter by hand,
			// as for the list.
			c.findViewById(R.id.axon_leftbtn).performClick();
			shadowOf(f).receiveResult(pick.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
			// Row 2 now names the chosen sub-category, while row 0 shows the "total" text.
			assertEquals("Food and energy", text(services, R.id.category_item));
			assertEquals(f.getString(R.string.total), text(row(f, R.id.filtrate_category_list, 0), R.id.category_item));
		});
		// The combined filter leaves two exhibitors.
		assertEquals("Azure Sea Foods,Evergreen Energy", shown(a, 2));
		// One tap on the new-only box; the filter shows only new exhibitors, here one.
		filter(a, f -> f.findViewById(R.id.checkbox_new_layout).performClick());
		assertEquals("Bright Lighting", shown(a, 1));
		// A filter that finds nothing, then VIP only on and off again: the list is empty once more.
		filter(a, f -> {
			f.findViewById(R.id.checkbox_new_layout).performClick();
			f.findViewById(R.id.checkbox_vip_layout).performClick();
		});
		// shown with a count of 0 returns "" for the empty list.
		assertEquals("", shown(a, 0));
		a.findViewById(R.id.filtrate_layout).performClick();
		assertEquals("Orient Machinery", shown(a, 1));
		a.findViewById(R.id.filtrate_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The count is already 0, so only an idle is needed and not an await.
		assertEquals(0, list(a, R.id.exhibit_home_list).getCount());
	}

	@Test
	public void searchByNameSuggestsFindsKeepsHistoryPerEditionAndClearsItAfterAsking() throws Exception {
		ExhibitActivity a = exhibitors();
		a.findViewById(R.id.seek_but).performClick();
		// SeekActivity is the search screen started by the list's search button.
		SeekActivity s = next(a);
		EditText edit = (EditText) s.findViewById(R.id.search_edit_text);
		// The text is set again on every poll until the worker's suggestions show one row.
		await(() -> {
			edit.setText("sea");
			return list(s, R.id.seek_list).getCount() == 1;
		});
		assertEquals("Azure Sea Foods", text(row(s, R.id.seek_list, 0), R.id.item_title));
		list(s, R.id.seek_list).performItemClick(null, 0, 0);
		// A suggestion tap opens the exhibitor's detail, passing its id as "companyID".
		assertEquals("C4", shadowOf(s).getNextStartedActivity().getStringExtra("companyID"));
		s.findViewById(R.id.search_but).performClick();
		// The search button shows the results panel with the matching exhibitor.
		assertEquals(View.VISIBLE, s.findViewById(R.id.exhibit_home).getVisibility());
		assertEquals("Azure Sea Foods", names(s, R.id.exhibit_home_list));
		edit.setText("xyzzy");
		s.findViewById(R.id.search_but).performClick();
		// A search that finds nothing shows the toast and leaves the results empty.
		assertEquals(app.getString(R.string.no_exhibitors_match_your_search), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(s, R.id.exhibit_home_list).getCount());

		// A history entry of another edition, which must not appear in this edition's list.
		HistoryBean other = new HistoryBean();
		other.setHistory("elsewhere");
		other.setEventEditionId("OTHER-1");
		new HistoryDao().upsert(app, Collections.singletonList(other));
		a.findViewById(R.id.seek_but).performClick();
		SeekActivity again = next(a);
		assertWorkerLeavesListInStep(again.getWorkLooper(), list(again, R.id.history_list));
		// Three entries: the two searches typed and the suggestion picked, newest first; the other
		// edition's entry is not among them.
		await(() -> list(again, R.id.history_list).getCount() == 3);
		assertEquals("xyzzy", text(row(again, R.id.history_list, 0), R.id.item_title));
		assertEquals("sea", text(row(again, R.id.history_list, 1), R.id.item_title));
		assertEquals("Azure Sea Foods", text(row(again, R.id.history_list, 2), R.id.item_title));
		list(again, R.id.history_list).performItemClick(null, 2, 2);
		assertEquals("Azure Sea Foods", names(again, R.id.exhibit_home_list));
		list(again, R.id.history_list).performItemClick(null, 0, 0);
		// Picking the "xyzzy" entry runs that search again, which finds nothing and shows the
		// no_data toast.
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(again, R.id.exhibit_home_list).getCount());

		again.findViewById(R.id.clear_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.ClearSearchrecord), text(ask.getWindow().getDecorView(), R.id.tvmessage));
		// Before confirming, the database holds three entries for this edition; the OTHER-1 entry
		// is not counted.
		assertEquals(3, new HistoryDao().Historyquerry(app, Versions.EVENTEDITIONID[0]).size());
		// Confirming empties both the shown list and this edition's stored history.
		ask.findViewById(R.id.tvright).performClick();
		assertEquals(0, list(again, R.id.history_list).getCount());
		assertTrue(new HistoryDao().Historyquerry(app, Versions.EVENTEDITIONID[0]).isEmpty());
	}

	/** The detail screen of the list's row at position, once its products are shown. */
	private ExhibitInformationActivity detail(ExhibitActivity a, int position) {
		// position and id are the same, so the listener reads the row from either.
		list(a, R.id.exhibit_home_list).performItemClick(null, position, position);
		ExhibitInformationActivity d = next(a);
		GridView grid = (GridView) d.findViewById(R.id.grid_view);
		assertWorkerLeavesListInStep(d.getWorkLooper(), grid); // the profile, then its products
		// Idling between the two checks lets the profile's post run, so the second check covers
		// the product load that follows it.
		shadowOf(Looper.getMainLooper()).idle();
		assertWorkerLeavesListInStep(d.getWorkLooper(), grid);
		// Waits until at least one product is shown.
		await(() -> ((GridView) d.findViewById(R.id.grid_view)).getCount() > 0);
		return d;
	}

	private static String text(Activity a, int id) {
		// Reads from the window's decor view so ids in any part of the screen are found.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void detailShowsItsFieldsCategoriesAndProductsAndATapOpensTheProduct() throws Exception {
		// Row 4 is Orient Machinery, the VIP exhibitor.
		ExhibitInformationActivity d = detail(exhibitors(), 4);
		assertEquals(View.GONE, d.findViewById(R.id.load).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.vip).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.new_log).getVisibility());
		assertEquals("A1", text(d, R.id.standref));
		// Each category name is followed by an ideographic space (U+3000), including the last.
		assertEquals("Industrial robots\u3000Pumps and valves\u3000", text(d, R.id.classify));
		assertEquals("Marketing department", text(d, R.id.contacts));
		assertEquals("10 Sample Road", text(d, R.id.addressline));
		assertEquals("010-87654320", text(d, R.id.phone));
		assertEquals("orient_m", text(d, R.id.weixin));
		GridView products = (GridView) d.findViewById(R.id.grid_view);
		assertEquals(2, products.getCount());
		View first = products.getAdapter().getView(0, null, products);
		assertEquals("Welding robot", text(first, R.id.product_name));
		// Product images use the same server URL, edition and image path form as logos.
		assertEquals(server.getUrl() + "EXPO-52/img/pr1.png", ((NetworkImageView) first.findViewById(R.id.product_logo)).getImageURL());
		products.performItemClick(null, 0, 0);
		Intent product = shadowOf(d).getNextStartedActivity();
		assertEquals(ProductInformationActivity.class.getName(), product.getComponent().getClassName());
		// A product tap opens the product screen with its id in "ProductId".
		assertEquals("PR1", product.getStringExtra("ProductId"));
	}

	@Test
	public void detailShowsACompanyWithoutLogoAddressOrKnownParentCategory() throws Exception {
		CategoryBean orphan = new CategoryBean();
		orphan.setCategoryId("E99");
		// This parent id matches no stored category.
		orphan.setParentyId("GONE");
		orphan.setEventCode(Versions.EVENTEDITIONID[0]);
		// Names are stored as JSON keyed by language code.
		orphan.setName("{\"EN\":\"Orphans\"}");
		new CategoryDao().upsert(app, Collections.singletonList(orphan));
		CompanyProfileBean bare = new CompanyProfileBean();
		bare.setCompanyProfileId("C9");
		bare.setEventEditionId(Versions.EVENTEDITIONID[0]);
		bare.setName("{\"EN\":\"Bare Works\"}");
		bare.setStandRef("[\"A9\"]");
		// Of the two ids, the categories line shows only one name, so the category whose parent is
		// missing is left out.
		bare.setCompanyCategoryIds("E99,E11");
		// Empty logo and address; with no address the address layout is hidden.
		bare.setLogo("");
		bare.setAddressLine1("");
		bare.setIsPublished(1);
		new CompanyProfileDao().upsert(app, Collections.singletonList(bare));
		// Opened straight from an intent with the id, not from the list.
		ExhibitInformationActivity d = start(new Intent(app, ExhibitInformationActivity.class).putExtra("companyID", "C9"));
		await(() -> "A9".equals(text(d, R.id.standref)));
		// Waits because the worker fills these fields after the screen opens.
		await(() -> "Industrial robots\u3000".equals(text(d, R.id.classify)));
		assertEquals(View.GONE, d.findViewById(R.id.address_layout).getVisibility());
	}

	@Test
	public void favouriteShowsInMeFavouritesAndUnfavouriteRemovesIt() throws Exception {
		ExhibitInformationActivity d = detail(exhibitors(), 4);
		// Favouriting shows the toast and swaps in the cancel button.
		d.findViewById(R.id.collect_company_profile).performClick();
		assertEquals(app.getString(R.string.collection_Favorites), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, d.findViewById(R.id.cancel_collect_company_profile).getVisibility());
		// The favourite appears in Me; after unfavouriting, the list there is empty.
		assertEquals("Orient Machinery", favourites());
		d.findViewById(R.id.cancel_collect_company_profile).performClick();
		assertEquals(app.getString(R.string.cancel_collection), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, d.findViewById(R.id.collect_company_profile).getVisibility());
		assertEquals("", favourites());
	}

	/** The exhibitors tab of Me, favourites. */
	private String favourites() throws Exception {
		Activity me = Robolectric.buildActivity(MeCollectionActivity.class).setup().get();
		// Ten rounds, each idling 200 ms of looper time and sleeping 50 ms of real time, give the
		// worker time without waiting on a count that may be 0.
		for (int i = 0; i < 10; i++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return names(me, R.id.listexhibitors);
	}

	/** The message screen of the detail's mailbox row, its send button pressed with the fields given. */
	private static OpinionActivity send(ExhibitInformationActivity d, String phone, String email, String message) {
		// Each call opens a new OpinionActivity from the mailbox row.
		d.findViewById(R.id.mailbox_layout).performClick();
		OpinionActivity o = next(d);
		((EditText) o.findViewById(R.id.opinion_phone)).setText(phone);
		((EditText) o.findViewById(R.id.opinion_email)).setText(email);
		((EditText) o.findViewById(R.id.opinion_info)).setText(message);
		o.findViewById(R.id.opinion_send).performClick();
		return o;
	}

	@Test
	public void messageIsCheckedSentAndKeptInTheInboxABlankOneAsTheHintAndARefusalShowsItsText() throws Exception {
		ExhibitInformationActivity d = detail(exhibitors(), 4);
		// A phone of "123" is refused with the same toast as the contact form.
		send(d, "123", "", "Hello");
		assertEquals(app.getString(R.string.mobile_phone_number), ShadowToast.getTextOfLatestToast());
		send(d, "", "me@mail", "Hello");
		assertEquals(app.getString(R.string.address_correctly), ShadowToast.getTextOfLatestToast());
		// Neither refused message reached the server.
		assertTrue(server.commets.isEmpty());

		OpinionActivity o = send(d, "", "me@mail.example", "Please send a catalogue");
		await(o::isFinishing);
		assertEquals(app.getString(R.string.sent_successfully), ShadowToast.getTextOfLatestToast());
		// The first recorded message carries the object type and the id C1 of the exhibitor open
		// on screen.
		Map<String, Object> sent = server.commets.get(0);
		assertEquals("EXHIBITOR", sent.get("OBJECTTYPE"));
		assertEquals("C1", sent.get("OBJECTID"));
		assertEquals("Please send a catalogue", sent.get("MESSAGE"));
		// The sent message is kept in the inbox as one row with IsDelete 1.
		List<InboxBean> inbox = new InboxDao().querry(app, "IsDelete = ?", new String[] { "1" }, "");
		assertEquals(1, inbox.size());
		assertEquals("Please send a catalogue", inbox.get(0).getContent());
		assertEquals("EXHIBITOR", inbox.get(0).getObjectType());

		OpinionActivity blank = send(d, "", "me@mail.example", "");
		await(blank::isFinishing);
		// A blank message is sent as this hint naming the company, and the hint is also what the
		// inbox keeps.
		String hint = "I am interested in Orient Machinery, please contact me.";
		assertEquals(hint, server.commets.get(1).get("MESSAGE"));
		assertEquals(1, new InboxDao().querry(app, "Content = ?", new String[] { hint }, "").size());

		server.stop();
		// A server on an empty directory holds no edition and refuses.
		server = serve(Files.createTempDirectory("none").toFile());
		OpinionActivity refused = send(d, "13812345678", "", "Hello");
		await(() -> ("No edition " + Versions.EVENTEDITIONID[0]).equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the message screen stays open.
		assertFalse(refused.isFinishing());
	}

	@Test
	public void standOpensTheFloorMapPageOfItsFloorPlanAlsoForTwoStands() throws Exception {
		// Row 3 is Goldbridge Logistics with its two stands.
		ExhibitInformationActivity d = detail(exhibitors(), 3);
		assertEquals("A3,B1", text(d, R.id.standref));
		d.findViewById(R.id.exhibit_pic).performClick();
		// The map intent is started after worker lookups, so the test waits for it.
		await(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(MapWebActivity.class.getName(), map.getComponent().getClassName());
		// The url is made of a fixed storage prefix, the package name, the edition code, "html/",
		// the floor page and the first stand as start; the extras repeat stand A3 and floor F1.
		assertEquals("file:///sdcard//" + app.getPackageName() + "EXPO-52html/F1.html?start=A3", map.getStringExtra("url"));
		assertEquals("A3", map.getStringExtra("start"));
		assertEquals("F1", map.getStringExtra("start_floor"));
	}

	@Test
	public void microSiteRowOpensWebActivityOnTheUrlTheServerGave() throws Exception {
		ExhibitInformationActivity d = detail(exhibitors(), 4);
		// Waits for the loading dialog to close, so the tap reaches the screen and not the dialog.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		d.findViewById(R.id.wwz_layout).performClick();
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The micro site row opens WebActivity on the card URL the server returned.
		assertEquals(server.getUrl() + "cardshow/CR1001.html", web.getStringExtra("URL"));
	}
}
