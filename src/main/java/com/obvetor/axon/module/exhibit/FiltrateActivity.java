/*
 * Lets the user narrow a list by venue, category, VIP flag and new flag, and hands the chosen
 * filter on. Venue rows and root categories are read by BackgroundHandler on the looper from
 * getWorkLooper(), then passed to UIHandler, which fills the lists the two adapters already hold.
 * Picks live in shared fields: venue row positions, read back through adapter.getData(); category
 * positions in listIndex; per-category choices in maps; and isVip/isNew as 0 or 1. Confirm posts
 * FILTRATE, which turns that state into a FiltrateBean; UIHandler then returns it or opens
 * ProductSeekListActivity, depending on the code extra, and closes the screen.
 */
package com.obvetor.axon.module.exhibit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.application.ResultCode;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.FiltrateBean;
import com.obvetor.axon.common.bean.VenueBean;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.VenueDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.mflistview.MyListView;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.product.ProductSeekListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FiltrateActivity extends AbsBaseActivity {

	private UIHandler mUIHanler;
	private ImageView checkboxVip;
	private ImageView checkboxNew;
	private LinearLayout vipLayout;
	private LinearLayout newLayout;
	private TextView confirm;
	/**
	 * Holds 0 or 1, toggled by vipLayout; copied into the FiltrateBean as is. isNew works the same
	 * way with newLayout.
	 */
	private int isVip;
	private int isNew;
	private RelativeLayout load;
	private RelativeLayout loadDown;
	private RelativeLayout loadUp;
	private TextView filtrate;
	private ImageView finsh;
	private MyListView exhibitList;
	private MyListView categoryList;
	private TextView all;
	private TextView venueAll;
	/**
	 * Tracks whether the category "total" label currently reads as cancel-all. The same label is
	 * also flipped to cancel-all when a category result comes back with picks.
	 */
	public boolean isAll=false;
	public boolean isVenueAll=false;
	private List<VenueBean> venueBeans;
	private BackgroundHandler mBackgroundHandler;
	/**
	 * Row positions of categories chosen in full, shared with the category adapter.
	 * onActivityResult removes or adds the entry for index.
	 */
	private LinkedList<Integer> listIndex;
	private LinkedList<Integer> VenuelistIndex;
	private FiltrateExhibitAdapter adapter;
	private ArrayList<CategoryBean> categorys;
	public FiltrateCategoryAdapter adaptercategory;
	/**
	 * Taken from the starting intent. FILTRATE_UI calls equals on it, so the extra must be
	 * present.
	 */
	private String code;
	private String mapkey;
	/**
	 * Category id mapped either to a one-element list holding "ALL" (take the category itself) or
	 * to the chosen category ids. An empty list adds nothing to the filter.
	 */
	private Map<String,ArrayList<String>> maps;
	/**
	 * Row position of the category being edited. onActivityResult reads it after a category pick
	 * screen returns.
	 */
	public int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibit_filtrate_activity);
		InitUI();
		InitData();
	}
	/**
	 * The order matters: mUIHanler must exist before the Venue message runs, because that handler
	 * posts straight to it. The 100 ms delay only schedules the read; it does not wait for the
	 * layout.
	 */
	private void InitData() {
		code=getIntent().getStringExtra("code");
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		venueBeans=new ArrayList<VenueBean>();
		maps=new HashMap<String,ArrayList<String>>();
		listIndex=new LinkedList<Integer>();
		VenuelistIndex=new LinkedList<Integer>();
		// The venue adapter gets the first listIndex list. The next assignment points the field at
		// a new list, so from then on the field and the category adapter share one list. The venue
		// adapter keeps its own list until the venue-all or reset click rebuilds it with
		// VenuelistIndex.
		adapter =new FiltrateExhibitAdapter(this, venueBeans,listIndex,false,venueAll,FiltrateActivity.this);
		exhibitList.setAdapter(adapter);
		categorys = new ArrayList<CategoryBean>();
		
		listIndex=new LinkedList<Integer>();
		adaptercategory = new FiltrateCategoryAdapter(this,FiltrateActivity.this,categorys,listIndex,maps,all);
		categoryList.setAdapter(adaptercategory);
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Venue, 100);

	}
	/**
	 * Runs on the thread that calls it. Here that is the BackgroundHandler looper, so the DAO read
	 * stays off the UI handler's turn.
	 */
	public List<VenueBean> RequestVenue(){
		VenueDao venueDao = new VenueDao();
		List<VenueBean> list_cpb = venueDao.findAll(
				FiltrateActivity.this, ResHelper.SharedEVENTEDITIONIN());
		return list_cpb;
	}
	private void InitUI() {
		exhibitList=(MyListView) findViewById(R.id.filtrate_exhibit_list);
		categoryList=(MyListView) findViewById(R.id.filtrate_category_list);
		vipLayout=(LinearLayout) findViewById(R.id.checkbox_vip_layout);
		newLayout=(LinearLayout) findViewById(R.id.checkbox_new_layout);

		finsh = (ImageView) findViewById(R.id.finsh);
		confirm=(TextView) findViewById(R.id.confirm);
		all=(TextView) findViewById(R.id.check_all);
		venueAll=(TextView) findViewById(R.id.venue_all);
		load=(RelativeLayout) findViewById(R.id.load);
		loadDown=(RelativeLayout) findViewById(R.id.load_down);
		loadUp=(RelativeLayout) findViewById(R.id.load_up);
		filtrate= (TextView) findViewById(R.id.filtrate);

		checkboxVip = (ImageView) findViewById(R.id.checkbox_vip);
		checkboxNew = (ImageView) findViewById(R.id.checkbox_new);
		int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_n");
		checkboxVip.setImageResource(resid);
		checkboxNew.setImageResource(resid);

		finsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});	
		// loadDown and loadUp form a pair: only one is visible at a time. Each click flips the
		// flag passed to SetData and redraws the venue list.
		loadDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.SetData(true);
				loadUp.setVisibility(View.VISIBLE);
				loadDown.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();//执行刷新操作
			}
		});	
		loadUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.SetData(false);
				loadUp.setVisibility(View.GONE);
				loadDown.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});	

		// Does nothing while no categories are loaded. Selecting all puts every row position into
		// listIndex and maps each category id to ["ALL"]. A new adapter is then set so every row
		// redraws from that state. Clearing empties both structures.
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int size = categorys.size();
				if (size>0) {
					if (!isAll) {
						isAll = true;
						all.setText(getResources().getString(R.string.cancel_total));
						for (int i = 0; i < size; i++) {
							listIndex.add(i);
							String categoryId =categorys.get(i).getCategoryId();
							ArrayList<String> options=new ArrayList<String>();
							options.add("ALL");
							maps.put(categoryId,options);

						}
						setMaps(maps);
						adaptercategory = new FiltrateCategoryAdapter(FiltrateActivity.this,FiltrateActivity.this,categorys,listIndex,maps,all);
						categoryList.setAdapter(adaptercategory);
					}
					else {
						isAll = false;
						all.setText(getResources().getString(R.string.total));
						listIndex.clear();
						maps.clear();
						adaptercategory = new FiltrateCategoryAdapter(FiltrateActivity.this,FiltrateActivity.this,categorys,listIndex,maps,all);
						categoryList.setAdapter(adaptercategory);
					}
				}

			}
		});	
		// Same toggle for venues, using VenuelistIndex. The rebuilt adapter is given the old
		// adapter's isIstOP() value, so that flag carries over.
		venueAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int venuesize = venueBeans.size();
				if (venuesize>0) {
					if (!isVenueAll) {
						isVenueAll = true;
						venueAll.setText(getResources().getString(R.string.cancel_total));
						for (int i = 0; i < venuesize; i++) {
							VenuelistIndex.add(i);
						}
						adapter=new FiltrateExhibitAdapter(FiltrateActivity.this, venueBeans, VenuelistIndex,adapter.isIstOP(),venueAll,FiltrateActivity.this);
						exhibitList.setAdapter(adapter);
					}
					else {
						isVenueAll = false;
						venueAll.setText(getResources().getString(R.string.total));
						VenuelistIndex.clear();
						adapter=new FiltrateExhibitAdapter(FiltrateActivity.this, venueBeans, VenuelistIndex,adapter.isIstOP(),venueAll,FiltrateActivity.this);
						exhibitList.setAdapter(adapter);
					}
				}

			}
		});	
		// Resets every filter at once: category picks, venue picks and both flags. Loaded venue
		// and category rows stay as they are.
		filtrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//类别
				isAll=false;
				all.setText(getResources().getString(R.string.total));
				listIndex.clear();
				maps.clear();
				adaptercategory = new FiltrateCategoryAdapter(FiltrateActivity.this,FiltrateActivity.this,categorys,listIndex,maps,all);
				categoryList.setAdapter(adaptercategory);
				//展馆
				isVenueAll=false;
				venueAll.setText(getResources().getString(R.string.total));
				VenuelistIndex.clear();
				adapter=new FiltrateExhibitAdapter(FiltrateActivity.this, venueBeans, VenuelistIndex,adapter.isIstOP(),venueAll,FiltrateActivity.this);
				exhibitList.setAdapter(adapter);
				//是否Vip、新品
				isVip=0;
				isNew=0;
				int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_n");
				checkboxVip.setImageResource(resid);
				checkboxNew.setImageResource(resid);
			}
		});	
		// Each click flips isVip between 0 and 1 and swaps the checkbox image to match. The same
		// pattern follows for isNew.
		vipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isVip>0) {
					isVip=0;
					int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_n");
					checkboxVip.setImageResource(resid);
				}
				else {
					isVip=1;
					int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_p");
					checkboxVip.setImageResource(resid);
				}
			}
		});	
		newLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNew>0) {
					isNew=0;
					int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_n");
					checkboxNew.setImageResource(resid);
				}
				else{
					isNew=1;
					int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_p");
					checkboxNew.setImageResource(resid);
				}
			}
		});	
		//确定按钮操作
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean is built on the BackgroundHandler looper. Nothing here reads the
				// result; FILTRATE_UI acts on it later.
				mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.FILTRATE, 100);
			}
		});	

	}



	/**
	 * Handler bound to the looper passed in. It does the DAO reads and bean assembly, then posts
	 * to mUIHanler.
	 */
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler{
		public static final int Venue=1;
		public static final int FILTRATE=2;

		public BackgroundHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Venue:
				List<VenueBean> requestVenue = RequestVenue();
				CategoryDao categoryDao = new CategoryDao();
				List<CategoryBean> rootCategories = categoryDao.getCategoryRoot(FiltrateActivity.this, code);
				// Both results go to VENUE_UI, which fills the adapters' lists on the main thread.
				mUIHanler.obtainMessage(UIHandler.VENUE_UI, new Object[] { requestVenue, rootCategories }).sendToTarget();
				break;
			case FILTRATE:
				FiltrateBean filtrateBean = new FiltrateBean();
				filtrateBean.setIsVip(isVip);
				filtrateBean.setIsNew(isNew);
				ArrayList<String> listVenue = new ArrayList<String>();
				// Each entry in the adapter's data is a position in venueBeans. For example, data
				// [0, 2] yields the venue ids of rows 0 and 2.
				List<Integer> data = adapter.getData();
				ArrayList<String> listCategory = new ArrayList<String>();
				for (int i = 0; i < data.size(); i++) {
					VenueBean venueBean = venueBeans.get(data.get(i));
					listVenue.add(venueBean.getVenueId());
				}
				// HashMap order is unspecified, so the category ids come out in no set order.
				Set<Map.Entry<String, ArrayList<String>>> entrySet = maps.entrySet();
				Iterator<Map.Entry<String, ArrayList<String>>> iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, ArrayList<String>> entry = iterator.next();
					String key = entry.getKey();
					ArrayList<String> value = entry.getValue();
					// A value of ["ALL"] runs once and adds the key, that is the category itself.
					// Any other value adds its ids. For example, {A:[ALL], B:[B1,B2]} gives A, B1,
					// B2 in some order. An empty list adds nothing, and get(0) is never reached
					// for it.
					for (int i = 0; i < value.size(); i++) {
						if (value.get(0).equals("ALL")) {
							if (key!=null) {
								listCategory.add(key);
							}
						}
						else {
							listCategory.add(value.get(i));
						}
					}
				}

				String[] Venuearray = listVenue.toArray(new String[listVenue.size()]);
				CategoryDao categoryDaos = new CategoryDao();
				ArrayList<String> Categorys=new ArrayList<String>();
				// Each id is kept and followed by its direct children, one level only. For
				// example, A with children A1 and A2 becomes A, A1, A2. Grandchildren are not
				// added.
				for (int i = 0; i < listCategory.size(); i++) {
					
					Categorys.add(listCategory.get(i));
					List<CategoryBean> requestParenty = categoryDaos
					.getDirectChildren(FiltrateActivity.this, listCategory.get(i));
					if (requestParenty!=null&&requestParenty.size()>0) {
						for (CategoryBean categoryBean : requestParenty) {
							Categorys.add(categoryBean.getCategoryId());
						}
					}
				}
				String[] Categoryarray = Categorys.toArray(new String[Categorys.size()]);
				filtrateBean.setVenueId(Venuearray);
				filtrateBean.setCategorymaps(Categoryarray);
				//数据处理好后，交给界面线程
				Message message=new Message();
				message.what=UIHandler.FILTRATE_UI;
				message.obj=filtrateBean;
				mUIHanler.sendMessage(message);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Created in onCreate with no looper, so it runs on the main thread. It applies loaded rows
	 * and finishes the screen.
	 */
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int VENUE_UI = 1;
		public static final int FILTRATE_UI = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case VENUE_UI:
				// Fills the same lists the adapters hold, so no new adapter is needed. This runs on
				// the main thread, in the same turn as the notices below.
				List<VenueBean> requestVenue = (List<VenueBean>) ((Object[]) msg.obj)[0];
				List<CategoryBean> rootCategories = (List<CategoryBean>) ((Object[]) msg.obj)[1];
				if (requestVenue!=null&&requestVenue.size()>0) {
					venueBeans.addAll(requestVenue);
				}
				if (rootCategories!=null&&rootCategories.size()>0) {
					categorys.addAll(rootCategories);
				}
				// The expand control shows only when there are more than three venues.
				if (venueBeans.size()>3) {
					load.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				adaptercategory.notifyDataSetChanged();
				break;
			case FILTRATE_UI:
				FiltrateBean filtrateBean =(FiltrateBean) msg.obj;
				// EXHIBITORROOT returns the bean to the caller through setResult.
				// EXHIBITORPRODROOT starts ProductSeekListActivity instead, with CLEAR_TOP. Any
				// other code just closes the screen with no result.
				if (code.equals("EXHIBITORROOT")) {
					Intent intent =new Intent();
					intent.putExtra("Filtrate", filtrateBean);
					setResult(ResultCode.Filtrate,intent);
				}
				else if(code.equals("EXHIBITORPRODROOT")){
					Intent intent =new Intent(FiltrateActivity.this,ProductSeekListActivity.class);
					intent.putExtra("Filtrate", filtrateBean);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finish();
				break;

			default:
				break;
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick screen for the category at index returned chosen subcategories. An empty list
		// unchecks the row. A non-empty list checks it, shows the names joined by spaces, and sets
		// the total label to its cancel-all text.
		if (requestCode==RequestCode.Category_Filtrate&&resultCode==ResultCode.Category_Filtrate) {
			StringBuffer buffer = new StringBuffer();
			@SuppressWarnings("unchecked")
			List<CategoryBean> categoryBeans=(List<CategoryBean>) data.getSerializableExtra("categoryBeans");
			ArrayList<String> options=new ArrayList<String>();

			if (categoryBeans.size()>0) {
				for (int i = 0; i < categoryBeans.size(); i++) {
					options.add(categoryBeans.get(i).getCategoryId());
					buffer.append(LanguageHelper.ShowLanguageText(FiltrateActivity.this, categoryBeans.get(i).getName()+" "));
				}
				TextView CategoryText=adaptercategory.getCategoryText();
				ImageView checkbox=adaptercategory.getCheckbox();
				int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_p");
				checkbox.setImageResource(resid);
				CategoryText.setText(buffer.toString());
				isAll=true;
				all.setText(getResources().getString(R.string.cancel_total));
			}
			else {
				ImageView checkbox=adaptercategory.getCheckbox();
				int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_n");
				checkbox.setImageResource(resid);
			}
			// lastIndexOf finds the position of the boxed value index, and remove(int) then
			// deletes by that position. The row thus leaves the chosen-in-full list, because it
			// now holds specific picks.
			int lastIndexOf = listIndex.lastIndexOf(index);
			if (lastIndexOf>=0) {
				listIndex.remove(lastIndexOf);
			}
			// The key comes from the adapter's current row. The stored options may be empty, and
			// FILTRATE then skips that entry.
			mapkey=adaptercategory.getMapkey();
			maps.put(mapkey, options);
			setMaps(maps);
		}else if(requestCode==RequestCode.Category_Filtrate&&resultCode==ResultCode.Category_AllFiltrate){
			TextView CategoryText=adaptercategory.getCategoryText();
			ImageView checkbox=adaptercategory.getCheckbox();
			CategoryText.setText(LanguageHelper.ShowLanguageText(FiltrateActivity.this,getResources().getString(R.string.total)));
			ArrayList<String> options=new ArrayList<String>();
			options.add("ALL");
			maps=getMaps();
			mapkey=adaptercategory.getMapkey();
			maps.put(mapkey, options);
			setMaps(maps);
			listIndex.add(index);
			int resid=ResHelper.resid(FiltrateActivity.this, "checkbox_p");
			checkbox.setImageResource(resid);
		}


	}

	/**
	 * Returns the live map, not a copy, so changes by callers change the selection FILTRATE reads.
	 */
	public Map<String,ArrayList<String>> getMaps() {
		return maps;
	}
	/**
	 * Replaces only this field. Other holders of the old map are not updated.
	 */
	public void setMaps(Map<String,ArrayList<String>> maps) {
		this.maps = maps;
	}

}
