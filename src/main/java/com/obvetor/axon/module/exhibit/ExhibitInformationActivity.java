/*
 * Shows one exhibitor's detail screen: the company row named by the "companyID" intent extra is
 * read on a worker looper and drawn on the main thread, then its products and categories fill a
 * grid. Two Handlers pass work back and forth. BackgroundHandler does database reads and behavior
 * logging, and UIHandler applies the results, in the order COMPANY_PROFILE, COMPANY_UI (which
 * calls SetData and queues PRODUCT), then PRODUCT_UI. The shared companyProfileBean is set only in
 * COMPANY_UI, so collecting, the mailbox, logging and product loading all rely on that step having
 * run. When the wwz flag is "1", a second layout is used and a POST request fetches a web page
 * address for an extra button.
 */
package com.obvetor.axon.module.exhibit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.WebActivity;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.bean.StandBean;
import com.obvetor.axon.common.bean.WwzBean;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.StandDao;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.http.volleyHelper.RequestError;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.XRTextView;
import com.obvetor.axon.common.widget.mflistview.MyGridView;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.map.MapWebActivity;
import com.obvetor.axon.module.me.MyDialog;
import com.obvetor.axon.module.product.ProductInformationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 企业展商的详情信息
 */
public class ExhibitInformationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Worker-side handler; it is replaced by a fresh instance in COMPANY_UI, so later posts go to
	 * the newest one.
	 */
	private BackgroundHandler mBackgroundHandler;
	/**
	 * Created in InitData from onCreate, so it is bound to the main looper and every handleMessage
	 * branch may touch views.
	 */
	private UIHandler mUIHanler;
	private TextView name,vip,newLogo,tvLeft,tvRight,classIfy,standref, contacts, weixin, phone;// 企业名，类别，展台号，联系人，微信，电话
	private ImageView logo;// 展商logo
	private XRTextView description;// 展商的描述
	private TextView addressline,tvMessage;// 展商的地址
	private MyGridView listview;// 展商的产品
	private ArrayList<CategoryBean> categoryBeans;// 展商所属的分类
	private ArrayList<ProductBean> items;// 代替产品集合的商品集合
	private LinearLayout wwzLayout,mailbox,collectCompanyProfile, cancelCollectCompanyProfile;// 点击进入微网站
	private RelativeLayout load,weixinLayout, phoneLayout;
	private RelativeLayout address_layout,linkman_layout;// 地址和联系人是走动的部分
	private LinearLayout llExhibitPic;//展位
	private String companyID;// 传递过来的展商的ID
	/**
	 * When true, this screen closes itself right after launching the floor-plan map.
	 */
	private boolean isfinsh;
	private CompanyProfileBean companyProfileBean;
	/**
	 * First stand number, written on the worker thread by START_STAND and read on the main thread
	 * in START_STAND_UI; the message between them orders the two.
	 */
	private String StandRef;//展位的号码
	private String [] startStandRef; //展位号的分割
	private String startFloorPlanId; //展位的楼层信息
	private productAdapter adapter;//展商的产品的适配器
	/**
	 * Set only by WwzListener on an OK reply; until then the wwz button passes null to
	 * WebActivity.
	 */
	private String url;	//微网站的访问接口
	private MyDialog dialog1;//弹出框
	private SharedPreferences defaultSharedPreferences;//偏好设置
	/**
	 * Index into the per-edition Versions arrays, defaulting to 0 when nothing is stored.
	 */
	private int EVENTEDITIONINDEX;  //版本号
	/**
	 * "0" selects the plain layout; "1" also wires the wwz button and sends the wwz request; any
	 * other value gets the second layout without that wiring.
	 */
	private String wwz;//微网站开没开
	private String logo2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultSharedPreferences = AxonApplication.getDefaultSharedPreferences();
		EVENTEDITIONINDEX = defaultSharedPreferences.getInt("EVENTEDITIONINDEX",0);
		// Must be decided before setContentView and InitUI, because InitUI looks up the wwz views
		// only when this is "1".
		wwz =Versions.ISWWZ[EVENTEDITIONINDEX];
		if(wwz.equals("0")){	
			setContentView(R.layout.exhibit_information_activity);
		}else{
			setContentView(R.layout.exhibit_information_activity_cia);	
		}
		// InitUI must come first: InitData sets the adapter on the grid that InitUI finds.
		InitUI();
		InitData();
	}

	private void InitData() {
		companyID = this.getIntent().getStringExtra("companyID");
		isfinsh = getIntent().getBooleanExtra("isfinsh", false);
		mUIHanler = new UIHandler();
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		// The reply is handled by UIHandler on the main thread, which is still inside onCreate
		// here, so the lists and adapter below exist before COMPANY_UI or PRODUCT_UI can run.
		mBackgroundHandler.sendEmptyMessageDelayed(
				BackgroundHandler.COMPANY_PROFILE, 100);
		categoryBeans = new ArrayList<CategoryBean>();
		items = new ArrayList<ProductBean>();
		// 初始化产品的适配器
		adapter = new productAdapter(this, items);
		listview.setAdapter(adapter);
	}
	/**
	 * Shows a progress dialog and POSTs JSON built from the company ref; the reply is parsed into
	 * a WwzBean, and both listeners dismiss the dialog.
	 */
	private void InitwwzData(String companyRef) {
		showProgressDialog(getResources().getString(R.string.loading));
		final String newsHomeJson = RequestJson.WwzJson(companyRef);
		HttpAPI.createAndStartPostStringRequest(this, "cardshow/weixinWebOpen", null, null,
				newsHomeJson, WwzBean.class, new WwzListener(),
				new WwzerrorListener());
		
	}
	 /**
	  * Fills the one-button notice dialog: the left button is hidden and the right one dismisses
	  * dialog1, which the caller assigns before calling this.
	  */
	 private void initDialogUI(View view,String strMeaasge,String strLeft,String strRight) {
		 	tvMessage = (TextView) view.findViewById(R.id.tvmessage);
			tvMessage.setText(strMeaasge);
			tvLeft = (TextView) view.findViewById(R.id.tvleft);
			tvLeft.setVisibility(View.GONE);
			tvRight = (TextView) view.findViewById(R.id.tvright);
			tvRight.setText(strRight);
			tvRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();

				}
			});

			// Reads the theme's color_2 attribute; index 1 with a black fallback colours both
			// buttons and the divider.
			TypedArray a = obtainStyledAttributes(new int[]{R.attr.color_2,R.attr.color_2});
			a.getColor(1, Color.BLACK);
			View viewlins =view.findViewById(R.id.view_lins);
			
			tvLeft.setTextColor(a.getColor(1, Color.BLACK));
			tvRight.setTextColor(a.getColor(1, Color.BLACK));
			viewlins.setBackgroundColor(a.getColor(1, Color.BLACK));
		
	}
	private void SetData(CompanyProfileBean companyProfileBean) {
		// All whitespace is stripped from the name, not just the ends.
		String nameString = LanguageHelper.ShowLanguageText(this, companyProfileBean.getName()).replaceAll("\\s", "");
		name.setText(nameString);
		int isVip = companyProfileBean.getIsVip();
		int isNew = companyProfileBean.getIsNew();
		int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX",0);
		if(isVip>0){
			vip.setVisibility(View.VISIBLE);
		}
		if(isNew>0){
			newLogo.setVisibility(View.VISIBLE);
		}
		String logo2 = companyProfileBean.getLogo();
		// A relative logo path gets this edition's site prefix, e.g. "/up/a.png" becomes
		// SiteUrlCN[index] + "/up/a.png".
		if (logo2 != null && !logo2.contains("http")) {
			logo2 = Versions.SiteUrlCN[EVENTEDITIONINDEX] + logo2;
		}
		if (logo2 != null && logo2.contains("http://")) {
			ImageCacheManager.getNetImage(logo2,
					new PortraitResponseListener());
		} else {
			logo.setImageResource(ResHelper.resid(this, "czs_logo"));
		}
		String standRef = companyProfileBean.getStandRef();
		if (standRef != null && !standRef.equals("")) {
			// Brackets and quotes are stripped so ["A1","B2"] shows as A1,B2; START_STAND later
			// splits this shown text on commas.
			standRef=standRef.replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");
			standref.setText(standRef);
		}

		String Description = LanguageHelper.ShowLanguageText(this,
						companyProfileBean.getDescription());
		if(Description.equals("")){
			description.setVisibility(View.GONE);
		}else{
			// Order matters: newline plus seven spaces is collapsed before newline plus four, or
			// three stray spaces would stay. Each newline then gets two full-width spaces, and the
			// first line gets the same prefix, so every paragraph is indented alike.
			Description=Description.replaceAll("\n       ", "\n").replaceAll("\n    ", "\n").replaceAll("\n", "\n　　");
			description.setText("　　"+Description);
		}
		
		String ContactInfo = LanguageHelper.ShowLanguageText(this,companyProfileBean.getContactInfo());
		if(ContactInfo.equals("")){
			this.linkman_layout.setVisibility(View.GONE);
		}else{
			contacts.setText(ContactInfo);
		}
		// Trimmed so an address of only spaces still hides the row.
		String AddressLine1 = LanguageHelper.ShowLanguageText(this, companyProfileBean.getAddressLine1()).trim();
		if (AddressLine1.equals("")) {
			this.address_layout.setVisibility(View.GONE);
		}else{
			addressline.setText( AddressLine1);
		}
		String Tel = LanguageHelper.ShowLanguageText(this, companyProfileBean.getPhone());
		if (Tel!=null&&!Tel.equals("")) {
			phone.setText(Tel);
		}else{
			this.phoneLayout.setVisibility(View.GONE);
		}
		weixin.setText(companyProfileBean.getWechat());
		String wechat = companyProfileBean.getWechat();
		if(wechat!=null&&!wechat.equals("")){
			weixin.setText(wechat);
		}else{
			this.weixinLayout.setVisibility(View.GONE);
		}
		
		// Exactly one of the two collect buttons is visible, chosen by the stored flag.
		int isCollect = companyProfileBean.getIsCollect();
		if (isCollect > 0) {
			cancelCollectCompanyProfile.setVisibility(View.VISIBLE);
			collectCompanyProfile.setVisibility(View.GONE);
		} else {
			cancelCollectCompanyProfile.setVisibility(View.GONE);
			collectCompanyProfile.setVisibility(View.VISIBLE);
		}
		// wwzLayout is only looked up in the wwz layout, and WwzListener uses it, so the request
		// is sent only in that case.
		if(wwz.equals("1")){
			InitwwzData(companyProfileBean.getCompanyRef());
		}
		//添加浏览行为数据
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Behavior_Message, 100);
	}

	/**
	 * Runs on the worker thread. It returns the company's products for the current edition and, as
	 * a side effect, fills categoryBeans for PRODUCT_UI. For each id in the comma list it looks up
	 * to three levels down, testing only the first entry's parent id against the two fixed ids. A
	 * match at level one adds all of that level; a match at level two adds the first level-one
	 * entry; a match at level three adds the first level-two entry. With no match, the first
	 * level-three entry is added.
	 */
	public  List<ProductBean> RequestProductBean() {
		// 展商里面的产品
		ProductDao productDao = new ProductDao();
		List<ProductBean> listProduct = productDao.findProductCompanyProfileId(this,companyProfileBean.getCompanyProfileId(),ResHelper.SharedEVENTEDITIONIN());
		// 爬取展位的分类
		String categoryIds = companyProfileBean.getCompanyCategoryIds();
		if (categoryIds != null && !categoryIds.equals("")) {
			String[] split = categoryIds.split(",");
			for (int i = 0; i < split.length; i++) {
				CategoryDao categoryDao = new CategoryDao();
				List<CategoryBean> children = categoryDao
						.getChildren(this, split[i]);
				if(children.size()>0){
					if (children.size()>0&&(children.get(0).getParentyId()
							.equals("52-7") || children.get(0).getParentyId()
							.equals("52-6"))) {
						if(children.size()>0){
							categoryBeans.addAll(children);
						}
					} 
					else {
						List<CategoryBean> children2 = categoryDao
								.getChildren(this, children.get(0).getParentyId());
						if (children2.size()>0&&(children2.get(0).getParentyId()
								.equals("52-7") || children2.get(0).getParentyId()
								.equals("52-6"))) {
							if(children.size()>0){
								categoryBeans.add(children.get(0));
							}
						} else if (children2.size()>0) {
							List<CategoryBean> children3 = categoryDao
									.getChildren(this, children2.get(0).getCategoryId());
							if (children3.size()>0&&(children3.get(0).getParentyId().equals("52-7") || children3
									.get(0).getParentyId().equals("52-6"))) {
								if(children2.size()>0){
									categoryBeans.add(children2.get(0));
								}
							}else{
								categoryDao.getChildren(this, children3.get(0).getCategoryId());
								if(children3.size()>0){
									categoryBeans.add(children3.get(0));
								}
							}
							
						}
					}
				}
			}
			// Ids reached through different paths can repeat, so the list is reduced to one entry
			// per category id.
			categoryBeans= removeDuplicate(categoryBeans);
		}
		return listProduct;
	}

	/**
	 * Removes later entries whose category id equals an earlier one, in place, keeping first
	 * occurrences. The inner loop runs downward so a removal never shifts an index still to be
	 * checked. For ids [A,B,A,C,B]: i=0 removes index 2, giving [A,B,C,B]; i=1 removes index 3,
	 * giving [A,B,C].
	 */
	public static ArrayList<CategoryBean> removeDuplicate(
			ArrayList<CategoryBean> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getCategoryId().equals(
						list.get(i).getCategoryId())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	private void InitUI() {
		Init(this);
		setTitleText( getResources().getString(R.string.exhibitor_information));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 组件的初始化
		listview = (MyGridView) findViewById(R.id.grid_view);
		mailbox = (LinearLayout) findViewById(R.id.mailbox_layout);
		weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		load = (RelativeLayout) findViewById(R.id.load);
		address_layout = (RelativeLayout) findViewById(R.id.address_layout);
		linkman_layout = (RelativeLayout) findViewById(R.id.linkman_layout);
		// 收藏图标
		ImageView iconCollect = (ImageView) findViewById(R.id.icon_collect);
		ImageView icon_collect_p = (ImageView) findViewById(R.id.icon_collect_p);
		ImageView map_btn = (ImageView) findViewById(R.id.map_btn);
		ImageView word_btn = (ImageView) findViewById(R.id.word_btn);
		// The wwz button exists only in the wwz layout.
		if(wwz.equals("1")){
			ImageView wwz_btn = (ImageView) findViewById(R.id.wwz_btn);
			int residwwz = ResHelper.resid(this, "wwz_btn_back");
			wwz_btn.setImageResource(residwwz);
		}
		// Button images are resolved by name through ResHelper.resid; iconCollect gets the "_p"
		// resource and icon_collect_p gets the plain one.
		int residmap = ResHelper.resid(this, "map_btn_back");
		map_btn.setImageResource(residmap); 
		int residword = ResHelper.resid(this, "word_btn_back");
		word_btn.setImageResource(residword); 
		int resid = ResHelper.resid(this, "icon_coollect_p");
		iconCollect.setImageResource(resid); 
		
		int residp = ResHelper.resid(this, "icon_coollect");
		icon_collect_p.setImageResource(residp); 
		
		name = (TextView) findViewById(R.id.name);
		vip= (TextView) findViewById(R.id.vip);
		newLogo= (TextView) findViewById(R.id.new_log);
		classIfy = (TextView) findViewById(R.id.classify);//分类
		standref = (TextView) findViewById(R.id.standref);//展位
		contacts = (TextView) findViewById(R.id.contacts);//联系人
		weixin = (TextView) findViewById(R.id.weixin);//微信
		logo = (ImageView) findViewById(R.id.logo);
		phone = (TextView) findViewById(R.id.phone);
		description = (XRTextView) findViewById(R.id.description);
		addressline = (TextView) findViewById(R.id.addressline);
		collectCompanyProfile = (LinearLayout) findViewById(R.id.collect_company_profile);
		cancelCollectCompanyProfile = (LinearLayout) findViewById(R.id.cancel_collect_company_profile);
		if(wwz.equals("1")){
			wwzLayout = (LinearLayout) findViewById(R.id.wwz_layout);
			wwzLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ExhibitInformationActivity.this,WebActivity.class);
					intent.putExtra("URL", url);
					startActivity(intent);
				}
			});
		}
		//展位图
		llExhibitPic = (LinearLayout) findViewById(R.id.exhibit_pic);
	
		llExhibitPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				  // The floor-plan pages live in a folder on external storage named package name +
				  // edition value + "html"; START_STAND builds its file URL from the same folder
				  // name.
				  File Pic = new File(Environment.getExternalStorageDirectory()+"/"+getPackageName()+ResHelper.SharedEVENTEDITIONIN()+"html");
				  // With no folder, a "coming soon" dialog is shown at 80% of screen width, e.g.
				  // 864 px on a 1080 px screen.
				  if(!Pic.exists()&&!Pic.isDirectory()){
					  dialog1 =new MyDialog(ExhibitInformationActivity.this,R.style.MyDialogStyleBottom);
						Window  window = dialog1.getWindow();	//得到dialog窗体
						View view = LayoutInflater.from(ExhibitInformationActivity.this).inflate(
								R.layout.dialog_layout, null, false);
						initDialogUI(view, getResources().getString(R.string.coming_soon),getResources().getString(R.string.cancel),getResources().getString(R.string.ok));
						window.setContentView(view);
						//设置宽高
						DisplayMetrics metric = new DisplayMetrics();
				        getWindowManager().getDefaultDisplay().getMetrics(metric);
						WindowManager.LayoutParams p = window.getAttributes();
						p.height = WindowManager.LayoutParams.WRAP_CONTENT;
						p.width = (int) (metric.widthPixels * 0.8);
						window.setAttributes(p);
						// A touch outside does not close it; the right button does.
						dialog1.setCanceledOnTouchOutside(false);
						dialog1.show();
					  
				   }else{
					   // The folder exists, so the stand lookup runs on the worker thread.
					   mBackgroundHandler.sendEmptyMessageDelayed(
								BackgroundHandler.START_STAND, 100);
					   
				   }

			}
		});
		listview.setOnItemClickListener(this);
		// Passes the loaded company's name and id, so it relies on COMPANY_UI having set
		// companyProfileBean.
		mailbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ExhibitInformationActivity.this,OpinionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("CHOOSE", "EXHIBITOR");
				bundle.putString("NAME", companyProfileBean.getName());
				bundle.putString("ID", companyProfileBean.getCompanyProfileId());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		
		// The buttons swap right away, whatever Collect's upsert returns.
		collectCompanyProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Collect(ConstantValue.COLLECT);
				cancelCollectCompanyProfile.setVisibility(View.VISIBLE);
				collectCompanyProfile.setVisibility(View.GONE);
			}
		});
		cancelCollectCompanyProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Collect(ConstantValue.CANCEL_COLLECT);
				cancelCollectCompanyProfile.setVisibility(View.GONE);
				collectCompanyProfile.setVisibility(View.VISIBLE);

			}
		});

	}

	/**
	 * Writes the new collect flag into the shared bean and upserts it as a one-item list. A toast
	 * shows only when the upsert reports more than zero rows; a new collect also queues a behavior
	 * record.
	 */
	private void Collect(int collect) {
		CompanyProfileDao cpd = new CompanyProfileDao();
		List<CompanyProfileBean> objs = new ArrayList<CompanyProfileBean>();
		companyProfileBean.setIsCollect(collect);
		objs.add(companyProfileBean);
		long upsert = cpd.upsert(this,objs);
		if (upsert > 0) {
			if (collect == ConstantValue.CANCEL_COLLECT) {
				showToast(getResources().getString(R.string.cancel_collection));
			} else {
				//添加收藏行为数据
				mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Behavior_Collect_Message, 100);
				showToast(getResources().getString(R.string.collection_Favorites));
			}
		}
	}
	//UI 线程，不执行任何的后台任务
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		/**
		 * These codes overlap BackgroundHandler's, which is harmless because each handler sees
		 * only its own messages.
		 */
		public static final int PRODUCT_UI = 1;
		public static final int COMPANY_UI = 2;
		public static final int Error = 3;
		public static final int START_STAND_UI = 4;

		public UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PRODUCT_UI:
				StringBuffer buffer = new StringBuffer();
				// Category names are joined with a full-width space after each one.
				for (int i = 0; i < categoryBeans.size(); i++) {
					buffer.append(LanguageHelper.ShowLanguageText(ExhibitInformationActivity.this, categoryBeans.get(i).getName()));
					buffer.append("　");
				}
				classIfy.setText(buffer.toString());
				// The products join the grid's list here, in the same turn as the notice.
				items.addAll((List<ProductBean>) msg.obj);
				adapter.notifyDataSetChanged();
				break;

			case COMPANY_UI:
				// The loading view is hidden on success and shown again on Error.
				if (load != null) {
					load.setVisibility(View.GONE);
				}
				CompanyProfileBean companyProfileBean = (CompanyProfileBean) msg.obj;
				ExhibitInformationActivity.this.companyProfileBean=companyProfileBean;
				SetData(companyProfileBean);
				// A new worker handler takes PRODUCT; the Behavior_Message that SetData just
				// queued stays on the previous instance.
				mBackgroundHandler = new BackgroundHandler(
						getWorkLooper());
				mBackgroundHandler.sendEmptyMessageDelayed(
						BackgroundHandler.PRODUCT, 100);
				break;
			case Error:
				if (load != null) {
					load.setVisibility(View.VISIBLE);
				}
				showToast(getResources().getString( R.string.upda_data));
				break;
			case START_STAND_UI:
				// This local url is the map page, not the wwz url field.
				String url = (String) msg.obj;
				Intent i = new Intent(ExhibitInformationActivity.this,
						MapWebActivity.class);	//到时候的地图展位
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("url", url);
				i.putExtra("start", StandRef);
				i.putExtra("start_floor", startFloorPlanId);
				startActivity(i);
				// isfinsh comes from the launching intent.
				if(isfinsh){
					ExhibitInformationActivity.this.finish();
				}
				
				break;
			default:
				break;
			}
		}
	}

	// 工作线程
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int PRODUCT = 1;
		public static final int COMPANY_PROFILE = 2;
		public static final int START_STAND = 3;
		public static final int Behavior_Message = 4;
		public static final int Behavior_Collect_Message = 5;
		/**
		 * Created anew for each behavior message.
		 */
		private BehaviorMessageDao messageDao;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PRODUCT:
				List<ProductBean> requestProduct = RequestProductBean();
				// Products are appended on the UI thread, when PRODUCT_UI refreshes the grid.
				mUIHanler.obtainMessage(UIHandler.PRODUCT_UI, requestProduct).sendToTarget();
				break;
			// Uses the first matching row; a null or empty result sends Error instead.
			case COMPANY_PROFILE: {
				CompanyProfileDao profileDao = new CompanyProfileDao();
				List<CompanyProfileBean> requestCompanyProfile = profileDao
						.findCompanyByCompanyID(ExhibitInformationActivity.this,companyID,ResHelper.SharedEVENTEDITIONIN());
				if (requestCompanyProfile != null
						&& requestCompanyProfile.size() > 0) {
					CompanyProfileBean companyProfileBean = requestCompanyProfile.get(0);
					Message message = new Message();
					message.obj = companyProfileBean;
					message.what = UIHandler.COMPANY_UI;
					mUIHanler.sendMessage(message);
				} else {
					mUIHanler.sendEmptyMessage(UIHandler.Error);
				}
				break;
			}
				// 跳转到展位图
			case START_STAND: {
				
				// The stand number comes from the text SetData displayed, where several stands are
				// joined by commas. Only the first stand is used.
				startStandRef = standref.getText().toString().trim().split(",");
				
			  // An empty stand text splits to [""], so StandRef becomes an empty string rather
			  // than failing.
			  StandRef = startStandRef[0];
			
				StandDao standDao = new StandDao();
				List<StandBean> StartStandRefs = standDao
						.findStandRef(ExhibitInformationActivity.this,StandRef);
				// With no stand row found, no message is sent and the tap does nothing.
				if (StartStandRefs.size() > 0) {
					startFloorPlanId = StartStandRefs.get(0).getFloorPlanId();
					// For floor plan F1 and stand A1 this gives <folder>/F1.html?start=A1, inside
					// the same folder the tap handler checked.
					String url = "file:///sdcard//"+getPackageName()+ResHelper.SharedEVENTEDITIONIN()+"html/"
							+ startFloorPlanId + ".html" + "?start="
							+ StandRef;
					Message message = new Message();
					message.obj = url;
					message.what = UIHandler.START_STAND_UI;
					mUIHanler.sendMessage(message);
				}
				break;
			}
			case Behavior_Message:
				messageDao = new BehaviorMessageDao();
				// Logs behavior code 1007 against the company id.
				messageDao.AddBehaviorMessage(ExhibitInformationActivity.this,1007,companyProfileBean.getCompanyProfileId());
				break;
			case Behavior_Collect_Message:
				messageDao = new BehaviorMessageDao();
				// Logs behavior code 1016 against the company id after a successful collect.
				messageDao.AddBehaviorMessage(ExhibitInformationActivity.this,1016,companyProfileBean.getCompanyProfileId());
				break;
			default:
				break;
			}
		}

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, ProductInformationActivity.class);
		// position indexes items, the same list the adapter draws.
		String productId = items.get(position).getProductId();
		intent.putExtra("ProductId",productId);
		startActivity(intent);
	}

	/**
	 * Draws each product's name and first image in the grid. getItem returns null and getItemId 0,
	 * so clicks read items directly.
	 */
	private class productAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<ProductBean> items;
		private String imageUrls;
		private Context context;

		public productAdapter(Context context,
				ArrayList<ProductBean> items) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Inflates and tags a ViewHolder once per row view, and reuses it when the grid
			// recycles that view.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = inflater.inflate(R.layout.product_information_item,
						null, false);
				viewholder.productLogo = (NetworkImageView) convertView
						.findViewById(R.id.product_logo);
				viewholder.productName = (TextView) convertView
						.findViewById(R.id.product_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			ProductBean productBean = items.get(position);
			int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX",0);
			viewholder.productLogo.setDefaultImageResId(ResHelper.resid(context, "cp_logo"));
			viewholder.productName.setText(LanguageHelper.ShowLanguageText(context,productBean.getName()));
			// Only the first of a comma list is shown, e.g. "a.jpg,b.jpg" gives "a.jpg", which
			// then gets the site prefix.
			String imageUrls = productBean.getImageUrls() == null ? null : productBean.getImageUrls().split(",")[0];
			if (imageUrls != null && !imageUrls.contains("http")) {
				imageUrls = Versions.SiteUrlCN[EVENTEDITIONINDEX] + imageUrls;
			}
			if (imageUrls != null && imageUrls.contains("http://")) {
				viewholder.productLogo.setImageUrl(imageUrls, ImageCacheManager.getInstance()
						.getImageLoader());
			} else {
				viewholder.productLogo.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance().getImageLoader());
			}
			return convertView;
		}

		public class ViewHolder {
			private NetworkImageView productLogo;
			private TextView productName;
		}

	}
	/**
	 * Puts the fetched company logo into the header, or the default logo on error.
	 */
	private class PortraitResponseListener extends
			ImageCacheManager.ImageResponseListener {

		@Override
		public void onSuccessResponse(Bitmap bitmap) {
			logo.setImageBitmap(bitmap);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			logo.setImageResource(ResHelper.resid(ExhibitInformationActivity.this, "czs_logo"));
		}
	}

	
	/**
	 * On an OK reply it stores the URL and makes the wwz button clickable only when that URL is
	 * not empty. Any other result leaves url and clickability unchanged, and the progress dialog
	 * is dismissed in every case.
	 */
	private class WwzListener  implements com.android.volley.Response.Listener<WwzBean>{

		@Override
		public void onResponse(WwzBean response) {
			System.out.println(response);
		    if(response.getRESULT().equalsIgnoreCase("OK")){
		    	url = response.getURL();
		    	if(!url.equals("")){
		    		wwzLayout.setClickable(true);
		    	}else{
		    		wwzLayout.setClickable(false);
		    	}
		    	
		    }
		    dismissDialog();
		
	}
	}
	/**
	 * Dismisses the progress dialog, then passes the failure to RequestError.Error.
	 */
	private class WwzerrorListener implements com.android.volley.Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissDialog();
			RequestError.Error(error);
		}
		
	}
	

}
