/*
 * Robolectric tests for the product, floor map, news, hot-recommendation and guide screens, run on
 * data and bundles imported from a stub backend server before each test. Most tests open a screen,
 * wait until its worker has filled a list, then check texts and the extras of the intents started
 * by taps. Some tests first change a stored product, category or ad through its DAO, or move the
 * map bundle away, to set up an edge case. The static helpers are shared by the tests: the started
 * intent, view text, list counts, a timed tap, and opening and answering the route picker.
 */
package com.obvetor.axon.module.product;

import static com.obvetor.axon.JobsTestSupport.assertWorkerLeavesListInStep;
import static com.obvetor.axon.JobsTestSupport.await;
import static com.obvetor.axon.JobsTestSupport.importData;
import static com.obvetor.axon.JobsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.NewHomeBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.ProductHistoryDao;
import com.obvetor.axon.common.widget.viewpager.CircleViewPager;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.AxonMainActivity;
import com.obvetor.axon.framework.ShareDialog;
import com.obvetor.axon.module.PictureActivity;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.exhibit.FiltrateActivity;
import com.obvetor.axon.module.exhibit.OpinionActivity;
import com.obvetor.axon.module.guide.GuideActivity;
import com.obvetor.axon.module.hot.HotRecommendActivity;
import com.obvetor.axon.module.map.MapWebActivity;
import com.obvetor.axon.module.map.StartActivity;
import com.obvetor.axon.module.meeting.MeetingActivityInfo;
import com.obvetor.axon.module.news.NewParticularsActivity;
import com.obvetor.axon.module.news.NewsHomeActivity;
import com.obvetor.axon.module.news.NewsHomeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import stubs.server.BackendServer;

