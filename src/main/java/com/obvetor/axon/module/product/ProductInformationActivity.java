/*
 * Shows one product's detail screen, loaded by the "ProductId" intent extra, and lists the same
 * company profile's other products in a grid below it. InitData posts COMPANY_PROFILE to
 * BackgroundHandler, which reads the product and its category labels from the DAOs and posts
 * COMPANY_PROFILE_UI to UIHandler. That handler stores companyBean, fills the views through
 * InitView and SetPic, and posts PRODUCT, whose sibling list comes back as PRODUCT_UI.
 * companyBean, categoryBeans, startStandRef and startFloorPlanId are written on one thread and
 * read on the other, with the Handler messages passed between them ordering those reads. When
 * there is more than one image, the carousel advances on a repeating AlarmManager broadcast that
 * SetPic starts and onDestroy cancels.
 */
package com.obvetor.axon.module.product;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.application.ResultCode;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.StandDao;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.common.widget.XRTextView;
import com.obvetor.axon.common.widget.mflistview.MyGridView;
import com.obvetor.axon.common.widget.viewpager.CircleViewPager;
import com.obvetor.axon.common.widget.viewpager.ViewPagerScroller;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.PictureActivity;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.exhibit.OpinionActivity;
import com.obvetor.axon.module.map.MapWebActivity;
import com.obvetor.axon.module.me.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 产品信息详情页面
 * 
 */
public class ProductInformationActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener {
	private XRTextView description;
	/**
	 * Read from the launching intent in InitData. COMPANY_PROFILE looks the product up by this id.
	 */
	private  String ProductId;

	/**
	 * Built each time the stand-map folder is missing. The right button that initDialogUI wires up
	 * dismisses it.
	 */
	private MyDialog dialog1;
	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvMessage;
	/** 图片列表 **/
	private ArrayList<ImageView> images;
	/** 广告数据 **/
	private ArrayList<AdvertisementBean> Urls;
	/** 是否暂停 **/
	private boolean PagerTouchFlag = false;
	/** 广播 **/
	private MyAlarmBroadCast alarmBroadCast;
	/** 时间 **/
	private PendingIntent pendingIntent;
	/** 时间 **/
	AlarmManager am;
	/** 手机屏幕高 **/
	private int displayHeight;
	private  TextView vip;
 /**
  * InitView writes the cleaned stand reference here, and START_STAND later reads this text back to
  * find the stand, so both depend on the same comma-separated format.
  */
 private  TextView standref;
	/**
	 * Hidden once COMPANY_PROFILE_UI arrives and shown again on Error.
	 */
	private RelativeLayout load;
	/** 分类 **/
	private  TextView classify;
	/** new图标 **/
	private  TextView newIcon;
	private  TextView company;

