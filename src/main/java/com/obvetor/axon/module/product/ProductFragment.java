/*
 * Product browsing screen with a category list, a sliding drawer of subcategories, and buttons
 * that open ProductSeekActivity and FiltrateActivity. Loading runs on a worker looper:
 * BackgroundHandler reads root categories and the company product list there, then UIHandler
 * attaches a ProductCategooryAdapter on the main thread once the categories are in. That adapter
 * fills the drawer. Taps in the drawer, or the adapter itself when a category has no children,
 * call CategoryItem, which turns the selection into category ids for ProductSeekListActivity.
 * onDestroyView releases the drawer list's adapter.
 */
package com.obvetor.axon.module.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.FiltrateActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends AbsFragment {

	private View inflate;
	private Button filtrateBtn;
	private ListView categoryList;
	private Intent intent;
	private ListView categoryCatalogList;
	private List<CategoryBean> arrayList;
	private List<ProductBean> list;
	private ImageView iv;
	private SlidingDrawer sd;
	private RelativeLayout seekBut;
	private TextView seekMessage;
	/**
	 * Null until UIHandler handles CATEGORY_UI. CategoryItem is reached only after it is set,
	 * through drawer taps or this adapter's own click handler.
	 */
	private ProductCategooryAdapter categoryadapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.product_fragment, null);
		InitUI();
		InitData();
		return inflate;
	}

	public List<ProductBean> RequestCompanyProfile() {
		ProductDao productDao = new ProductDao();
		List<ProductBean> list_cpb = productDao.ProductByfindCompanyAll(getActivity(), ResHelper.SharedEVENTEDITIONIN());
		return list_cpb;
	}

	private void InitData() {
		list = new ArrayList<ProductBean>();
		// Both handlers exist before any message is queued. The two loads are delayed 100 ms and
		// run one after the other on the work looper.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.CATEGORY, 100);
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
		
		// The CATEGORY message fills this list on the work looper. It is assigned here after the
		// messages are queued, ahead of their 100 ms delay.
		arrayList = new ArrayList<CategoryBean>();
	}

	private void InitUI() {
		LinearLayout layout1 = (LinearLayout) inflate.findViewById(R.id.seek_layout);
		categoryList = (ListView) inflate.findViewById(R.id.category_list);
		categoryCatalogList = (ListView) inflate.findViewById(R.id.category_catalog_list);
		seekBut = (RelativeLayout) inflate.findViewById(R.id.seek_but);
		seekMessage = (TextView) inflate.findViewById(R.id.seek_message_text);
		filtrateBtn = (Button) inflate.findViewById(R.id.filtragte_btn);
		sd = (SlidingDrawer) inflate.findViewById(R.id.drawer1);
		iv = (ImageView) inflate.findViewById(R.id.myImage);
		seekMessage.setText(getResources().getString(R.string.input_product_information));
		int resid = ResHelper.resid(getActivity(), "button");
		seekBut.setBackgroundResource(resid);
		seekBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getActivity(), ProductSeekActivity.class);
				startActivity(intent);
			}
		});

		ProductFragment.this.filtrateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(getActivity(), FiltrateActivity.class);
				// The same root code that the CATEGORY load passes to getCategoryRoot.
				intent.putExtra("code", "EXHIBITORPRODROOT");
				ProductFragment.this.startActivityForResult(intent, RequestCode.Product_Filtrate);
			}
		});

		categoryCatalogList.setOnItemClickListener(new categoryCatalogOnItemClickListener());
	}

	private class categoryCatalogOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 is the tapped position in the drawer list.
			CategoryItem(arg2);
		}

	}

	/**
	 * Maps a drawer position to category ids for ProductSeekListActivity. The meaning of a
	 * position depends on whether the last category click found adverts. With adverts, 1 gathers
	 * ids for every entry under the selected category's name, any other nonzero p uses entry p-1,
	 * and 0 does nothing. Without adverts, 0 gathers every entry and any other p uses entry p.
	 */
	public void CategoryItem(int arg2) {
		List<AdvertisementBean> advertisementBean = categoryadapter.getBean();

		if (advertisementBean != null && advertisementBean.size() > 0) {
			if (arg2 == 1) {
				intent = new Intent(getActivity(), ProductSeekListActivity.class);
				List<CategoryBean> requestParenty = categoryadapter.getRequestParenty();
				ArrayList<String> categoryIds = new ArrayList<String>();
				CategoryDao categoryDao = new CategoryDao();
				// A single entry is the total entry alone, as for a childless category, so the
				// selected category's own id is added first.
				if (requestParenty.size() == 1) {
					categoryIds.add(requestParenty.get(0).getCategoryId());
				}
				// The loop also covers the total entry, whose id is the selected category's own.
				// getChildCategories therefore runs for the selected category and for each child.
				for (int i = 0; i < requestParenty.size(); i++) {
					List<String> childCategories = categoryDao.getChildCategories(getActivity(), requestParenty.get(i).getCategoryId());
					categoryIds.addAll(childCategories);
				}
				intent.putExtra("CategoryId", categoryIds);
				intent.putExtra("SeekName", categoryadapter.getName());
				startActivity(intent);
			} else if (arg2 != 0) {
				List<CategoryBean> requestParenty = categoryadapter.getRequestParenty();
				intent = new Intent(getActivity(), ProductSeekListActivity.class);
				ArrayList<String> categoryIds = new ArrayList<String>();
				CategoryDao categoryDao = new CategoryDao();
				// Example: with adverts, tapping position 2 reads entry 1, the first real child
				// after the total entry.
				List<String> childCategories = categoryDao.getChildCategories(getActivity(), requestParenty.get(arg2 - 1).getCategoryId());
				categoryIds.addAll(childCategories);
				intent.putExtra("CategoryId", categoryIds);
				intent.putExtra("SeekName", requestParenty.get(arg2 - 1).getName());
				startActivity(intent);
			}
		} else {
			if (arg2 == 0) {
				intent = new Intent(getActivity(), ProductSeekListActivity.class);
				List<CategoryBean> requestParenty = categoryadapter.getRequestParenty();
				ArrayList<String> categoryIds = new ArrayList<String>();
				CategoryDao categoryDao = new CategoryDao();
				if (requestParenty.size() == 1) {
					categoryIds.add(requestParenty.get(0).getCategoryId());

				}
				for (int i = 0; i < requestParenty.size(); i++) {
					List<String> childCategories = categoryDao.getChildCategories(getActivity(), requestParenty.get(i).getCategoryId());
					categoryIds.addAll(childCategories);
				}
				intent.putExtra("CategoryId", categoryIds);
				intent.putExtra("SeekName", categoryadapter.getName());
				startActivity(intent);
			} else {
				List<CategoryBean> requestParenty = categoryadapter.getRequestParenty();
				intent = new Intent(getActivity(), ProductSeekListActivity.class);
				ArrayList<String> categoryIds = new ArrayList<String>();
				CategoryDao categoryDao = new CategoryDao();
				// Here position and entry index match, so tapping position 2 reads entry 2.
				List<String> childCategories = categoryDao.getChildCategories(getActivity(), requestParenty.get(arg2).getCategoryId());
				categoryIds.addAll(childCategories);
				intent.putExtra("CategoryId", categoryIds);
				intent.putExtra("SeekName", requestParenty.get(arg2).getName());
				startActivity(intent);
			}
		}
	}

	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The drawer's banner stops with the view that shows it.
		if (categoryCatalogList.getAdapter() instanceof ProductListItemAdapter) {
			((ProductListItemAdapter) categoryCatalogList.getAdapter()).release();
		}
	}

	/**
	 * Runs on the looper it is given, which keeps the DAO reads away from UI code. Results go into
	 * the fragment's lists, and for categories a CATEGORY_UI message hands over to UIHandler.
	 */
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		public static final int CATEGORY = 1;
		public final static int FILTRATE = 2;
		public final static int Advertisement = 3;
		public final static int COMPANY_PROFILE = 4;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CATEGORY:
				CategoryDao categoryDao = new CategoryDao();
				List<CategoryBean> requestCode = categoryDao.getCategoryRoot(getActivity(), "EXHIBITORPRODROOT");
				// arrayList is the list the adapter is later built with, so it is filled before
				// CATEGORY_UI is sent.
				arrayList.addAll(requestCode);
				mUIHanler.sendEmptyMessage(UIHandler.CATEGORY_UI);
				break;
			case COMPANY_PROFILE:
				List<ProductBean> requestCompanyProfile = RequestCompanyProfile();
				list.addAll(requestCompanyProfile);

				break;
			}

		}
	};

	/**
	 * Built with the no-argument Handler constructor in InitData, so it uses the looper of the
	 * thread running onCreateView, the main thread.
	 */
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {

		public static final int CATEGORY_UI = 1;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CATEGORY_UI:
				// The adapter gets the drawer, its list and this fragment so that its click
				// handler can fill the drawer or call CategoryItem.
				categoryadapter = new ProductCategooryAdapter(getActivity(), arrayList, categoryCatalogList, sd, ProductFragment.this);
				categoryList.setAdapter(categoryadapter);
				break;
			}
		}
	};

}
