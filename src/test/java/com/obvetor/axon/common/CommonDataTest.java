package com.obvetor.axon.common;

import static com.obvetor.axon.JobsTestSupport.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.DbConfig;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.AppBean;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.bean.ItemNumBean;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.bean.VenueBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {
	private static final String EE = Versions.EVENTEDITIONID[0];

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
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
		assertEquals(16, DbConfig.DB_ENTITIES.size());
		for (Class<?> bean : DbConfig.DB_ENTITIES) {
			assertTrue(bean.getSimpleName(), tables.contains(bean.getSimpleName()));
		}
	}

	@Test
	public void importedDataFileIsReadBackByTheScreensQueries() throws Exception {
		importDataFile();

		List<CompanyBean> companies = new CompanyProfileDao().findCompany(app, EE);
		Collections.sort(companies, new PinyinComparator(app));
		assertEquals("[C1 A B, C2 Z A]", companies(companies, true));
		assertEquals("[C2]", companies(new CompanyProfileDao().findCompanyVenueId(app, "V2", EE), false));
		assertEquals("[C1]", companies(new CompanyProfileDao().findCompanyCategoryId(app, "52-71", EE), false));
		assertEquals("[C1]", companies(new CompanyProfileDao().findCompanyVip(app, EE), false));

		List<ProductBean> products = new ProductDao().searchProductByfindCompany(app, "52-61", EE);
		assertEquals(2, products.size());
		assertEquals("PR1", products.get(0).getProductId());
		products = new ProductDao().findProductCompanyProfileId(app, "C2", EE);
		assertEquals("PR2", products.get(0).getProductId());
		assertEquals("{\"CN\":\"阿尔法\",\"EN\":\"Zeta Tools\"}", products.get(0).getCompany());

		SessionDao sessionDao = new SessionDao();
		assertEquals("[S1, S2]", sessions(sessionDao.querrySessionByDate(app, EE, "2024-05-01")));
		assertEquals("[S2]", sessions(sessionDao.querrySessionByDate(app, EE, "2024-05-02")));
		List<ItemNumBean> dates = sessionDao.querryDateAll(app, EE);
		assertEquals("2024-05-01,2024-05-02", dates.get(1).getDates());
		List<ItemNumBean> types = sessionDao.groupSessionsByType(app, EE);
		assertEquals("all 2, {\"EN\":\"Forum\"} 1, {\"EN\":\"Talk\"} 1", types.get(0).getItem() + " " + types.get(0).getNum()
				+ ", " + types.get(1).getItem() + " " + types.get(1).getNum() + ", " + types.get(2).getItem() + " " + types.get(2).getNum());
		assertEquals("[S2]", sessions(sessionDao.querrySessionsByType(app, EE, types.get(2).getItem())));
		assertEquals("[S2]", sessions(sessionDao.querrySessionType(app, "2", EE)));
		assertEquals("[S2]", sessions(sessionDao.querrySessionPerson(app, "P1", EE)));
		assertEquals("[S1, S2]", sessions(sessionDao.querrySessionPerson(app, "P11", EE)));

		List<StandBean> stands = new StandDao().findStandRef(app, "B2");
		assertEquals("F2", stands.get(0).getFloorPlanId());
		assertEquals(2, new StandDao().findLikeStandRef(app, "B").size());
		List<VenueBean> venues = new VenueDao().findAll(app, EE);
		assertEquals("V2", venues.get(0).getVenueId());

		List<AdvertisementBean> ads = new AdvertisementDao().querryAdvertisement(app, "2", EE);
		assertEquals("ses S1", ads.get(0).getType() + " " + ads.get(0).getObjectId());
		List<PersonBean> persons = new PersonDao().querryPerson(app, EE);
		assertEquals(2, persons.size());
		assertEquals("P1", new PersonDao().querryPersonContribustors(app, "P1").get(0).getPersonId());
	}

	@Test
	public void favouritingASessionKeepsItsTypeAndDays() throws Exception {
		importDataFile();
		SessionDao sessionDao = new SessionDao();
		SessionBean session = sessionDao.querrySessionID(app, "S2", EE).get(0);
		session.setIsCollect(1);
		List<SessionBean> objs = new ArrayList<SessionBean>();
		objs.add(session);
		sessionDao.upsert(app, objs);

		List<SessionBean> collected = sessionDao.querry(app, "IsCollect = ? and EventEditionId = ?", new String[] { "1", EE }, null);
		assertEquals(2, collected.get(0).getSessionTypeId());
		assertEquals("[S2]", sessions(sessionDao.querrySessionByDate(app, EE, "2024-05-02")));
	}

	/** Reads the data file and imports it through the twelve DAOs, as UpdateService does. */
	private void importDataFile() throws Exception {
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

	private static String companies(List<CompanyBean> list, boolean letters) {
		List<String> ids = new ArrayList<String>();
		for (CompanyBean c : list) {
			ids.add(c.getCompanyProfileId() + (letters ? " " + c.getSortLettersen() + " " + c.getSortLetterscn() : ""));
		}
		return ids.toString();
	}

	private static String sessions(List<SessionBean> list) {
		List<String> ids = new ArrayList<String>();
		for (SessionBean s : list) {
			ids.add(s.getSessionId());
		}
		Collections.sort(ids);
		return ids.toString();
	}
}