	/** 广告名 **/
	private  TextView titleAdvertisement;
	// UI线程
	private UIHandler mUIHanler;
	// 后台线程
	private BackgroundHandler mBackgroundHandler;
	private MyGridView gridView;
	private productAdapter adapter;
	/**
	 * The adapter holds this same list object. Only PRODUCT_UI adds to it, on the main thread.
	 */
	private ArrayList<ProductBean> items;
    private  RelativeLayout advertisement;
    private    LinearLayout collectCompanyProfile;
	private    LinearLayout cancelCollectCompanyProfile;
	/** 邮箱**/
	private  LinearLayout mailbox;
	private Intent intent;
	/**
	 * Filled on the worker thread by COMPANY_PROFILE, which posts COMPANY_PROFILE_UI to read it
	 * only after the filling is done.
	 */
	private ArrayList<CategoryBean> categoryBeans;
	private  int index;
	/**
	 * The product on display. It is null until COMPANY_PROFILE_UI sets it, and the click listeners
	 * and background cases that read it need it set first.
	 */
	private   ProductBean companyBean;
	private  LinearLayout llproductexhibit_pic;
	/**
	 * START_STAND writes both fields on the worker thread before posting START_STAND_UI, which
	 * reads them into the map intent.
	 */
	private String[] startStandRef;
	private String startFloorPlanId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// InitUI has to run before InitData, because InitData sets the adapter on the grid that
		// InitUI looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productin_information_activity);
 InitUI();
		InitData();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// UIHandler is built here on the main thread, so it binds to the main looper.
		// BackgroundHandler runs on the looper from getWorkLooper, which keeps the DAO queries off
		// the UI thread.
		mUIHanler = new UIHandler();
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		Intent intent =getIntent();
		ProductId=intent.getStringExtra("ProductId");
		Urls = new ArrayList<AdvertisementBean>();
		// The load starts 100 ms later on the worker looper. Its result comes back as
		// COMPANY_PROFILE_UI or as Error.
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
		items = new ArrayList<ProductBean>();
		categoryBeans = new ArrayList<>();
		adapter = new productAdapter(this, items);
		gridView.setAdapter(adapter);
	}
	/**
	 * 初始化数据
	 */
	private void InitView(ProductBean companyBean) {
		// Runs on the main thread from COMPANY_PROFILE_UI. A vips or news count above 0 shows its
		// badge, and any other value leaves the badge as the layout set it.
		int isVip=companyBean.getVips();
		if (isVip>0){
			vip.setVisibility(View.VISIBLE);
		}
		int isNew=companyBean.getNews();
		if (isNew>0){
			newIcon.setVisibility(View.VISIBLE);
		}
		company.setText(LanguageHelper.ShowLanguageText(this,companyBean.getCompany()));
		String standRef=companyBean.getStandRef();
		if (standRef!=null&&!standRef.equals("")) {
			// Strips the array punctuation, so a stored value such as ["A1","B2"] is shown as
			// A1,B2. START_STAND later splits that text on commas.
			standRef = standRef.replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");
			standref.setText(standRef);
		}
		String description1 = LanguageHelper.ShowLanguageText(this,companyBean.getDescription());
		// The description gets the R.string.intor prefix, and the view is hidden when the
		// localized text is null or empty.
		if (description1!=null&&!description1.equals("")) {
			description.setText   (getResources().getString(R.string. intor)+description1);
		} else {
			description.setVisibility(View.GONE);
		}
		String ImageUrls = companyBean.getImageUrls();
		if (ImageUrls != null) {
			// For a non-null string, split always returns at least one element ("" gives [""]), so
			// any non-null ImageUrls shows the carousel. Each part, even an empty one, becomes an
			// entry in Urls.
			String[] split = ImageUrls.split(",");
			if (split.length > 0) {
				advertisement.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < split.length; i++) {
				AdvertisementBean advertisementBean = new AdvertisementBean();
				advertisementBean.setImageUrl(split[i]);
				Urls.add(advertisementBean);
			}
		}
		int isCollect = companyBean.getIsCollect();
		// A collect flag above 0 shows the cancel button, and any other value shows the collect
		// button. The two listeners in InitUI keep exactly one of them visible.
		if (isCollect > 0) {
			cancelCollectCompanyProfile.setVisibility(View.VISIBLE);
			collectCompanyProfile.setVisibility(View.GONE);
		} else {
			cancelCollectCompanyProfile.setVisibility(View.GONE);
			collectCompanyProfile.setVisibility(View.VISIBLE);
		}
		// SetPic reads Urls and companyBean, so it has to run after the loop above and after
		// COMPANY_PROFILE_UI has set companyBean.
		SetPic();
		//添加浏览动态
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Behavior_Message, 100);
	}
	/**
	 * Fills a one-button dialog layout. The left button is hidden, only the right text and message
	 * are set, and the right button dismisses dialog1, so dialog1 must be assigned before the
	 * dialog is shown.
	 */
	private void initDialogUI(View layout, String proMessage,String left,String right) {
		tvMessage = (TextView)layout. findViewById(R.id.tvmessage);
		tvMessage.setText(proMessage);
		tvLeft =(TextView)layout. findViewById(R.id.tvleft);
		tvLeft.setVisibility(View.GONE);
		tvRight =(TextView) layout.findViewById(R.id.tvright);
		tvRight.setText(right);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		TypedArray ta = obtainStyledAttributes(new int[]{
				R.attr.color_2,
				R.attr.color_2
		});
		// Both requested attributes are color_2. Index 1 is read, and the fallback is opaque black
		// if the theme leaves the attribute undefined.
		int colorbluewhite =ta.getColor(1,0xFF000000);

		View viewlins=layout.findViewById(R.id.view_lins);
		tvLeft.setTextColor(colorbluewhite);
		tvRight.setTextColor(colorbluewhite);
		viewlins.setBackgroundColor(colorbluewhite);
	}
	/**
	 * 初始化UI
	 */
	private void InitUI(){
		InitTitle();
		gridView = (MyGridView)this. findViewById(R.id.grid_view);
		mailbox=(LinearLayout)findViewById(R.id.mailbox_layout);
		advertisement=(RelativeLayout) findViewById(R.id.advertisement);
		circleViewPager = (CircleViewPager) findViewById(R.id.mViewpager);
		classify=(TextView) findViewById(R.id.classify);
		load=(RelativeLayout)findViewById(R.id.load);
		vip = (TextView) findViewById(R.id.vip);
		newIcon = (TextView) findViewById(R.id.new_icon);
		company = (TextView) findViewById(R.id.company_layout);
		standref = (TextView) findViewById(R.id.standref);
		description = (XRTextView) findViewById(R.id.description);
		titleAdvertisement = (TextView) findViewById(R.id.title);
		 ImageView icon_collect = (ImageView) findViewById(R.id.icon_collect);
		 ImageView icon_collect_p = (ImageView)findViewById(R.id.icon_collect_p);
		 ImageView mapbtn = (ImageView)findViewById(R.id.map_btn);
		 ImageView wordbtn = (ImageView)findViewById(R.id.word_btn);
		// These images are resolved by resource name at run time through ResHelper.resid, not
		// through R constants.
		int seleced_crad = ResHelper.resid(this, "map_btn_back");
		mapbtn.setImageResource(seleced_crad);
		int seleced_crad2 = ResHelper.resid(this, "word_btn_back");
		wordbtn.setImageResource(seleced_crad2);
		int seleced_crad3 = ResHelper.resid(this, "icon_coollect_p");
		icon_collect.setImageResource(seleced_crad3);
		int seleced_crad4 = ResHelper.resid(this, "icon_coollect");
		icon_collect_p.setImageResource(seleced_crad4);
		collectCompanyProfile = (LinearLayout)findViewById(R.id.collect_company_profile);
		cancelCollectCompanyProfile = (LinearLayout)findViewById(R.id.cancel_collect_company_profile);
		llproductexhibit_pic = (LinearLayout)findViewById(R.id.llproductexhibit_pic);
		gridView.setOnItemClickListener(this);
		llproductexhibit_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { //打开展位地图
				// The folder name is the package name plus the edition id plus "html". START_STAND
				// builds its file URL from the same parts, so the two must change together.
				String SDPATH = Environment.getExternalStorageDirectory()+"/";
				File file = new File(SDPATH+ProductInformationActivity.this.getPackageName()+ ResHelper.SharedEVENTEDITIONIN()+"html");
				boolean b = file.exists() || file.isDirectory();
				if(!b) {
					dialog1 = new MyDialog(ProductInformationActivity.this, R.style.MyDialogStyleBottom);
					Window window = dialog1.getWindow();
					View layout = LayoutInflater.from(ProductInformationActivity.this).inflate( R.layout.dialog_layout,null, false);
					initDialogUI(layout, getResources().getString(R.string.coming_soon), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));

					window.setContentView(layout);
					DisplayMetrics d = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(d); //获取屏幕尺寸
					WindowManager.LayoutParams layMp;

					layMp = window.getAttributes();
					layMp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					// The dialog is sized to 80% of the screen width, for example 1080 px gives
					// 864 px, and its height wraps its content.
					layMp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
					window.setAttributes(layMp);
					dialog1.setCanceledOnTouchOutside(false);
					dialog1.show();

				}else{
					// The folder exists, so the stand lookup runs on the worker thread, and
					// START_STAND_UI opens the map if a stand is found.
					mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.START_STAND, 100);
				}

			}
		});
		mailbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the opinion screen with CHOOSE=PRODUCT plus this product's name and id, so
				// companyBean must already be loaded.
				intent = new Intent(ProductInformationActivity.this,
						OpinionActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("CHOOSE","PRODUCT");
				bundle.putString("NAME",companyBean.getName());
				bundle.putString("ID", companyBean.getProductId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		company.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the company page for this product's company profile id.
				String companyID = companyBean.getCompanyProfileId();
				intent = new Intent(ProductInformationActivity.this,
						ExhibitInformationActivity.class);
				intent.putExtra("companyID",companyID);
				startActivity(intent);
			}
		});

		//收藏
		collectCompanyProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The buttons swap whether or not the upsert reports success. Only the toast
				// depends on the result.
				Collect(ConstantValue.COLLECT);
				cancelCollectCompanyProfile.setVisibility(View.VISIBLE);
				collectCompanyProfile.setVisibility(View.GONE);
			}
		});
		//取消收藏
		cancelCollectCompanyProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Collect(ConstantValue.CANCEL_COLLECT);
				cancelCollectCompanyProfile.setVisibility(View.GONE);
				collectCompanyProfile.setVisibility(View.VISIBLE);
			}
		});

	}



	/**
	 * 标题栏
	 */
	private void InitTitle() {
		Init(this);
		setTitleText(getResources().getString(R.string.product_information));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result carries "index" and companyBean. Collect changes companyBean in
				// place, so the caller sees the new collect flag.
				Intent intent=new Intent();
				intent.putExtra("index",index);
				intent.putExtra("companyBean",companyBean);
				// ResultCode.Information carries the list index and companyBean, including
				// any collect state changed on this screen.
				ProductInformationActivity.this.setResult(ResultCode.Information,intent);
				ProductInformationActivity.this.finish();
			}
		});
	}
	/**
	 * 收藏
	 * @param IsCollect
	 */
	private void Collect(int IsCollect) {
		// Sets the flag on companyBean itself and upserts it as a one-item list. A returned id
		// above 0 counts as saved: a flag of 0 toasts the cancel message, and any other flag
		// records behavior 1015 on the worker thread and toasts the added message.
		ProductDao cpd = new ProductDao();
		List<ProductBean>  dataArr = new ArrayList<ProductBean >();
		companyBean.setIsCollect(IsCollect);
		dataArr.add(companyBean);
		long id= cpd.upsert(this,dataArr);
		if(id>0){
			if (IsCollect==0){
				showToast(getResources().getString(R.string.cancel_collection));
			}else{
				mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Behavior_Collect_Message, 100);
				showToast(getResources().getString(R.string.added_to_Favorites));
			}
		}
	}
	/**
	 * 分类去重
	 * @param categoryBeanArr
	 * @return
	 */
	public static ArrayList<CategoryBean> removeDuplicate(ArrayList<CategoryBean> categoryBeanArr)
	{
		// Keeps the first bean of each categoryId and removes later duplicates from the same list,
		// which it also returns. j walks downward, so a removal never shifts an index still to be
		// checked. For ids [a,b,a,c,b]: at i=0 index 2 is removed, giving [a,b,c,b]; at i=1 index
		// 3 is removed, giving [a,b,c]. An empty list skips the loop.
		for(int i=0;i<categoryBeanArr.size()-1;i++)
		{
			for(int j=categoryBeanArr.size()-1;j>i;j--)
			{
				if(categoryBeanArr.get(j).getCategoryId().equals(categoryBeanArr.get(i).getCategoryId()))
				{
					categoryBeanArr.remove(j);
				}
			}
		}
		return categoryBeanArr;
	}
	/**
	 * 获取产品数据
	 * @return
	 */
	public List<ProductBean> RequestProductBean() {
		// Runs on the worker thread from PRODUCT. It returns every product of the shown product's
		// company profile in the current edition, this product included.
		ProductDao productDao = new ProductDao();
		List<ProductBean> productProfileList = productDao.findProductCompanyProfileId(this,companyBean.getCompanyProfileId(), ResHelper.SharedEVENTEDITIONIN());
		return  productProfileList;
	}
	/**
	 * 复制产品数据
	 * @param news
	 * @return
	 */
	public ProductBean setProductBean( ProductBean news) {
		// Builds a new bean holding only the fields set below. Other fields, such as the collect
		// flag, vips, news and stand reference, are not carried over.
		ProductBean newsBean = new ProductBean();
		newsBean.setBrand(news.getBrand());
		newsBean.setCategoryIds(news.getCategoryIds());
		newsBean.setCompanyProfileId(news.getCompanyProfileId());
		newsBean.setDescription(news.getDescription());
		newsBean.setEventEditionId(news.getEventEditionId());
		newsBean.setImageUrls(news.getImageUrls());
		newsBean.setIsDeleted(news.getIsDeleted());
		newsBean.setName(news.getName());
		newsBean.setNumComplaint(news.getNumComplaint());
		newsBean.setNumFav(news.getNumFav());
		newsBean.setNumView(news.getNumView());
		newsBean.setProductId(news.getProductId());
		newsBean.setPublishDate(news.getPublishDate());
		newsBean.setSortOrder(news.getSortOrder());
		return newsBean;
	}
	/**
	 * 广告
	 */
	private CircleViewPager circleViewPager;

	/**
	 * 轮播
	 */
	private void SetPic() {
		// The screen height sets the dot size further down. For example, 1920 px gives 21 px dots.
		displayHeight = WindowManagerHelper.getPixelsHeight(this);
		images = new ArrayList<ImageView>();
		titleAdvertisement.setText(LanguageHelper.ShowLanguageText(this,companyBean.getName()));
		SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
		// The stored edition index picks the base URL from Versions.SiteUrlCN. A path containing
		// "http" anywhere is used as it is, and any other path is appended to that base, so
		// "img/a.jpg" becomes SiteUrlCN[index] + "img/a.jpg".
		int EVENTEDITIONINDEX=sp.getInt("EVENTEDITIONINDEX", 0);
		for (int i = 0; i < Urls.size(); i++) {
			NetworkImageView cacheImageView = new NetworkImageView(this);
			cacheImageView.setDefaultImageResId(ResHelper.resid(this, "logo"));
			String logourl = Urls.get(i).getImageUrl();
			if (!logourl.contains("http")){
				logourl = Versions.SiteUrlCN[EVENTEDITIONINDEX] + logourl;
			}
			cacheImageView.setImageUrl(logourl,
				ImageCacheManager.getInstance()
						.getImageLoader());
			// This final copy gives each click listener its own image position.
			final int index = i;
			cacheImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reads the edition index again at click time, so the opened URL follows the
					// current preference, not the one read when the carousel was built.
					SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
					int EVENTEDITIONINDEX=sp.getInt("EVENTEDITIONINDEX", 0);
					Intent intent = new Intent(
							ProductInformationActivity.this, PictureActivity.class);
					Locale mCurrentLocal = getResources().getConfiguration().locale;
					mCurrentLocal.getLanguage();
					String logourl = Urls.get(index).getImageUrl();
					if (!logourl.contains("http")){
						logourl = Versions.SiteUrlCN[EVENTEDITIONINDEX] + logourl;
					}
					intent.putExtra("URL",logourl );
					startActivity(intent);
				}
			});
			images.add(cacheImageView);
		}
		// Adds one indicator dot per image, all unselected at first.
		circleViewPager.SetData(images);
		for (int i = 0; i < images.size(); i++) {
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					displayHeight / 90, displayHeight / 90);
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.leftMargin = 10;
			mLayoutParams.rightMargin = 10;
			View view = new View(this);
			view.setLayoutParams(mLayoutParams);
			((LinearLayout) findViewById(R.id.ViewPagerIndex)).addView(view);
			view.setBackgroundResource(R.drawable.dot1);
		}
		// Auto-scroll, the page listener and the touch pause are only set up for more than one
		// image, so with one image or none the alarm and the receiver stay null.
		if (Urls.size() > 1) {
			circleViewPager.setOnPageChangeListener(this);
			ViewPagerScroller scroller = new ViewPagerScroller( this);
			scroller.setScrollDuration(1500);
			scroller.initViewPagerScroll(circleViewPager);
			SetViewPagerIndexSelect(circleViewPager.getCurrentItem(),
					images.size());
			// Starting at size*100 leaves room to swipe backward, and because size*100 mod size is
			// 0, the first image still matches dot 0. For example, 3 images start at item 300.
			circleViewPager.setCurrentItem(images.size() * 100);
			alarmBroadCast = new MyAlarmBroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConstantValue.PicScrollBroadCastAction);
			// The receiver is registered here before the alarm that targets it is set. onDestroy
			// undoes both.
			registerReceiver(alarmBroadCast, intentFilter);
			Intent intent = new Intent(ConstantValue.PicScrollBroadCastAction);
			pendingIntent = PendingIntent.getBroadcast(
					getApplicationContext(), 0, intent, 0);
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Fires now and then every 4000 ms on wall-clock time without waking the device. Each
			// tick reaches MyAlarmBroadCast.
			am.setRepeating(AlarmManager.RTC,
					System.currentTimeMillis(), 4000, pendingIntent);
			circleViewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Marks a touch so the next alarm tick skips one advance. Returning false lets
					// the pager still handle the gesture.
					PagerTouchFlag = true;
					return false;
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Maps a pager position to its dot with position % size, so position 301 with 3 images selects
	 * dot 1. size has to be above 0, and both callers run only once more than one image is set.
	 */
	protected void SetViewPagerIndexSelect(int position, int size) {
		for (int i = 0; i < ((LinearLayout) findViewById(R.id.ViewPagerIndex))
				.getChildCount(); i++) {
			if (i == position % size) {
				((LinearLayout) findViewById(R.id.ViewPagerIndex)).getChildAt(
						i).setBackgroundResource(R.drawable.dot2);
			} else {
				((LinearLayout) findViewById(R.id.ViewPagerIndex)).getChildAt(
						i).setBackgroundResource(R.drawable.dot1);
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		SetViewPagerIndexSelect(arg0, images.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads the tapped row straight from items, because getItem returns null. This screen
		// finishes and a new one opens for the tapped product with no transition, so the stack
		// does not grow with each tap.
		ProductBean productBean= items.get(arg2);
		finish();
		Intent intent=new Intent(this,ProductInformationActivity.class);
		intent.putExtra("ProductId",productBean.getProductId());
		startActivity(intent);
		overridePendingTransition(0,0);
	}

	/**
	 * Draws each grid cell from the list it was given, which is the activity's items, and reuses
	 * cells through the ViewHolder stored in the view tag.
	 */
	private class productAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ProductBean> items;
		private LayoutInflater inflater;

		public productAdapter(Context context, ArrayList<ProductBean> items) {
			this.items = items;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder viewholder;
			// A new cell is inflated and its child views are cached in a holder. A recycled cell
			// reuses the holder from its tag.
			if (arg1 == null) {
				viewholder = new ViewHolder();
				arg1 = inflater.inflate(
						R.layout.product_information_item, null, false);
				viewholder.productLogo = (NetworkImageView) arg1
						.findViewById(R.id.product_logo);
				viewholder.productName = (TextView) arg1
						.findViewById(R.id.product_name);
				arg1.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) arg1.getTag();
			}
			ProductBean productBean = items.get(arg0);
			viewholder.productName
			.setText(LanguageHelper.ShowLanguageText(context,productBean.getName()));
			Locale mCurrentLocal = getResources().getConfiguration().locale;
			viewholder.productLogo.setDefaultImageResId(ResHelper.resid(ProductInformationActivity.this, "cp_logo"));
			String imageUrl = productBean.getImageUrls();
			SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
			int EVENTEDITIONINDEX=sp.getInt("EVENTEDITIONINDEX", 0);
			// Only the first comma-separated URL is shown. A relative path gets the edition's base
			// URL, the same way SetPic builds its URLs.
			if (imageUrl!=null&&!imageUrl.equals("")){

				imageUrl = imageUrl.split(",")[0];
				if (!imageUrl.contains("http")){
					imageUrl = Versions.SiteUrlCN[EVENTEDITIONINDEX] + imageUrl;
				}

				if (imageUrl!=null&&imageUrl.contains("http")) {
					viewholder.productLogo.setImageUrl(imageUrl,
							ImageCacheManager.getInstance()
									.getImageLoader());
				} else {
					viewholder.productLogo.setImageUrl(Constants.Error_URL,
							ImageCacheManager.getInstance()
									.getImageLoader());
				}

			}

			return arg1;
		}

		public class ViewHolder {
			private NetworkImageView productLogo;
			private TextView productName;

		}
	}


	/**
	 * LisView页面更新
	 *
	 */
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		/**
		 * These codes overlap BackgroundHandler's values, which works only because each handler
		 * receives just its own messages.
		 */
		public static final int Error = 3;
		public static final int COMPANY_PROFILE_UI = 2;
		public static final int START_STAND_UI = 4;
		public static final int  PRODUCT_UI= 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case  PRODUCT_UI:
					// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
					items.addAll((List<ProductBean>) msg.obj);
					adapter.notifyDataSetChanged();
					break;
				case COMPANY_PROFILE_UI:
					load.setVisibility(View.GONE);
					List<ProductBean> productProfileList = (List<ProductBean>) msg.obj;
					// Joins the localized category names, putting two full-width spaces after each
					// one.
					StringBuffer categoryBuffer = new StringBuffer();
					for (int i = 0; i < categoryBeans.size(); i++) {
						categoryBuffer.append(LanguageHelper.ShowLanguageText(ProductInformationActivity.this, categoryBeans.get(i).getName()));
						categoryBuffer.append("　　");
					}
					classify.setText(categoryBuffer.toString());
					// Only the first row is used as the product shown. Once the screen is leaving it is
					// not shown: onDestroy would not release what SetPic registers.
					if (productProfileList != null && productProfileList.size() > 0 && !isFinishing()) {
                        companyBean=productProfileList.get(0);
						InitView(companyBean);
						// PRODUCT is posted only after companyBean is set, because
						// RequestProductBean and the id filter both read it.
						mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.PRODUCT, 100);
					}
					break;
				case Error:
					// Shows the load view again and toasts the update message when no product row
					// was found.
					load.setVisibility(View.VISIBLE);
					showToast(getResources().getString(R.string.upda_data));
					break;
				case START_STAND_UI:
					// The map screen gets the URL, the first stand reference as "start" and the
					// stand's floor plan id.
					String mapUrl = (String) msg.obj;
					Intent intent = new Intent(ProductInformationActivity.this, MapWebActivity.class);
                    /*清除栈中其上的activity*/
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					/*在新任务中启动Activity*/
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", mapUrl);
					intent.putExtra("start", startStandRef[0]);
					intent.putExtra("start_floor", startFloorPlanId);
					startActivity(intent);

					break;

			}
		}
	}

	/**
	 * 后台数据加载
	 *
	 */
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		/**
		 * What each handler message does on the worker looper. Results go back to the main thread
		 * only through mUIHanler.
		 */
		public static final int PRODUCT=1;
		public static final int COMPANY_PROFILE=2;
		public static final int START_STAND =3;
		public static final int Behavior_Message =4;
		public static final int Behavior_Collect_Message =5;
		public BackgroundHandler(final Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Message message= null;
			switch (msg.what) {
				case PRODUCT:
					// Collects the rows that match this product's id first and removes them
					// afterward with removeAll. Removing inside the for-each loop would throw
					// ConcurrentModificationException.
					List<ProductBean> productProfileList = RequestProductBean();
					ArrayList<ProductBean>  remoList = new ArrayList<>();
							String productId=companyBean.getProductId();
					for (ProductBean product:productProfileList){
						String listedProductId = product.getProductId();
                      if (productId.equals(listedProductId)){
						  remoList.add(product);
					  }
					}
					productProfileList.removeAll(remoList);
			        // items is the list the adapter holds, so PRODUCT_UI adds the rows on the UI thread
			        // and notifies there.
					mUIHanler.obtainMessage(UIHandler.PRODUCT_UI, productProfileList).sendToTarget();
					break;
				case COMPANY_PROFILE:
					ProductDao companyProfileDao = new ProductDao();
					 // Only the first returned row is used for the category ids, and it is also
					 // the row UIHandler shows.
					 List<ProductBean> productProfileList1 =companyProfileDao.ProductByfindCompany(ProductInformationActivity.this, ProductId, ResHelper.SharedEVENTEDITIONIN());
					if (productProfileList1 != null && productProfileList1.size() > 0) {
						message = new Message();
						message.what = UIHandler.COMPANY_PROFILE_UI;
						message.obj = productProfileList1;
						String categoryIds = productProfileList1.get(0).getCategoryIds();
						if (categoryIds!=null&&!categoryIds.equals("")) {
							String[] split = categoryIds.split(",");
							for (int i = 0; i < split.length; i++) {
								CategoryDao categoryDao = new CategoryDao();
								List<CategoryBean> categoryBeans =  categoryDao.getChildren( ProductInformationActivity.this, split[i]);
								if (categoryBeans.size() >0) {
									// Walks up the category tree until the first bean's parent id
									// equals one of the two fixed ids. A match at the first level
									// adds all of that level's beans, and a match further up adds
									// the first bean of the level just below. When the third level
									// does not match, the first bean of that level is added.
									if (categoryBeans.size() > 0 && (categoryBeans.get(0).getParentyId().equals("52-7") || categoryBeans.get(0).getParentyId().equals("52-6"))) {
										// The local categoryBeans hides the field inside this
										// loop, so the field is always reached through
										// ProductInformationActivity.this.
										ProductInformationActivity.this.categoryBeans.addAll(categoryBeans);
									} else {
										List<CategoryBean> categoryBeans2 =  categoryDao.getChildren( ProductInformationActivity.this, categoryBeans.get(0).getParentyId());
										if (categoryBeans2.size() > 0 && (categoryBeans2.get(0).getParentyId().equals("52-7") || categoryBeans2.get(0).getParentyId().equals("52-6"))) {
											if (categoryBeans.size() > 0) {
												ProductInformationActivity.this.categoryBeans.add(categoryBeans.get(0));
											}
										} else if (categoryBeans2.size() > 0) {
											List<CategoryBean> categoryBeans3 =  categoryDao.getChildren( ProductInformationActivity.this, categoryBeans2.get(0).getParentyId());
											if (categoryBeans3.size() > 0 && (categoryBeans3.get(0).getParentyId().equals("52-7") || categoryBeans3.get(0).getParentyId().equals("52-6"))) {
												if (categoryBeans2.size() > 0) {
													ProductInformationActivity.this .categoryBeans.add(categoryBeans2.get(0));
												}
											} else if (categoryBeans3.size() > 0) {
												categoryDao.getChildren( ProductInformationActivity.this, categoryBeans3.get(0).getCategoryId());
												if (categoryBeans3.size() > 0) {
													ProductInformationActivity.this.categoryBeans.add(categoryBeans3.get(0));
												}
											}
										}
									}
								}
							}

							// Outside the loop the name refers to the field again, so the
							// collected labels are deduplicated in place before COMPANY_PROFILE_UI
							// reads them.
							categoryBeans=removeDuplicate(categoryBeans);
						}
						// Sent even when there are no category ids, so the screen still fills,
						// just without labels.
						mUIHanler.sendMessage(message);

					} else {
                   // No row for this id, so the UI shows the reload state.
                   mUIHanler.sendEmptyMessage(UIHandler.Error);
					}

					break;
				case START_STAND:
                    /*跳到地图页面*/
					startStandRef = standref.getText().toString().trim().split(",");
					StandDao standDao = new StandDao();
					List<StandBean> destinationStand = standDao.findStandRef(ProductInformationActivity.this, startStandRef[0]);
					if (destinationStand != null && destinationStand.size() > 0) {
						startFloorPlanId = destinationStand.get(0).getFloorPlanId();
						// The URL points at the same folder the click handler checked. For
						// example, floor "F1" and stand "A1" end in "html/F1.html?start=A1".
						String mapUrl = "file:///sdcard//" + ProductInformationActivity.this.getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/" + startFloorPlanId + ".html" + "?start=" + startStandRef[0];
						message = new Message();
						message.obj = mapUrl;
						message.what = UIHandler.START_STAND_UI;
						mUIHanler.sendMessage(message);

					}
					break;
				case Behavior_Message:
					BehaviorMessageDao behaviorMessageDao = new BehaviorMessageDao();
					// Records the product view as behavior 1006 against this product's id.
					behaviorMessageDao.AddBehaviorMessage(ProductInformationActivity.this,1006,companyBean.getProductId());
					break;

				case Behavior_Collect_Message:
					BehaviorMessageDao behaviorMessageDao2 = new BehaviorMessageDao();
					// Records the collect action as behavior 1015. Collect posts this only for a
					// flag other than 0.
					behaviorMessageDao2.AddBehaviorMessage(ProductInformationActivity.this,1015,companyBean.getProductId());
					break;
				default:
					break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		// The receiver and the alarm exist only when SetPic ran with more than one image, which is
		// why both have null checks.
		super.onDestroy();
		if (alarmBroadCast!=null){
			unregisterReceiver(alarmBroadCast);
		}
		// 停止轮播定时器
		if (am!=null&&pendingIntent!=null){
			am.cancel(pendingIntent);
		}
	}
	//定时器(轮播图片)
	public class MyAlarmBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Advances one page with smooth scrolling, unless the pager was touched since the last
			// tick. In that case this tick only clears the flag, so auto-scroll resumes on the
			// next one.
			if (arg1.getAction().equals(ConstantValue.PicScrollBroadCastAction)) {
				if (!PagerTouchFlag) {
					circleViewPager.setCurrentItem(
							circleViewPager.getCurrentItem() + 1, true);
				} else {
					PagerTouchFlag = false;
				}
			}
		}

	}
}
