/*
 * Shows the exhibiting companies of the current event edition, with tabs for venues, categories
 * and a VIP toggle, plus a search screen and a filter screen. Database queries run in
 * BackgroundHandler, on the looper returned by getWorkLooper. Their rows go to UIHandler, which
 * refills the shared list, sorts it with PinyinComparator and notifies ExhibitHomeAdapter. The
 * click handlers and both handlers share list, venueBeans, requestCompanyProfile,
 * requestCompanyProfileVip, isShowDia and loadVip. setstate switches the visible panel and the
 * highlighted tab, and InitUI must run before InitData because InitData attaches adapters to views
 * that InitUI looks up.
 */
package com.obvetor.axon.module.exhibit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.application.ResultCode;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.bean.ExhibitBean;
import com.obvetor.axon.common.bean.FiltrateBean;
import com.obvetor.axon.common.bean.VenueBean;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.VenueDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.mflistview.CharacterParser;
import com.obvetor.axon.common.widget.mflistview.PinyinComparator;
import com.obvetor.axon.common.widget.mflistview.SideBar;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExhibitActivity extends AbsBaseActivity {

	/**
	 * isShowDia is true while the venue or category panel is open, and onKeyDown uses it to send
	 * Back to the home list. loadVip is true while the VIP view is shown, and the VIP tab reads it
	 * to decide whether to show VIP rows or restore the normal rows.
	 */
	private boolean isShowDia, loadVip = false;

	private RelativeLayout exhibitLayout, categoryLayout, filtrateLayout,
			categor;
	private ImageView exhititLins, category_lins, vip_lins, iv;
	private TextView dialog;
	private SlidingDrawer sd;
	private ListView exhibitList, exhibitHomeList, categoryCatalogList,
			categoryList;
	private SideBar sideBar;// 右边A-Z字母栏
	private FrameLayout exhibitHome;

	private ExhibitBean exhibitBean;

	private List<VenueBean> venueBeans;

	/**
	 * Backing list of ExhibitHomeAdapter. It is only cleared and refilled, never reassigned, so
	 * the adapter keeps seeing the same object.
	 */
	private List<CompanyBean> list;

	/**
	 * requestCompanyProfile holds the rows of the latest company query of any kind.
	 * requestCompanyProfileVip is filled once by COMPANY_PROFILE_VIP, and the VIP tab reuses it
	 * after that without querying again.
	 */
	private List<CompanyBean> requestCompanyProfile, requestCompanyProfileVip;

	private ExhibitFragmentAdapter exhibitFragmentAdapter;

	private ExhibitHomeAdapter adapter;

	private CategoryListAdapter categoryadapter;

	private PinyinComparator pinyinComparator;

	private RelativeLayout seekBut;
	private TextView seekMessage;
	private Button filtrateBtn;
	/**
	 * Holds two entries that both resolve color_2. setstate reads index 1 as the color of the
	 * selected tab's name, with black when the theme does not define it.
	 */
	private TypedArray typedArray;

	private UIHandler mUIHanler;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exhibit_activity);
		typedArray = obtainStyledAttributes(new int[] { R.attr.color_2,
				R.attr.color_2 });
		// Order matters: InitData calls setAdapter on exhibitList and exhibitHomeList, which are
		// only assigned in InitUI.
		InitUI();
		InitData();
	}

	/**
	 * Bound to the looper from getWorkLooper, so its handleMessage runs on that looper's thread
	 * rather than inside the click callbacks that queue the work.
	 */
	private BackgroundHandler mBackgroundHandler;

	// 初始化data数据
	private void InitData() {
		exhibitBean = new ExhibitBean();

		// 实例化汉字转拼音类
		CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator(this);
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no entry starts with the touched letter, and
				// the list then stays where it is.
				if (position != -1) {
					exhibitHomeList.setSelection(position);
				}
			}
		});

		venueBeans = new ArrayList<VenueBean>();
		exhibitFragmentAdapter = new ExhibitFragmentAdapter(this, venueBeans);// 场馆ListView信息
		exhibitList.setAdapter(exhibitFragmentAdapter);

		list = new ArrayList<CompanyBean>();
		adapter = new ExhibitHomeAdapter(this, list);// 主页ListView信息
		exhibitHomeList.setAdapter(adapter);

		Collections.sort(list, pinyinComparator);

		// mUIHanler is assigned before either message is queued, because every background case
		// posts its result to it.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		showProgressDialog(getResources().getString(R.string.loading));
		// Both queries go to the same looper and run one after the other, companies first.
		// COMPANY_PROFILE_UI closes the progress dialog shown above.
		mBackgroundHandler.sendEmptyMessageDelayed(
				BackgroundHandler.COMPANY_PROFILE, 100);
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Venue, 100);

	}

	/**
	 * Reads every venue of the current edition, keyed by ResHelper.SharedEVENTEDITIONIN().
	 * BackgroundHandler calls it in the Venue case.
	 */
	public List<VenueBean> RequestVenue() {
		VenueDao venueDao = new VenueDao();
		List<VenueBean> list_cpb = venueDao.findAll(this,
				ResHelper.SharedEVENTEDITIONIN());
		return list_cpb;
	}

	// 初始化UI组件
	private void InitUI() {
		this.Init(this);// 配置基本组件信息
		this.setTitleText(this.getResources().getString(R.string.exhibitor));
		this.setLeftVisiable(true);
		this.setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ExhibitActivity.this.finish();
			}
		});

		exhibitLayout = (RelativeLayout) findViewById(R.id.exhibit_layout);
		categoryLayout = (RelativeLayout) findViewById(R.id.category_layout);
		filtrateLayout = (RelativeLayout) findViewById(R.id.filtrate_layout);

		exhititLins = (ImageView) findViewById(R.id.exhibit_lins);
		category_lins = (ImageView) findViewById(R.id.category_lins);
		vip_lins = (ImageView) findViewById(R.id.vip_lins);

		sd = (SlidingDrawer) findViewById(R.id.drawer1);
		iv = (ImageView) findViewById(R.id.myImage);

		seekBut = (RelativeLayout) findViewById(R.id.seek_but);// 搜索按钮

		exhibitList = (ListView) findViewById(R.id.exhibit_list);// 场馆列表
		exhibitHome = (FrameLayout) findViewById(R.id.exhibit_home);// 首页
		categor = (RelativeLayout) this.findViewById(R.id.category);
		exhibitHomeList = (ListView) findViewById(R.id.exhibit_home_list);// 首页ListView
		categoryList = (ListView) findViewById(R.id.category_list);
		categoryCatalogList = (ListView) findViewById(R.id.category_catalog_list);
		seekMessage = (TextView) findViewById(R.id.seek_message_text);

		filtrateBtn = (Button) findViewById(R.id.filtragte_btn);

		// Backgrounds and underline images are looked up by resource name through ResHelper. As
		// setstate shows, xian_p marks the selected tab and xian_n the others.
		int resid = ResHelper.resid(this, "button");
		seekBut.setBackgroundResource(resid);

		exhibitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setstate(1);
			}
		});
		// Category roots are read from the database on the first tap only and kept in rootCategories.
		// Later taps only switch the tab.
		categoryLayout.setOnClickListener(new View.OnClickListener() {
			private List<CategoryBean> rootCategories;

			@Override
			public void onClick(View v) {
				setstate(2);
				if (rootCategories == null) {
					CategoryDao categoryDao = new CategoryDao();
					rootCategories = categoryDao.getCategoryRoot(
							ExhibitActivity.this, "EXHIBITORROOT");
					CategoryBean categoryBean0 = new CategoryBean();
					categoryBean0.setName(getResources().getString(
							R.string.total));
					// The localized "total" entry goes in at index 0, so row 0 of categoryList
					// means all companies. categoryListOnItemClickListener acts only on that row.
					rootCategories.add(0, categoryBean0);

					// CategoryItem reads its beans through categoryadapter.getCategoryBeans(), so
					// it depends on this adapter, which exists only after the first tap on the
					// category tab.
					categoryadapter = new CategoryListAdapter(
							ExhibitActivity.this, rootCategories,
							categoryCatalogList, sd, ExhibitActivity.this);

					categoryList.setAdapter(categoryadapter);
				}
			}
		});
		filtrateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The VIP tab toggles. The first tap shows VIP rows, from requestCompanyProfileVip
				// when they are cached and through COMPANY_PROFILE_VIP otherwise. The next tap
				// returns to state 0 with requestCompanyProfile. Later VIP taps reuse the cache
				// without querying.
				if (loadVip == false) {
					setstate(3);
					loadVip = true;
					if (list.size() > 0) {
						list.clear();
					}
					if (requestCompanyProfileVip != null
							&& requestCompanyProfileVip.size() > 0) {
						list.addAll(requestCompanyProfileVip);
						Collections.sort(list, pinyinComparator);
						mUIHanler.sendEmptyMessage(UIHandler.COMPANY_PROFILE_UI);
					} else {
						showProgressDialog(getResources().getString(
								R.string.loading));
						mBackgroundHandler
								.sendEmptyMessageDelayed(
										BackgroundHandler.COMPANY_PROFILE_VIP,
										100);
					}
				} else {
					setstate(0);
					loadVip = false;
					if (list.size() > 0) {
						list.clear();
					}
					// Toggling off restores requestCompanyProfile, which holds whatever the most
					// recent background query stored, not necessarily the full list. The list is
					// told even when that is empty, as it was emptied above.
					if (requestCompanyProfile != null
							&& requestCompanyProfile.size() > 0) {
						list.addAll(requestCompanyProfile);
						Collections.sort(list, pinyinComparator);
					}
					mUIHanler.sendEmptyMessage(UIHandler.COMPANY_PROFILE_UI);
				}

			}
		});
		// Opens SeekActivity without waiting for a result, so the list here stays unchanged.
		seekBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExhibitActivity.this,
						SeekActivity.class));
			}
		});

		exhibitHomeList.setDividerHeight(1);
		exhibitHomeList.setSelector(android.R.color.transparent);// 设置划过ListView的Item时没有背景。

		exhititLins.setImageResource(ResHelper.resid(this, "xian_n"));
		category_lins.setImageResource(ResHelper.resid(this, "xian_n"));
		vip_lins.setImageResource(ResHelper.resid(this, "xian_n"));

		exhibitList.setOnItemClickListener(new ExhibitOnItemClickListener());// 场馆列表点击时触发事件

		exhibitHomeList
				.setOnItemClickListener(new exhibitHomeOnItemClickListener());// 点击主页中的listView展商触发事件

		categoryList.setOnItemClickListener(new categoryListOnItemClickListener());// 点击CategoryListAdapter触发事件

		categoryCatalogList
				.setOnItemClickListener(new categoryCatalogOnItemClickListener());// 点击CategoryCatalogListAdapter触发事件

		filtrateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the same root code, "EXHIBITORROOT", that the category tab loads.
				// onActivityResult handles the answer under RequestCode.CompanyProfile_Filtrate.
				intent = new Intent(ExhibitActivity.this, FiltrateActivity.class);
				intent.putExtra("code", "EXHIBITORROOT");
				startActivityForResult(intent, RequestCode.CompanyProfile_Filtrate);
			}
		});

	}

	/**
	 * 按所选类型加载展商列表
	 */
	public void CategoryItem(int postionCode) {

		// Closes the category panel, then gathers category ids from the adapter's current beans
		// and hands them to Category_COMPANY_PROFILE on the worker. For example, with beans
		// [total, A, B], position 0 collects the children of A and then of B, and position 2
		// collects only the children of B.
		isShowDia = false;
		exhibitLayout.setEnabled(true);
		categoryLayout.setEnabled(true);
		filtrateLayout.setEnabled(true);

		// postionCode indexes this list directly.
		List<CategoryBean> categoryBeans = categoryadapter.getCategoryBeans();
		ArrayList<String> strings = new ArrayList<String>();

		exhibitHome.setVisibility(View.VISIBLE);
		exhibitList.setVisibility(View.GONE);
		categor.setVisibility(View.GONE);
		// The old rows go now. The rows of the chosen categories replace them in
		// COMPANY_PROFILE_UI.
		list.clear();

		if (postionCode == 0) {

			CategoryBean categoryBean = categoryBeans.get(postionCode);
			CategoryDao categoryDao = new CategoryDao();
			// The loop below starts at index 1 and never reads bean 0. Bean 0's own id is used
			// only when the adapter holds that single bean.
			if (categoryBeans.size() == 1) {
				strings.add(categoryBean.getCategoryId());
			}
			for (int i = 1; i < categoryBeans.size(); i++) {
				List<String> childCategories = categoryDao.getChildCategories(
						ExhibitActivity.this, categoryBeans.get(i)
								.getCategoryId());
				strings.addAll(childCategories);
			}
			seekMessage.setText(LanguageHelper.ShowLanguageText(
					ExhibitActivity.this, categoryBean.getName()));

			// The worker closes the progress dialog after its query, and COMPANY_PROFILE_UI closes
			// it again.
			Message message = new Message();
			showProgressDialog(getResources().getString(R.string.loading));
			message.what = BackgroundHandler.Category_COMPANY_PROFILE;
			message.obj = strings;
			mBackgroundHandler.sendMessage(message);
			return;
		}

		CategoryBean categoryBean = categoryBeans.get(postionCode);
		CategoryDao categoryDao = new CategoryDao();
		List<String> childCategories = categoryDao.getChildCategories(
				ExhibitActivity.this, categoryBean.getCategoryId());

		strings.addAll(childCategories);

		seekMessage.setText(LanguageHelper.ShowLanguageText(
				ExhibitActivity.this, categoryBean.getName()));

		Message message = new Message();
		showProgressDialog(getResources().getString(R.string.loading));
		message.what = BackgroundHandler.Category_COMPANY_PROFILE;
		message.obj = strings;
		mBackgroundHandler.sendMessage(message);

	}

	/**
	 * Each branch sets the visible panel, the underline images and the tab name colors together.
	 * States 1 and 2 disable their own tab so a second tap does nothing, set isShowDia and clear
	 * loadVip. State 3 keeps the VIP tab enabled so it can toggle back and leaves loadVip to the
	 * caller. State 0 touches neither flag, and any other value changes nothing.
	 */
	private void setstate(int state) {
		/** 1 场馆 2类型 3vip 0首页 */
		if (state == 1) {
			isShowDia = true;
			loadVip = false;
			exhibitLayout.setEnabled(false);
			categoryLayout.setEnabled(true);
			filtrateLayout.setEnabled(true);

			exhibitHome.setVisibility(View.GONE);
			exhibitList.setVisibility(View.VISIBLE);
			categor.setVisibility(View.GONE);

			exhititLins.setImageResource(ResHelper.resid(this, "xian_p"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			vip_lins.setImageResource(ResHelper.resid(this, "xian_n"));

			TextView exhibitNAME = (TextView) findViewById(R.id.tab_exhibit_name);
			exhibitNAME.setTextColor(typedArray.getColor(1, Color.BLACK));

			TextView category = (TextView) findViewById(R.id.tab_category_name);
			category.setTextColor(getResources().getColor(R.color.black));

			TextView vip = (TextView) findViewById(R.id.tab_vip_name);
			vip.setTextColor(getResources().getColor(R.color.black));

		} else if (state == 2) {
			isShowDia = true;
			loadVip = false;
			exhibitLayout.setEnabled(true);
			categoryLayout.setEnabled(false);
			filtrateLayout.setEnabled(true);
			exhibitHome.setVisibility(View.GONE);
			exhibitList.setVisibility(View.GONE);
			categor.setVisibility(View.VISIBLE);
			// The sliding drawer starts hidden whenever the category panel opens, and only the
			// root category list shows.
			sd.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);

			exhititLins.setImageResource(ResHelper.resid(this, "xian_n"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_p"));
			vip_lins.setImageResource(ResHelper.resid(this, "xian_n"));

			TextView exhibitNAME = (TextView) findViewById(R.id.tab_exhibit_name);
			exhibitNAME.setTextColor(getResources().getColor(R.color.black));

			TextView category = (TextView) findViewById(R.id.tab_category_name);
			category.setTextColor(typedArray.getColor(1, Color.BLACK));

			TextView vip = (TextView) findViewById(R.id.tab_vip_name);
			vip.setTextColor(getResources().getColor(R.color.black));

		} else if (state == 3) {
			isShowDia = false;
			exhibitLayout.setEnabled(true);
			categoryLayout.setEnabled(true);
			filtrateLayout.setEnabled(true);

			exhibitHome.setVisibility(View.VISIBLE);
			exhibitList.setVisibility(View.GONE);
			categor.setVisibility(View.GONE);

			exhititLins.setImageResource(ResHelper.resid(this, "xian_n"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			vip_lins.setImageResource(ResHelper.resid(this, "xian_p"));

			TextView exhibitNAME = (TextView) findViewById(R.id.tab_exhibit_name);
			exhibitNAME.setTextColor(getResources().getColor(R.color.black));

			TextView category = (TextView) findViewById(R.id.tab_category_name);
			category.setTextColor(getResources().getColor(R.color.black));

			TextView vip = (TextView) findViewById(R.id.tab_vip_name);
			vip.setTextColor(typedArray.getColor(1, Color.BLACK));
		} else if (state == 0) {

			exhibitLayout.setEnabled(true);
			categoryLayout.setEnabled(true);
			filtrateLayout.setEnabled(true);
			exhibitHome.setVisibility(View.VISIBLE);
			exhibitList.setVisibility(View.GONE);
			categor.setVisibility(View.GONE);

			exhititLins.setImageResource(ResHelper.resid(this, "xian_n"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			vip_lins.setImageResource(ResHelper.resid(this, "xian_n"));

			TextView exhibitNAME = (TextView) findViewById(R.id.tab_exhibit_name);
			exhibitNAME.setTextColor(getResources().getColor(R.color.black));

			TextView category = (TextView) findViewById(R.id.tab_category_name);
			category.setTextColor(getResources().getColor(R.color.black));

			TextView vip = (TextView) findViewById(R.id.tab_vip_name);
			vip.setTextColor(getResources().getColor(R.color.black));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a panel is open, Back returns to the home list. super is skipped, so this press
		// does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowDia) {
			setstate(0);
			isShowDia = false;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs each query for the current edition and posts the rows to mUIHanler. Only the Venue case
	 * posts VENUE_UI; the others post COMPANY_PROFILE_UI. msg.obj carries a VenueBean for
	 * COMPANY_PROFILEVenue, an ArrayList of ids for Category_COMPANY_PROFILE and a FiltrateBean
	 * for FILTRATE. These codes share values with UIHandler's codes, but the two handlers receive
	 * separate messages.
	 */
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int COMPANY_PROFILE = 1;
		public static final int Venue = 2;
		public static final int COMPANY_PROFILEVenue = 3;
		public static final int Category_COMPANY_PROFILE = 4;
		public static final int FILTRATE = 5;
		public static final int COMPANY_PROFILE_VIP = 6;
		/**
		 * Used by the full, venue-total and VIP cases. The category and filter cases declare a
		 * local of the same name that hides it.
		 */
		private CompanyProfileDao profileDao;

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE: {
				profileDao = new CompanyProfileDao();// 展商
				requestCompanyProfile = profileDao.findCompany(
						ExhibitActivity.this, ResHelper.SharedEVENTEDITIONIN());

				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI,
						requestCompanyProfile).sendToTarget();

				break;
			}
			case Venue: // 场馆
			{

				List<VenueBean> requestVenue = RequestVenue();

				// exhibitBean gets the query result without the "total" entry, which is added only
				// to venueBeans, in VENUE_UI.
				exhibitBean.setVenueBean(requestVenue);

				mUIHanler.obtainMessage(UIHandler.VENUE_UI, requestVenue).sendToTarget();
				break;
			}
			case COMPANY_PROFILEVenue: {
				VenueBean venueBean = (VenueBean) msg.obj;
				CompanyProfileDao companyProfileDao = new CompanyProfileDao();
				// A venue whose name equals the "total" string loads every company, and any other
				// venue is queried by its venue id.
				if (venueBean.getName().equals(
						getResources().getString(R.string.total))) {
					profileDao = new CompanyProfileDao();
					requestCompanyProfile = profileDao.findCompany(
							ExhibitActivity.this,
							ResHelper.SharedEVENTEDITIONIN());
				} else {
					requestCompanyProfile = companyProfileDao.findCompanyVenueId(
							ExhibitActivity.this, venueBean.getVenueId(),
							ResHelper.SharedEVENTEDITIONIN());

				}

				dismissDialog();
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI,
						requestCompanyProfile).sendToTarget();

				break;
			}
			case Category_COMPANY_PROFILE: {

				// CategoryItem is the only sender of this code, and it always passes an ArrayList
				// of category id strings.
				ArrayList<String> categoryIds = (ArrayList<String>) msg.obj;

				CompanyProfileDao profileDao = new CompanyProfileDao();
				ArrayList<CompanyBean> arrayList = new ArrayList<CompanyBean>();
				// One query per id, appended in turn, so a company in two matching categories
				// appears twice until removeDuplicate runs. requestCompanyProfile keeps only the
				// last id's rows, and an empty id list posts an empty list.
				for (String categoryId : categoryIds) {
					requestCompanyProfile = profileDao
							.findCompanyCategoryId(ExhibitActivity.this,
									categoryId,
									ResHelper.SharedEVENTEDITIONIN());
					arrayList.addAll(requestCompanyProfile);
				}

				// Deduplicates arrayList in place and returns that same list.
				ArrayList<CompanyBean> removeDuplicate = removeDuplicate(arrayList);

				dismissDialog();
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI,
						removeDuplicate).sendToTarget();

				break;
			}
			case FILTRATE: {
				FiltrateBean filtrateBean = (FiltrateBean) msg.obj;
				CompanyProfileDao profileDao = new CompanyProfileDao();
				int isVip = filtrateBean.getIsVip();
				int isNew = filtrateBean.getIsNew();
				boolean Vip = false, news = false;
				// Any positive value turns a flag on, and zero or a negative value leaves it off.
				if (isVip > 0) {
					Vip = true;
				}
				if (isNew > 0) {
					news = true;
				}
				requestCompanyProfile = profileDao.findCompanysearchCompanyProfiles(
								ExhibitActivity.this,
								filtrateBean.getVenueId(),
								filtrateBean.getCategorymaps(), Vip, news,
								ResHelper.SharedEVENTEDITIONIN());
				// Removes repeated company profile ids from the query result in place.
				requestCompanyProfile = remove(requestCompanyProfile);

				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI,
						requestCompanyProfile).sendToTarget();
				break;
			}
			case COMPANY_PROFILE_VIP: {

				profileDao = new CompanyProfileDao();
				requestCompanyProfileVip = profileDao.findCompanyVip(
						ExhibitActivity.this, ResHelper.SharedEVENTEDITIONIN());

				// Set here as well as in the VIP tab's handler, so the flag is already true when
				// the rows arrive.
				loadVip = true;

				dismissDialog();
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI,
						requestCompanyProfileVip).sendToTarget();

				break;
			}

			default:
				break;
			}
		}

	}

	// 过滤重复数据
	public static List<CompanyBean> remove(List<CompanyBean> list) {
		// Keeps the first occurrence of each company profile id and preserves the order. The inner
		// loop runs from the end down to i+1, so a removal never shifts an index still to be
		// checked. For example, ids [a,b,a,c,b]: at i=0 index 2 goes, giving [a,b,c,b], and at i=1
		// index 3 goes, giving [a,b,c]. An empty or one-element list is returned untouched.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getCompanyProfileId()
						.equals(list.get(i).getCompanyProfileId())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	// 去除重复数据
	public static ArrayList<CompanyBean> removeDuplicate(
			ArrayList<CompanyBean> list) {
		// Same in-place, first-occurrence-wins algorithm as remove, typed for ArrayList. The
		// category case uses this one and the filter case uses remove.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getCompanyProfileId()
						.equals(list.get(i).getCompanyProfileId())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	// UI线程，处理名单信息
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		/**
		 * COMPANY_PROFILE_UI refills and sorts list when obj is present and always notifies the
		 * adapter. VENUE_UI appends venues.
		 */
		public static final int COMPANY_PROFILE_UI = 1;
		public static final int VENUE_UI = 2;

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {

			case COMPANY_PROFILE_UI: {
				// Closes whichever progress dialog the request that led here opened.
				dismissDialog();
				// A worker's rows take the list's place here, on the main thread, in the same turn
				// as the notice. The VIP toggle changes the list itself and sends no rows.
				if (message.obj != null) {
					list.clear();
					list.addAll((List<CompanyBean>) message.obj);
					// Every place that fills list sorts it with pinyinComparator afterwards, and
					// this is one of them.
					Collections.sort(list, pinyinComparator);
				}
				adapter.notifyDataSetChanged();
				break;

			}
			case VENUE_UI: {
				// The venues join the adapter's list here, on the main thread, in the same turn as
				// the notice.
				venueBeans.addAll((List<VenueBean>) message.obj);
				// The "total" row goes in at index 0 after the venues, so venue k from the query
				// shows at position k+1, and a tapped position indexes venueBeans directly.
				VenueBean totalVenue = new VenueBean();
				totalVenue.setName(LanguageHelper.ShowLanguageText(
						ExhibitActivity.this, getResources().getString(
								R.string.total)));
				venueBeans.add(0, totalVenue);
				exhibitFragmentAdapter.notifyDataSetChanged();// 场馆适配器通知更新每列数据
				break;
			}
			}
		}
	}

	// 场馆点击事件
	private class ExhibitOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Closes the venue panel, shows the home list captioned with the venue name, and queues
		 * COMPANY_PROFILEVenue for the tapped venue.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			isShowDia = false;
			exhibitLayout.setEnabled(true);
			categoryLayout.setEnabled(true);
			filtrateLayout.setEnabled(true);
			// Emptied now; the venue's rows take the list's place when they come back.
			list.clear();

			// Position 0 is the "total" entry added in VENUE_UI.
			VenueBean venueBean = venueBeans.get(position);
			Message message = new Message();
			message.obj = venueBean;
			showProgressDialog(getResources().getString(R.string.loading));
			message.what = BackgroundHandler.COMPANY_PROFILEVenue;
			mBackgroundHandler.sendMessage(message);

			seekMessage.setText(LanguageHelper.ShowLanguageText(
					ExhibitActivity.this, venueBean.getName()));
			exhibitHome.setVisibility(View.VISIBLE);
			exhibitList.setVisibility(View.GONE);
			categor.setVisibility(View.GONE);
		}
	}

	// 类型点击事件
	private class categoryListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Only row 0, the "total" entry, is handled here. Tapping it reloads all companies
			// after a 400 ms delay and clears the caption. Other rows do nothing in this listener.
			if (position == 0) {
				isShowDia = false;
				exhibitLayout.setEnabled(true);
				categoryLayout.setEnabled(true);
				filtrateLayout.setEnabled(true);
				exhibitHome.setVisibility(View.VISIBLE);
				exhibitList.setVisibility(View.GONE);
				categor.setVisibility(View.GONE);
				seekMessage.setText("");
				list.clear();
				showProgressDialog(getResources().getString(R.string.loading));
				mBackgroundHandler.sendEmptyMessageDelayed(
						BackgroundHandler.COMPANY_PROFILE, 400);
			}
		}
	}

	// 点击主页中的listView展商触发事件
	private class exhibitHomeOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			isShowDia = false;
			exhibitLayout.setEnabled(true);
			categoryLayout.setEnabled(true);
			filtrateLayout.setEnabled(true);

			// Click handlers and UIHandler change list only on the main thread, so the position
			// matches the row the adapter drew.
			CompanyBean companyProfileBean = list.get(position);

			Intent intent = new Intent(ExhibitActivity.this,
					ExhibitInformationActivity.class);
			// ExhibitInformationActivity receives the company profile id under the key
			// "companyID".
			intent.putExtra("companyID",
					companyProfileBean.getCompanyProfileId());// 展商信息
			intent.putExtra("companyID",
					companyProfileBean.getCompanyProfileId());// 展商信息

			startActivity(intent);

		}
	}

	// 点击类型list触发事件
	private class categoryCatalogOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// The tapped position becomes an index into categoryadapter's beans inside
			// CategoryItem.
			CategoryItem(position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a FiltrateActivity result with ResultCode.Filtrate is handled, and it must carry a
		// FiltrateBean under "Filtrate". Any other result leaves the list as it was.
		if (requestCode == RequestCode.CompanyProfile_Filtrate && resultCode == ResultCode.Filtrate) {
			FiltrateBean cpBean = (FiltrateBean) data
					.getSerializableExtra("Filtrate");
			// setstate(0) leaves isShowDia alone, so it is cleared on the next line.
			setstate(0);
			isShowDia = false;
			// The old entries go now; the filter's rows take their place when they come back.
			list.clear();
			Message mesg = new Message();
			mesg.what = BackgroundHandler.FILTRATE;
			mesg.obj = cpBean;
			mBackgroundHandler.sendMessage(mesg);

			// The progress dialog is shown after the message is queued, and COMPANY_PROFILE_UI
			// closes it once the filter's rows arrive.
			showProgressDialog(getResources().getString(R.string.loading));
		}

	}
}