/** Products, floor map, news, hot and guide, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
	/**
	 * The first edition id. It is used in DAO queries and in every expected URL.
	 */
	static final String ED = Versions.EVENTEDITIONID[0];
	/** The map bundle's pages, as the app names them. */
	static final String MAP = "file:///sdcard//com.obvetor.reedhuabai" + ED + "html/";

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	/** The launcher's edition and UpdateService run: the server's data and bundles imported. */
	@Before
	public void setUp() throws Exception {
		// Each test gets freshly imported data, so DAO edits made by one test do not reach
		// another.
		server = importData();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Takes the next intent the activity started, or null if there is none.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Throws if the list has no adapter yet, so callers call it inside await when the list may
	 * still be loading.
	 */
	static int count(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter().getCount();
	}

	@Test
	public void productTabOpensACategoryDrawerWithItsAdsAndListsItsProducts() throws Exception {
		// Index 0 opens the main screen on its product tab.
		AxonMainActivity main = Robolectric.buildActivity(AxonMainActivity.class, new Intent().putExtra("index", 0)).setup().get();
		ListView roots = main.findViewById(R.id.category_list);
		// The category drawer lists three root categories once they are loaded.
		await(() -> roots.getAdapter() != null && roots.getAdapter().getCount() == 3);
		View equipment = roots.getAdapter().getView(0, null, roots);
		equipment.findViewById(R.id.item_layout).performClick();
		// A selected category's name takes the theme's color_2.
		int themeColor2 = main.obtainStyledAttributes(new int[] { R.attr.color_2 }).getColor(0, 0);
		assertEquals(themeColor2, ((TextView) equipment.findViewById(R.id.name)).getCurrentTextColor()); // selected
		// Four rows: the ads row, All, Robots and Pumps.
		assertEquals(4, count(main, R.id.category_catalog_list)); // its ads, All, Robots, Pumps
		ListView catalog = main.findViewById(R.id.category_catalog_list);
		catalog.getAdapter().getView(0, null, catalog); // the ads' row drawn again, as the list scrolls
		catalog.getAdapter().getView(0, null, catalog);
		// Drawing the ads row twice still leaves one scroll receiver registered, not one per draw.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("PicScrollBroadCastAction")).size());
		((ListView) main.findViewById(R.id.category_catalog_list)).performItemClick(null, 1, 0);

		ProductSeekListActivity list = start(next(main));
		assertWorkerLeavesListInStep(list.getWorkLooper(), list.findViewById(R.id.seek_list));
		// All products of Equipment, whose name is then shown in the search field.
		await(() -> count(list, R.id.seek_list) == 3); // PR1, PR2, PR5
		assertEquals("Equipment", text(list, R.id.seek_message));
	}

	@Test
	public void searchKeepsHistoryAndTheResultsSearchBoxOpensAHit() throws Exception {
		ProductSeekActivity seek = Robolectric.buildActivity(ProductSeekActivity.class).setup().get();
		// The search screen's list is used only after the loading view is gone.
		await(() -> seek.findViewById(R.id.load).getVisibility() == View.GONE);
		((EditText) seek.findViewById(R.id.search_edit_text)).setText("robot");
		// Typing filters the list straight away to the two robot products.
		assertEquals(2, count(seek, R.id.seek_list));
		seek.findViewById(R.id.search_but).performClick();
		// The search button stores the term as the newest history entry.
		assertEquals("robot", new ProductHistoryDao().Historyquerry(app, ED).get(0).getHistory());

		ProductSeekListActivity list = start(next(seek));
		assertWorkerLeavesListInStep(list.getWorkLooper(), list.findViewById(R.id.history_list));
		assertEquals(2, count(list, R.id.seek_list));
		EditText box = list.findViewById(R.id.seek_message);
		// The text is set again on each poll until exactly one hint, the pump, is listed.
		await(() -> {
			box.setText("pump");
			return count(list, R.id.list) == 1;
		});
		ListView hints = list.findViewById(R.id.list);
		hints.performItemClick(null, 0, 0);
		assertEquals("PR2", next(list).getStringExtra("ProductId"));
		box.setText("pumps"); // matches nothing now
		// With no match the hint list is emptied, not left showing the last hints.
		assertEquals(0, hints.getCount());
		ProductSeekActivity again = Robolectric.buildActivity(ProductSeekActivity.class).setup().get();
		assertWorkerLeavesListInStep(again.getWorkLooper(), again.findViewById(R.id.history_list));
		// A new search screen reads two stored terms back from history.
		await(() -> count(again, R.id.history_list) == 2); // "Centrifugal pump", "robot"

		// A single space matches every name that contains a space.
		box.setText(" "); // the names holding a space match
		assertNotEquals(0, hints.getCount());
		// The search button trims the term, and an empty term finds nothing.
		list.findViewById(R.id.axon_seek_rightbtn).performClick(); // trimmed, the search finds nothing
		assertEquals(0, hints.getCount());
	}

	@Test
	public void filterOnNewExhibitorsListsTheirProducts() throws Exception {
		AxonMainActivity main = Robolectric.buildActivity(AxonMainActivity.class, new Intent().putExtra("index", 0)).setup().get();
		main.findViewById(R.id.filtragte_btn).performClick();
		FiltrateActivity filter = start(next(main));
		filter.findViewById(R.id.checkbox_new_layout).performClick();
		filter.findViewById(R.id.confirm).performClick();
		// Confirming starts the product list only after a delay, so the test waits for the intent.
		await(() -> shadowOf(filter).peekNextStartedActivity() != null);

		ProductSeekListActivity list = start(next(filter));
		await(() -> count(list, R.id.seek_list) == 2); // PR3, PR4 of the new exhibitor C2
	}

	@Test
	public void detailShowsTheProductAndLeadsToPicturesCompanyFavouriteMessageAndMap() throws Exception {
		ProductBean pr2 = new ProductDao().ProductByfindCompany(app, "PR2", ED).get(0);
		// PR2's image is switched to https, to check that the grid keeps a secure URL unchanged.
		String secure = server.getUrl().replace("http:", "https:") + ED + "/img/pr2.png";
		pr2.setImageUrls(secure);
		new ProductDao().upsert(app, Collections.singletonList(pr2));
		ProductInformationActivity detail = start(new Intent(app, ProductInformationActivity.class).putExtra("ProductId", "PR1"));
		AdapterView<?> grid = detail.findViewById(R.id.grid_view);
		// The product is read first, and showing it posts a second job for the company's other
		// products.
		assertWorkerLeavesListInStep(detail.getWorkLooper(), grid); // the product
		shadowOf(Looper.getMainLooper()).idle();
		assertWorkerLeavesListInStep(detail.getWorkLooper(), grid); // the company's other products
		await(() -> detail.findViewById(R.id.load).getVisibility() == View.GONE);
		assertEquals("Welding robot", text(detail, R.id.title));
		// The category name is followed by two full-width spaces.
		assertEquals("Robots　　", text(detail, R.id.classify));
		assertEquals("Orient Machinery", text(detail, R.id.company_layout));
		// The grid lists the company's other product, PR2, and not PR1 itself.
		await(() -> grid.getChildCount() == 1); // PR2
		assertEquals(secure, ((NetworkImageView) grid.getChildAt(0).findViewById(R.id.product_logo)).getImageURL());

		CircleViewPager pager = detail.findViewById(R.id.mViewpager);
		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		Intent picture = next(detail);
		assertEquals(server.getUrl() + ED + "/img/pr1.png", picture.getStringExtra("URL"));
		PictureActivity shown = start(picture);
		ImageView photo = (ImageView) ((ViewGroup) shown.findViewById(R.id.layout)).getChildAt(0);
		await(() -> photo.getDrawable() != null);
		// Copied so the comparison below sees the matrix as it was before the taps.
		Matrix before = new Matrix(photo.getImageMatrix());
		tap(photo, 0);
		// Two taps 100 ms apart make a double tap, which zooms.
		tap(photo, 100); // a double tap zooms
		assertNotEquals(before, photo.getImageMatrix());
		// A single tap a second later, plus 500 ms of idling, finishes the picture screen.
		tap(photo, 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shown.isFinishing());

		detail.findViewById(R.id.company_layout).performClick();
		assertEquals("C1", next(detail).getStringExtra("companyID"));
		detail.findViewById(R.id.collect_company_profile).performClick();
		// The favourite button stores 1 on the product's own row.
		assertEquals(1, new ProductDao().ProductByfindCompany(app, "PR1", ED).get(0).getIsCollect());
		detail.findViewById(R.id.mailbox_layout).performClick();
		Intent message = next(detail);
		assertEquals(OpinionActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("PR1", message.getStringExtra("ID"));
		detail.findViewById(R.id.llproductexhibit_pic).performClick();
		await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// The map opens PR1's floor page with its stand A1 as the start.
		assertEquals(MAP + "F1.html?start=A1", next(detail).getStringExtra("url"));
	}

	@Test
	public void detailNamesTheSecondLevelOfADeepCategoryAndOneLeftBeforeItLoadsKeepsNoCarousel() throws Exception {
		Intent pr1 = new Intent(app, ProductInformationActivity.class).putExtra("ProductId", "PR1");
		ActivityController<ProductInformationActivity> left = Robolectric.buildActivity(ProductInformationActivity.class, pr1).setup();
		// Moves the clock a second forward before the worker is run.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The product is read on the worker, and the screen is destroyed before the main thread
		// handles the result. No carousel receiver may then be left registered.
		shadowOf(left.get().getWorkLooper()).idle(); // the product is read
		left.get().finish();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("PicScrollBroadCastAction")).isEmpty());

		// The Robots bean is reused to store two deeper levels, P111 under P11 and P1111 under
		// P111, one upsert each.
		CategoryBean category = new CategoryDao().getChildren(app, "P11").get(0); // Robots, under Equipment
		for (String[] c : new String[][] { { "P111", "P11", "Arc welders" }, { "P1111", "P111", "Small arc welders" } }) {
			category.setCategoryId(c[0]);
			category.setParentyId(c[1]);
			category.setName(c[2]);
			new CategoryDao().upsert(app, Collections.singletonList(category));
		}
		ProductBean product = new ProductDao().ProductByfindCompany(app, "PR1", ED).get(0);
		product.setCategoryIds("P1111");
		new ProductDao().upsert(app, Collections.singletonList(product));
		ProductInformationActivity detail = start(pr1);
		await(() -> detail.findViewById(R.id.load).getVisibility() == View.GONE);
		// With PR1 four levels deep, the detail still names the second level, Robots.
		assertEquals("Robots　　", text(detail, R.id.classify));
	}

	/** A finger down and up on the view, the given time from now. */
	static void tap(View view, long after) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after));
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void standOfAnExhibitorWithSeveralStandsOpensItsFirstStand() throws Exception {
		ProductInformationActivity detail = start(new Intent(app, ProductInformationActivity.class).putExtra("ProductId", "PR5"));
		await(() -> detail.findViewById(R.id.load).getVisibility() == View.GONE);
		detail.findViewById(R.id.llproductexhibit_pic).performClick();
		await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent map = next(detail);
		assertEquals(MapWebActivity.class.getName(), map.getComponent().getClassName());
		// PR5's exhibitor has several stands, and the map opens the floor page on the first, A3.
		assertEquals(MAP + "F1.html?start=A3", map.getStringExtra("url"));
	}

	@Test
	public void mapTabOverviewOpensTheBundlesIndexOrSaysComingSoonWithoutIt() throws Exception {
		AxonMainActivity main = Robolectric.buildActivity(AxonMainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		File bundle = new File(Environment.getExternalStorageDirectory(), "com.obvetor.reedhuabai" + ED + "html");
		File away = new File(bundle + ".away");
		// Renaming the bundle's folder away makes it missing; it is renamed back before the index
		// is opened.
		assertTrue(bundle.renameTo(away));
		main.findViewById(R.id.aerial_view).performClick();
		assertEquals(app.getString(R.string.coming_soon), text(ShadowDialog.getLatestDialog().findViewById(R.id.tvmessage)));
		assertTrue(away.renameTo(bundle));
		main.findViewById(R.id.aerial_view).performClick();
		MapWebActivity map = start(next(main));
		assertEquals(MAP + "index.html", shadowOf((WebView) map.findViewById(R.id.web)).getLastLoadedUrl());
	}

	/** StartActivity as the route field opens it, once its exhibitors are listed. */
	static StartActivity open(AxonMainActivity main, int field) throws Exception {
		main.findViewById(field).performClick();
		StartActivity start = start(next(main));
		assertWorkerLeavesListInStep(start.getWorkLooper(), start.findViewById(R.id.list));
		await(() -> count(start, R.id.list) == 6);
		return start;
	}

	/** Picks the exhibitor at that row and hands the result back to the map tab. */
	static void choose(AxonMainActivity main, StartActivity start, int row) {
		((ListView) start.findViewById(R.id.list)).performItemClick(null, row, 0);
		shadowOf(main).receiveResult(start.getIntent(), shadowOf(start).getResultCode(), shadowOf(start).getResultIntent());
	}

	@Test
	public void routeFromPickedExhibitorsNavigatesWithTheirFloors() throws Exception {
		AxonMainActivity main = Robolectric.buildActivity(AxonMainActivity.class, new Intent().putExtra("index", 1)).setup().get();
		StartActivity start = open(main, R.id.start_layout);
		View bar = start.findViewById(R.id.sidrbar);
		// The side bar is split into 27 equal cells, and the touch falls in the middle of the
		// seventh, 'G': y = height × 6.5 / 27.
		float y = bar.getHeight() * ('G' - 'A' + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Touching G scrolls the list so that the first G exhibitor, at position 3, is on top.
		assertEquals(3, ((ListView) start.findViewById(R.id.list)).getFirstVisiblePosition()); // Goldbridge
		choose(main, start, 3); // Goldbridge Logistics, stands A3 (F1) and B1
		choose(main, open(main, R.id.stop_layout), 5); // Skyline Software, B4 (F2)
		// An exhibitor with several stands fills the field with its first stand, A3.
		assertEquals("A3", text(main.findViewById(R.id.start_text)));
		// The navigation button is tapped again on each poll until the route URL holds both stands
		// and both floors.
		await(() -> {
			main.findViewById(R.id.navigation_btn).performClick();
			return next(main).getStringExtra("url").equals(MAP + "index.html?start=A3&target=B4&start_floor=F1&target_floor=F2");
		});
	}

	@Test
	public void mapPageListsTheExhibitorsAtAStandAndLoadsIndexAndFloorPages() throws Exception {
		MapWebActivity map = start(new Intent(app, MapWebActivity.class).putExtra("url", MAP + "F1.html?start=A3")
				.putExtra("start", "A3").putExtra("start_floor", "F1"));
		WebView web = map.findViewById(R.id.web);
		// The page reaches the app through the interface registered as "ReedJS", and the test
		// calls its methods directly.
		MapWebActivity.WebAppInterface reedJS = (MapWebActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("ReedJS");
		reedJS.selectStandRef("B1");
		// The stand's exhibitors are shown in a dialog once they are read, so the test waits for
		// it.
		await(() -> ShadowDialog.getLatestDialog() != null);
		ListView companies = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals(1, companies.getAdapter().getCount());
		companies.performItemClick(null, 0, 0);
		assertEquals("C3", next(map).getStringExtra("companyID")); // Goldbridge Logistics

		reedJS.selectIndex();
		shadowOf(Looper.getMainLooper()).idle();
		// The index page keeps the start stand and floor from the intent's extras.
		assertEquals(MAP + "index.html?start=A3&start_floor=F1", shadowOf(web).getLastLoadedUrl());
		reedJS.selectFloorPlan("F2");
		shadowOf(Looper.getMainLooper()).idle();
		// No target was given in the intent, so the floor page's URL carries target=null.
		assertEquals(MAP + "F2.html?start=A3&target=null", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void newsListsPagesUntilTheLastAndItsBannerAdsOpenTheirTargets() throws Exception {
		// Built but not yet set up, so its work looper can be blocked before the screen queues the
		// ad read.
		ActivityController<NewsHomeActivity> left = Robolectric.buildActivity(NewsHomeActivity.class);
		CountDownLatch leaving = new CountDownLatch(1);
		new Handler(left.get().getWorkLooper()).post(() -> {
			try {
				// Holds the worker until the screen has been finished, so the ads come back to a
				// screen that is leaving.
				leaving.await(); // the ads are read once the screen is leaving
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		left.setup().get().finish();
		leaving.countDown();
		shadowOf(left.get().getWorkLooper()).idle();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("PicScrollBroadCastAction")).isEmpty());

		AdvertisementDao ads = new AdvertisementDao();
		// The fourth news ad, type "3", is stored with no object id; it is the link ad.
		AdvertisementBean link = ads.querryAdvertisement(app, "3", ED).get(3);
		link.setObjectId(null); // a link ad names no object
		ads.upsert(app, Collections.singletonList(link));
		NewsHomeActivity news = Robolectric.buildActivity(NewsHomeActivity.class).setup().get();
		ListView list = news.findViewById(R.id.list);
		// Ten articles, plus the banner row and the footer row.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2); // banner and footer rows
		Adapter rows = list.getAdapter();
		// The footer is the last row, and its click loads the next page: two more articles, 12 in
		// all.
		rows.getView(rows.getCount() - 1, null, list).performClick(); // load more
		await(() -> list.getAdapter().getCount() == 12 + 2);
		rows.getView(rows.getCount() - 1, null, list).performClick();
		// After the last page the footer's first child is hidden.
		assertEquals(View.GONE, ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).getVisibility());

		CircleViewPager banner = news.findViewById(R.id.mViewpager);
		// Each ad's expected extra as key=value. Splitting with a limit of 2 keeps the whole value
		// even if it holds another '='.
		String[] targets = { "ProductId=PR6", "companyID=C6", "SessionId=SE3", "URL=" + server.getUrl() + ED + "/pages/link.html" };
		for (int i = 0; i < targets.length; i++) {
			((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
			String[] extra = targets[i].split("=", 2);
			assertEquals(extra[1], next(news).getStringExtra(extra[0]));
		}
	}

	@Test
	public void articleOpensItsPageAndSharesIt() throws Exception {
		NewsHomeActivity news = Robolectric.buildActivity(NewsHomeActivity.class).setup().get();
		ListView list = news.findViewById(R.id.list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
		// Position 1 is the first article under the banner, which has ID 12.
		list.performItemClick(null, 1, 0); // the newest, under the banner
		NewParticularsActivity article = start(next(news));
		assertEquals(server.getUrl() + "newsById_EN?ID=12", shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl());
		article.findViewById(R.id.axon_rightbtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newsRowLoadsAnImageOnTheSecureScheme() {
		// Builds the adapter directly with a one-item list, so only the row's handling of an https
		// image URL is tested.
		NewHomeBean.DATAbean.ListData item = new NewHomeBean.DATAbean.ListData();
		item.setIMAGEURL("https://127.0.0.1/" + ED + "/img/news1.png");
		ListView list = new ListView(app);
		View row = new NewsHomeAdapter(app, new ArrayList<>(Collections.singletonList(item))).getView(0, null, list);
		assertEquals(item.getIMAGEURL(), ((NetworkImageView) row.findViewById(R.id.news_image)).getImageURL());
	}

	/** The device switched to French while the app runs: the guide, hot and news pages are the English ones. */
	@Test
	public void guideHotAndNewsInAnotherLanguageShowTheEnglishPages() throws Exception {
		// Changes the device language while the app runs; the pages loaded afterwards must still
		// be the English ones.
		RuntimeEnvironment.setQualifiers("fr");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals("file:///sdcard//com.obvetor.reedhuabai" + ED + "exhibition/indexEN.html",
				shadowOf((WebView) guide.findViewById(R.id.exhitbit_web)).getLastLoadedUrl());
		HotRecommendActivity hot = Robolectric.buildActivity(HotRecommendActivity.class).setup().get();
		assertEquals(server.getUrl() + "recommended_1?LANGUAGE=EN&EVENTEDITIONID=" + ED,
				shadowOf((WebView) hot.findViewById(R.id.web)).getLastLoadedUrl());
		NewsHomeActivity news = Robolectric.buildActivity(NewsHomeActivity.class).setup().get();
		ListView list = news.findViewById(R.id.list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
		list.performItemClick(null, 1, 0);
		NewParticularsActivity article = start(next(news));
		assertEquals(server.getUrl() + "newsById_EN?ID=12", shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void hotPageLoadsAndItsLinksOpenProductCompanyAndSession() throws Exception {
		HotRecommendActivity hot = Robolectric.buildActivity(HotRecommendActivity.class).setup().get();
		WebView web = hot.findViewById(R.id.web);
		assertEquals(server.getUrl() + "recommended_1?LANGUAGE=EN&EVENTEDITIONID=" + ED, shadowOf(web).getLastLoadedUrl());
		String[] links = { "product/PR1", "company/C2", "session/SE1" };
		Class<?>[] screens = { ProductInformationActivity.class, ExhibitInformationActivity.class, MeetingActivityInfo.class };
		for (int i = 0; i < links.length; i++) {
			// Each link is intercepted, which returns true, and opens the matching detail screen.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getUrl() + links[i]));
			Intent detail = next(hot);
			assertEquals(screens[i].getName(), detail.getComponent().getClassName());
			// The first extra's value must be the id after the slash, such as "PR1"; this relies
			// on the detail intent carrying that extra first.
			assertEquals(links[i].split("/")[1], detail.getExtras().getString(detail.getExtras().keySet().iterator().next()));
		}
	}

	@Test
	public void guideShowsThePageInTheLanguageAsksBeforeCallingAndOpensMail() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		WebView web = guide.findViewById(R.id.exhitbit_web);
		assertEquals("file:///sdcard//com.obvetor.reedhuabai" + ED + "exhibition/indexEN.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A tel: link is intercepted and only opens a dialog; nothing is started until the call is
		// confirmed.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:010-12345678"));
		assertEquals(null, shadowOf(guide).peekNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		// The number is shown with the hyphen removed, "010-12345678" becoming "01012345678".
		assertEquals(app.getString(R.string.if_call_to) + "01012345678", text(ask.findViewById(R.id.tvmessage)));
		ask.findViewById(R.id.tvright).performClick();
		Intent call = next(guide);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent keeps the original link, hyphen included.
		assertEquals("tel:010-12345678", call.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@expo.example"));
		// The started intent wraps the send intent as its EXTRA_INTENT, in the way a chooser does.
		Intent mail = next(guide).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@expo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
