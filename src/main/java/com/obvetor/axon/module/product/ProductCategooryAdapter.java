/*
 * Lists root categories as rows and keeps one row highlighted as the selection. Clicking a row
 * records its id and name, loads its direct children and any adverts for it through the DAOs, and
 * puts an entry labelled with the total string, carrying the clicked id, in front of the children.
 * If that leaves more than one entry, the drawer opens and its list gets a new
 * ProductListItemAdapter over the children and adverts. Otherwise the drawer is hidden and
 * ProductFragment.CategoryItem opens results at once. The fragment later reads the chosen id,
 * name, child list and adverts back through the getters.
 */
package com.obvetor.axon.module.product;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductCategooryAdapter extends BaseAdapter {
	private List<CategoryBean> arrayList;
	private Context context;
	/**
	 * Position of the selected row, or -1 before any click. getView gives the selected look only
	 * to this position, and onClick compares against it to restore the previous row.
	 */
	private int mIntex = -1;
	private ProductFragment activity;
	private ListView categoryCatalogList;
	private SlidingDrawer sd;
	/**
	 * Row layout and title styled by the last click, used to reset their look when another row is
	 * chosen. They are assigned together with mIntex at the end of onClick, so they are null only
	 * while mIntex is still -1.
	 */
	private LinearLayout mLayout;
	private TextView mtextview;
	/**
	 * Children of the clicked category with the total entry at index 0.
	 * ProductFragment.CategoryItem reads it to turn a drawer position into category ids.
	 */
	private List<CategoryBean> requestParenty;
	private String Name;
	private String categoryId;
	/**
	 * Adverts for the clicked category. Null before the first click; each click replaces it with a
	 * new list, so afterwards it is empty rather than null when no adverts were found.
	 */
	private List<AdvertisementBean> bean;

	public List<CategoryBean> getRequestParenty() {
		return requestParenty;
	}

	public void setRequestParenty(List<CategoryBean> requestParenty) {
		this.requestParenty = requestParenty;
	}

	public class ViewHolder {
		private TextView itemTitle;
		private LinearLayout itemLayout;
	}

	private LayoutInflater inflater;

	public ProductCategooryAdapter(Context context, List<CategoryBean> arrayList, ListView categoryCatalogList, SlidingDrawer sd, ProductFragment activity) {
		// Without a context no inflater is created, and getView needs one to build new rows.
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
		this.activity = activity;
		this.context = context;
		this.arrayList = arrayList;
		this.categoryCatalogList = categoryCatalogList;
		this.sd = sd;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category_item_item, null, false);
			viewholder.itemTitle = (TextView) convertView.findViewById(R.id.name);
			viewholder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so both branches set colour and background. Otherwise a reused view
		// could keep the selected look at another position.
		if (mIntex != position) {
			viewholder.itemTitle.setTextColor(context.getResources().getColor(R.color.gray));
			int resid = ResHelper.resid(context, "categorylistitem_n");
			viewholder.itemLayout.setBackgroundResource(resid);
		} else {
			viewholder.itemTitle.setTextColor(color2());
			int resid = ResHelper.resid(context, "categorylistitem_p");
			viewholder.itemLayout.setBackgroundResource(resid);
		}
		viewholder.itemTitle.setText(LanguageHelper.ShowLanguageText(context, arrayList.get(position).getName()));
		// A new listener on each bind captures this row's own views and position, so a recycled
		// view reports the position it currently shows.
		viewholder.itemLayout.setOnClickListener(new ItemOnClickListener(viewholder.itemLayout, viewholder.itemTitle, position));
		return convertView;
	}

	private class ItemOnClickListener implements android.view.View.OnClickListener {
		private TextView textview;
		private LinearLayout layout;
		private int index = -1;
		private View logLayout;

		public ItemOnClickListener(LinearLayout layout, TextView textview, int index) {
			this.layout = layout;
			this.index = index;
			this.textview = textview;
		}

		@Override
		public void onClick(View arg0) {
			// Only an earlier selection on a different row is reset. Clicking the selected row
			// again keeps its highlight.
			if (mIntex != -1 && mIntex != index) {
				int resid = ResHelper.resid(context, "categorylistitem_n");
				mLayout.setBackgroundResource(resid);
				mtextview.setTextColor(context.getResources().getColor(R.color.gray));
			}
			// This asks the list to rebind its rows, which reads mIntex; mIntex is updated at the
			// end of this method, while the lines below style the clicked row directly.
			ProductCategooryAdapter.this.notifyDataSetChanged();
			int resid = ResHelper.resid(context, "categorylistitem_p");
			layout.setBackgroundResource(resid);
			textview.setTextColor(color2());

			CategoryDao categoryDao = new CategoryDao();
			String categoryId = arrayList.get(index).getCategoryId();
			setCategoryId(categoryId);
			setName(arrayList.get(index).getName());

			List<CategoryBean> requestParenty = categoryDao.getDirectChildren(context, categoryId);

			// A fresh list on each click keeps adverts from an earlier category from carrying
			// over. It is assigned to bean before the query, so bean ends up empty, not null, when
			// none are found.
			bean = new ArrayList<>();

			setRequestParenty(requestParenty);

			AdvertisementDao advertisementDao = new AdvertisementDao();

			List<AdvertisementBean> querryAdvertisement = advertisementDao.querryAdvertisementCategoryId(context, "1", categoryId, ResHelper.SharedEVENTEDITIONIN());

			if (querryAdvertisement != null && querryAdvertisement.size() > 0) {
				bean.addAll(querryAdvertisement);
				setBean(bean);
			} 

			// "All" entry for the selected category at the top of the sub-list
			CategoryBean categoryBean = new CategoryBean();
			categoryBean.setName(context.getResources().getString(R.string.total));
			categoryBean.setCategoryId(categoryId);
			// This is the same list object just stored by setRequestParenty, so the fragment's
			// later reads include this entry at index 0 and the children from index 1.
			requestParenty.add(0, categoryBean);
			// More than one entry means the category has at least one child besides the total
			// entry. For example, a childless category gives a size of 1 and takes the else
			// branch.
			if (requestParenty.size() > 1) {
				sd.setVisibility(View.VISIBLE);
				// Closing first and then toggling makes the drawer always end in an animated
				// opening, whatever state it was in.
				sd.close();
				sd.animateToggle();
				// The list's earlier adapter stops its banner before this one takes its place.
				if (categoryCatalogList.getAdapter() instanceof ProductListItemAdapter) {
					((ProductListItemAdapter) categoryCatalogList.getAdapter()).release();
				}
				ProductListItemAdapter adapter = new ProductListItemAdapter(context, requestParenty, bean);
				categoryCatalogList.setAdapter(adapter);
			} else {
				// With no children the fragment opens results straight away. Passing 1 when
				// adverts were found and 0 when none were both reach the CategoryItem case that
				// gathers ids from every entry in requestParenty.
				if (querryAdvertisement != null && querryAdvertisement.size() > 0) {
					activity.CategoryItem(1);
				} else {
					activity.CategoryItem(0);
				}

				sd.setVisibility(View.GONE);
				sd.close();
				sd.animateToggle();
			}
			// Recorded last, so the check at the start of the next click sees this row as the
			// previous selection.
			mLayout = layout;
			mIntex = index;
			mtextview = textview;
		}

	}

	/** The theme's color_2, the colour of the selected row's text. */
	private int color2() {
		// Falls back to black when the theme lacks the attribute. The TypedArray is recycled after
		// the single read.
		TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.color_2});
		int color = ta.getColor(0, Color.BLACK);
		ta.recycle();
		return color;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public List<AdvertisementBean> getBean() {
		return bean;
	}

	public void setBean(List<AdvertisementBean> bean) {
		this.bean = bean;
	}

}
