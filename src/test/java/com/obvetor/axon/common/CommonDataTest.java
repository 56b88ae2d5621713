/*
 * Robolectric tests of the SQLite layer and of a few screens built on it. setUp resets the
 * database helpers so that each test starts with empty tables. Most tests then load
 * common-data.json through the twelve DAOs and add rows as single-quoted JSON through insert. They
 * compare query results as id lists built by the helpers at the end. The other tests check the
 * sort comparator, the item dialog's handler message, how worker threads end, and a list divider.
 */
package com.obvetor.axon.common;

import static com.obvetor.axon.JobsTestSupport.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvetor.axon.R;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.DbConfig;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.AppBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.FloorPlanBean;
import com.obvetor.axon.common.bean.ItemNumBean;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.bean.VenueBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.db.dao.BaseDbDao;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.EventDao;
import com.obvetor.axon.common.db.dao.EventEditionDao;
import com.obvetor.axon.common.db.dao.FloorPlanDao;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.db.dao.SessionTypeDao;
import com.obvetor.axon.common.db.dao.StandDao;
import com.obvetor.axon.common.db.dao.VenueDao;
import com.obvetor.axon.common.http.volleyHelper.JacksonObjectMapper;
import com.obvetor.axon.common.widget.mflistview.PinyinComparator;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ItemListViewDialog;
import com.obvetor.axon.module.me.MeCollectionActivity;
import com.obvetor.axon.module.me.MeMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {
	/**
	 * Queries filter by this id, while rows added through insert and company carry EXPO-52, so the
	 * two must match for those rows to be found.
	 */
	private static final String EE = Versions.EVENTEDITIONID[0];

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// freshStart clears the two static SQLiteHelper instances by reflection, so the next DAO
		// call opens new helpers.
		freshStart();
	}

	@Test
	public void applicationStartCreatesTheTables() {
		assertTrue(app instanceof AxonApplication);
		Set<String> tables = new HashSet<String>();
		Cursor c = SQLiteHelper.getInstanceQuerry(app).getReadableDatabase()
				.rawQuery("select name from sqlite_master where type = 'table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		// Each entity class maps to a table named by its simple class name; the count check makes
		// a newly added entity fail here until the test is updated.
		assertEquals(16, DbConfig.DB_ENTITIES.size());
		for (Class<?> bean : DbConfig.DB_ENTITIES) {
			assertTrue(bean.getSimpleName(), tables.contains(bean.getSimpleName()));
		}
	}

	@Test
	public void importedDataFileIsReadBackByTheScreensQueries() throws Exception {
		importDataFile();

		List<CompanyBean> companies = new CompanyProfileDao().findCompany(app, EE);
		// Under Robolectric's default English qualifiers, the expected order follows the English
		// sort letters: C1 (A) comes before C2 (Z), although by the Chinese letters C2 (A) would
		// precede C1 (B).
		Collections.sort(companies, new PinyinComparator(app));
		assertEquals("[C1 A B, C2 Z A]", companies(companies, true));
		assertEquals("[C2]", companies(new CompanyProfileDao().findCompanyVenueId(app, "V2", EE), false));
		assertEquals("[C1]", companies(new CompanyProfileDao().findCompanyCategoryId(app, "52-71", EE), false));
		assertEquals("[C1]", companies(new CompanyProfileDao().findCompanyVip(app, EE), false));

		// The list is not sorted, so PR1 coming first is the order the DAO returns.
		List<ProductBean> products = new ProductDao().searchProductByfindCompany(app, "52-61", EE);
		assertEquals(2, products.size());
		assertEquals("PR1", products.get(0).getProductId());
		products = new ProductDao().findProductCompanyProfileId(app, "C2", EE);
		assertEquals("PR2", products.get(0).getProductId());
		// The product's company field holds the company's names as JSON keyed by language.
		assertEquals("{\"CN\":\"阿尔法\",\"EN\":\"Zeta Tools\"}", products.get(0).getCompany());

		SessionDao sessionDao = new SessionDao();
		assertEquals("[S1, S2]", sessions(sessionDao.querrySessionByDate(app, EE, "2024-05-01")));
		assertEquals("[S2]", sessions(sessionDao.querrySessionByDate(app, EE, "2024-05-02")));
		List<ItemNumBean> dates = sessionDao.querryDateAll(app, EE);
		// Entry 1 of the date list joins both days with a comma.
		assertEquals("2024-05-01,2024-05-02", dates.get(1).getDates());
		List<ItemNumBean> types = sessionDao.groupSessionsByType(app, EE);
		// Entry 0 is the total for all types; the others pair each type's JSON name with its
		// count, and the next check passes entry 2's name back in as the filter.
		assertEquals("all 2, {\"EN\":\"Forum\"} 1, {\"EN\":\"Talk\"} 1", types.get(0).getItem() + " " + types.get(0).getNum()
				+ ", " + types.get(1).getItem() + " " + types.get(1).getNum() + ", " + types.get(2).getItem() + " " + types.get(2).getNum());
		assertEquals("[S2]", sessions(sessionDao.querrySessionsByType(app, EE, types.get(2).getItem())));
		assertEquals("[S2]", sessions(sessionDao.querrySessionType(app, "2", EE)));
		// P1 gets only S2 while P11 gets both, so a person is matched by whole id: a substring
		// match on P1 would also pick up S1 through P11.
		assertEquals("[S2]", sessions(sessionDao.querrySessionPerson(app, "P1", EE)));
		assertEquals("[S1, S2]", sessions(sessionDao.querrySessionPerson(app, "P11", EE)));

		List<StandBean> stands = new StandDao().findStandRef(app, "B2");
		assertEquals("F2", stands.get(0).getFloorPlanId());
		// findLikeStandRef matches the partial ref B and finds two stands.
		assertEquals(2, new StandDao().findLikeStandRef(app, "B").size());
		List<VenueBean> venues = new VenueDao().findAll(app, EE);
		assertEquals("V2", venues.get(0).getVenueId());

		List<AdvertisementBean> ads = new AdvertisementDao().querryAdvertisement(app, "2", EE);
		assertEquals("ses S1", ads.get(0).getType() + " " + ads.get(0).getObjectId());
		List<PersonBean> persons = new PersonDao().querryPerson(app, EE);
		assertEquals(2, persons.size());
		assertEquals("P1", new PersonDao().querryPersonContribustors(app, "P1").get(0).getPersonId());
		assertEquals("[P1, P11]", ids(new PersonDao().querryPersonBySession(app, EE, "S2"), PersonBean::getPersonId));
	}

	@Test
	public void venueFiltersKeepToEveryFloorPlanOfTheVenue() throws Exception {
		importDataFile();
		// V2 gets a second floor plan with stand B3 (C4), and stand A12 (C5), whose ref holds V1's A1.
		insert(new FloorPlanDao(), FloorPlanBean.class, "[{'FloorPlanId':'F3','VenueId':'V2','EventEditionId':'EXPO-52','IsDeleted':0}]");
		insert(new StandDao(), StandBean.class, "[{'StandId':'ST4','FloorPlanId':'F3','StandRef':'B3','IsDeleted':0},"
				+ "{'StandId':'ST5','FloorPlanId':'F2','StandRef':'A12','IsDeleted':0}]");
		insert(new CompanyProfileDao(), CompanyProfileBean.class, "[" + company("C4", "[\"B3\"]", "52-72") + "," + company("C5", "[\"A12\"]", "52-72") + "]");
		insert(new ProductDao(), ProductBean.class, "[{'ProductId':'PR3','EventEditionId':'EXPO-52','CompanyProfileId':'C5','IsDeleted':0,'IsPublished':1},"
				+ "{'ProductId':'PR4','EventEditionId':'EXPO-52','CompanyProfileId':'C1','IsDeleted':1,'IsPublished':1}]");

		CompanyProfileDao companies = new CompanyProfileDao();
		// C4 comes in through V2's second floor plan F3, so every plan of the venue counts, not
		// just the first.
		assertEquals("[C2, C4, C5]", ids(companies.findCompanyVenueId(app, "V2", EE), CompanyBean::getCompanyProfileId));
		// C5's stand A12 contains V1's A1 as text, but it must not count for V1.
		assertEquals("[C1]", ids(companies.findCompanyVenueId(app, "V1", EE), CompanyBean::getCompanyProfileId));
		assertEquals("[C1]", ids(companies.findCompanysearchCompanyProfiles(app, new String[] { "V1" }, null, false, false, EE), CompanyBean::getCompanyProfileId));
		ProductDao products = new ProductDao();
		// PR4 belongs to C1 in V1 but has IsDeleted 1, so only PR1 is left.
		assertEquals("[PR1]", ids(products.searchProduct(app, new String[] { "V1" }, null, false, false, EE), ProductBean::getProductId));
		assertEquals("[PR1]", ids(products.findProductByVenueId(app, "V1", EE), ProductBean::getProductId));
		assertEquals("[PR2, PR3]", ids(products.findProductByVenueId(app, "V2", EE), ProductBean::getProductId));
		// This call returns the companies with products in V2: C4 has none and drops out.
		assertEquals("[C2, C5]", ids(products.FiltrateProductByfindCompany(app, new String[] { "V2" }, null, false, false, EE), CompanyProfileBean::getCompanyProfileId));
	}

	@Test
	public void venueFiltersOverManyStandsListEachCompanyOnce() throws Exception {
		importDataFile();
		// 502 more stands in V1 (503 with A1): C6 holds N000 and N400, C7 holds N501.
		StringBuilder stands = new StringBuilder("[");
		for (int i = 0; i < 502; i++) {
			// %1$03d pads the index to three digits, so i = 7 gives StandId and StandRef N007 on
			// floor plan F1.
			stands.append(i > 0 ? "," : "").append(String.format("{'StandId':'N%1$03d','FloorPlanId':'F1','StandRef':'N%1$03d','IsDeleted':0}", i));
		}
		insert(new StandDao(), StandBean.class, stands + "]");
		insert(new CompanyProfileDao(), CompanyProfileBean.class, "[" + company("C6", "[\"N000\",\"N400\"]", "52-72") + "," + company("C7", "[\"N501\"]", "52-72") + "]");
		insert(new ProductDao(), ProductBean.class, "[{'ProductId':'PR6','EventEditionId':'EXPO-52','CompanyProfileId':'C6','IsDeleted':0,'IsPublished':1},"
				+ "{'ProductId':'PR7','EventEditionId':'EXPO-52','CompanyProfileId':'C7','IsDeleted':0,'IsPublished':1}]");

		CompanyProfileDao companies = new CompanyProfileDao();
		// C6 holds two of V1's stands yet must appear once; ids keeps duplicates, so a doubled row
		// would show as C6 twice.
		assertEquals("[C1, C6, C7]", ids(companies.findCompanyVenueId(app, "V1", EE), CompanyBean::getCompanyProfileId));
		assertEquals("[C1, C6, C7]", ids(companies.findCompanysearchCompanyProfiles(app, new String[] { "V1" }, null, false, false, EE), CompanyBean::getCompanyProfileId));
		assertEquals("[PR1, PR6, PR7]", ids(new ProductDao().searchProduct(app, new String[] { "V1" }, null, false, false, EE), ProductBean::getProductId));
		// With N500 and N501 gone, V1's 501 stands fill one batch exactly.
		insert(new StandDao(), StandBean.class, "[{'StandId':'N500','FloorPlanId':'F1','StandRef':'N500','IsDeleted':1},{'StandId':'N501','FloorPlanId':'F1','StandRef':'N501','IsDeleted':1}]");
		// C7's only stand is now deleted, so it drops out, while C6 still counts through N000 and
		// N400.
		assertEquals("[C1, C6]", ids(companies.findCompanysearchCompanyProfiles(app, new String[] { "V1" }, null, false, false, EE), CompanyBean::getCompanyProfileId));
	}

	@Test
	public void filtersOnAParentCategoryTakeInItsSubCategories() throws Exception {
		importDataFile();
		// M9 is a subcategory of 52-71 through ParentyId, and C4 and PR3 sit only in M9, so they
		// count only if a filter on the parent widens to its children.
		insert(new CategoryDao(), CategoryBean.class, "[{'CategoryId':'M9','ParentyId':'52-71','Name':'{}','IsDeleted':0}]");
		insert(new CompanyProfileDao(), CompanyProfileBean.class, "[" + company("C4", "[\"A4\"]", "M9") + "]");
		insert(new ProductDao(), ProductBean.class, "[{'ProductId':'PR3','EventEditionId':'EXPO-52','CompanyProfileId':'C1','CategoryIds':'M9','IsDeleted':0,'IsPublished':1}]");

		String[] parent = { "52-71" };
		assertEquals("[C1, C4]", ids(new CompanyProfileDao().findCompanysearchCompanyProfiles(app, null, parent, false, false, EE), CompanyBean::getCompanyProfileId));
		assertEquals("[PR3]", ids(new ProductDao().searchProduct(app, null, parent, false, false, EE), ProductBean::getProductId));
	}

	@Test
	public void nullTextStaysNullAndAFailedUpdateEndsItsTransaction() throws Exception {
		importDataFile();
		StandBean stand = new StandDao().findStandRef(app, "B2").get(0);
		// The same bean goes through two write paths with a null company id.
		stand.setCompanyProfileId(null);
		SQLiteHelper helper = SQLiteHelper.getInstanceUpsert(app);
		// The helper's upDate is expected to leave the column as it was for a null field, so B2
		// still reads C2; the DAO upsert below does write the null.
		helper.upDate(Collections.singletonList(stand), StandBean.class, "StandId = ?", new String[] { "ST3" });
		assertEquals("C2", new StandDao().findStandRef(app, "B2").get(0).getCompanyProfileId());
		new StandDao().upsert(app, Collections.singletonList(stand));
		assertNull(new StandDao().findStandRef(app, "B2").get(0).getCompanyProfileId());

		// Moving row ST3's values to the id ST2, which already exists, must raise a constraint
		// error, and afterwards no transaction may be left open on the database.
		stand.setStandId("ST2");
		try {
			helper.upDate(Collections.singletonList(stand), StandBean.class, "StandId = ?", new String[] { "ST3" });
			fail("two stands with one id");
		} catch (SQLiteConstraintException expected) {
		}
		assertFalse(SQLiteHelper.getInstanceQuerry(app).getWritableDatabase().inTransaction());
	}

	@Test
	public void companiesWithTheSameSpecialSortKeyCompareEqualInBothLanguages() {
		for (String language : new String[] { "zh", "en" }) {
			// Each language is set before a new comparator is built from the application context.
			RuntimeEnvironment.setQualifiers(language);
			PinyinComparator comparator = new PinyinComparator(app);
			for (String key : new String[] { "#", "@" }) {
				CompanyBean a = new CompanyBean();
				CompanyBean b = new CompanyBean();
				a.setSortLetterscn(key);
				a.setSortLettersen(key);
				b.setSortLetterscn(key);
				b.setSortLettersen(key);
				// a and b hold the same keys, so a deterministic comparator returns the same value
				// both ways, and the check passes only when that value is 0. A comparator that
				// returned -1 whenever the first key is # would give -1 and -1 and fail.
				assertEquals(language + " " + key, -Integer.signum(comparator.compare(b, a)), Integer.signum(comparator.compare(a, b)));
			}
		}
	}

	@Test
	public void itemDialogTellsWhichRowWasTapped() {
		List<Integer> taps = new ArrayList<Integer>();
		// Records the what field of each message the dialog sends.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				taps.add(msg.what);
			}
		};
		// As the inbox's long press builds it, with a second row.
		ItemListViewDialog dialog = new ItemListViewDialog(Robolectric.setupActivity(MeMessageActivity.class), R.style.testDialog, new ArrayList<String>(Arrays.asList("a", "b")), "{\"EN\":\"Row\"}", handler);
		ListView rows = (ListView) dialog.findViewById(R.id.seek_case_list);
		// Clicks row 1; the dialog is expected to send a message whose what is the row position.
		rows.performItemClick(null, 1, 1);
		// The handler is bound to the main looper, so the posted message only arrives once that
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1]", taps.toString());
	}

	@Test
	public void screensEndTheirWorkerThreadsWhenDestroyed() throws Exception {
		// Threads alive before the screens start, so that only new threads are treated as workers.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// MeCollectionActivity's tabs are AbsFragments; MeMessageActivity is a BaseActivity.
		ActivityController<?> fragments = Robolectric.buildActivity(MeCollectionActivity.class).setup();
		ActivityController<?> activity = Robolectric.buildActivity(MeMessageActivity.class).setup();
		Set<Thread> workers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Workers are recognised by a thread name equal to AbsBaseActivity's class name.
			if (!before.contains(thread) && thread.getName().equals(AbsBaseActivity.class.getName())) {
				workers.add(thread);
			}
		}
		// At least two new workers must exist between the two screens.
		assertTrue(workers.size() >= 2);
		fragments.destroy();
		activity.destroy();
		for (Thread worker : workers) {
			// Each worker gets up to 5 s to end after destroy before the alive check fails.
			worker.join(5000);
			assertFalse(worker.getName(), worker.isAlive());
		}
	}

	@Test
	public void productResultsListKeepsTheThemesListStyle() {
		// Inflated with an activity context so that the theme's list style applies to seek_list.
		View layout = LayoutInflater.from(Robolectric.setupActivity(MeMessageActivity.class)).inflate(R.layout.product_seek_list, null);
		assertNotNull(((ListView) layout.findViewById(R.id.seek_list)).getDivider());
	}

	@Test
	public void favouritingASessionKeepsItsTypeAndDays() throws Exception {
		importDataFile();
		SessionDao sessionDao = new SessionDao();
		SessionBean session = sessionDao.querrySessionID(app, "S2", EE).get(0);
		session.setIsCollect(1);
		List<SessionBean> objs = new ArrayList<SessionBean>();
		objs.add(session);
		// Upserts the full queried bean back with only IsCollect changed.
		sessionDao.upsert(app, objs);

		List<SessionBean> collected = sessionDao.querry(app, "IsCollect = ? and EventEditionId = ?", new String[] { "1", EE }, null);
		// The collected row must keep its session type 2 and still show up on the second day.
		assertEquals(2, collected.get(0).getSessionTypeId());
		assertEquals("[S2]", sessions(sessionDao.querrySessionByDate(app, EE, "2024-05-02")));
	}

	/** Reads the data file and imports it through the twelve DAOs, as UpdateService does. */
	private void importDataFile() throws Exception {
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource as one token.
		String txt = new Scanner(getClass().getResourceAsStream("/common-data.json"), "UTF-8").useDelimiter("\\A").next();
		AppBean appBean = JacksonObjectMapper.getInstance().readValue(txt, AppBean.class);
		new CategoryDao().upsert(app, appBean.getApp_Category());
		new CompanyProfileDao().upsert(app, appBean.getApp_CompanyProfile());
		new EventDao().upsert(app, appBean.getApp_Event());
		new EventEditionDao().upsert(app, appBean.getApp_EventEdition());
		new FloorPlanDao().upsert(app, appBean.getApp_FloorPlan());
		new PersonDao().upsert(app, appBean.getApp_Person());
		new ProductDao().upsert(app, appBean.getApp_Product());
		new SessionDao().upsert(app, appBean.getApp_Session());
		new SessionTypeDao().upsert(app, appBean.getApp_SessionType());
		new StandDao().upsert(app, appBean.getApp_Stand());
		new VenueDao().upsert(app, appBean.getApp_Venue());
		new AdvertisementDao().upsert(app, appBean.getApp_Advertisement());
	}

	/** Rows given as JSON (single quotes allowed), upserted through the table's DAO as the data update does. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void insert(BaseDbDao dao, Class<?> bean, String rows) throws Exception {
		// copy() leaves the shared mapper untouched, while this one accepts the single-quoted JSON
		// the tests use.
		ObjectMapper json = JacksonObjectMapper.getInstance().copy().configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		// The raw List lets one helper feed any DAO; the bean class picks the element type Jackson
		// builds.
		dao.upsert(app, (List) json.readValue(rows, json.getTypeFactory().constructCollectionType(List.class, bean)));
	}

	private static String company(String id, String standRef, String categories) {
		// Builds one company row: Name is JSON text escaped inside the single-quoted value,
		// StandRef is a JSON array of refs such as ["B3"], and categories becomes the
		// CompanyCategoryIds value.
		return "{'CompanyProfileId':'" + id + "','EventEditionId':'EXPO-52','Name':'{\"EN\":\"" + id + "\"}','StandRef':'" + standRef
				+ "','CompanyCategoryIds':'" + categories + "','IsPublished':1,'IsDeleted':0}";
	}

	/** The ids, sorted: a row listed twice shows twice. */
	private static <T> String ids(List<T> list, Function<T, String> id) {
		List<String> ids = new ArrayList<String>();
		for (T row : list) {
			ids.add(id.apply(row));
		}
		Collections.sort(ids);
		return ids.toString();
	}

	/**
	 * Keeps the DAO's order, unlike ids and sessions, so sort order can be checked; with letters
	 * set, each id is followed by its English and Chinese sort letters.
	 */
	private static String companies(List<CompanyBean> list, boolean letters) {
		List<String> ids = new ArrayList<String>();
		for (CompanyBean c : list) {
			ids.add(c.getCompanyProfileId() + (letters ? " " + c.getSortLettersen() + " " + c.getSortLetterscn() : ""));
		}
		return ids.toString();
	}

	/**
	 * Sorted, so only membership is checked.
	 */
	private static String sessions(List<SessionBean> list) {
		List<String> ids = new ArrayList<String>();
		for (SessionBean s : list) {
			ids.add(s.getSessionId());
		}
		Collections.sort(ids);
		return ids.toString();
	}
}
