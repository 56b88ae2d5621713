/*
 * Draws ExhibitActivity's category list with one selected row highlighted. The selected position
 * is kept in mIntex, and that row's views in mLayout and mtextview. Clicking a row after the first
 * loads that category's direct children through CategoryDao in the click itself, on the UI thread.
 * It puts a copy of the clicked category in front and stores the list through setCategoryBeans. If
 * any children exist, the SlidingDrawer is shown and a CategoryListItemAdapter is set on the
 * catalog list; otherwise activity.CategoryItem(0) is called. The clicked row then becomes the
 * remembered selection.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 means no row has been selected yet.
	 */
	private int mIntex = -1;
	private LinearLayout mLayout;
	private TextView mtextview;
	/**
	 * Last list built in a click: the clicked category first, then its children.
	 */
	private List<CategoryBean> categoryBeans;
	private List<CategoryBean> itemList;
	private ListView categoryCatalogList;
	private SlidingDrawer sd;
	private ExhibitActivity activity;
	
	public class ViewHolder {
		private TextView itemTitle;
		private LinearLayout itemLayout;
	}

	public CategoryListAdapter(Context context, List<CategoryBean> item, ListView categoryCatalogList, SlidingDrawer sd, ExhibitActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.itemList = item;
		this.categoryCatalogList = categoryCatalogList;
		this.sd = sd;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category_item_item, null,
					false);
			viewholder.itemTitle = (TextView) convertView
					.findViewById(R.id.name);
			viewholder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Only the remembered position gets the pressed background; every other row, recycled ones
		// included, is reset to gray text and the normal background.
		if (mIntex != position) {
			viewholder.itemTitle.setTextColor(context.getResources().getColor(
					R.color.gray));
			int resid = ResHelper.resid(context, "categorylistitem_n");
			viewholder.itemLayout.setBackgroundResource(resid);
		} else {
			int resid = ResHelper.resid(context, "categorylistitem_p");
			viewholder.itemLayout.setBackgroundResource(resid);
		}

		// Row 0 shows its stored name without LanguageHelper and keeps no click listener (a recycled
		// row's is taken off), so the list's own item click handles it.
		if (position == 0) {
			viewholder.itemTitle.setText(itemList.get(position).getName());
			viewholder.itemLayout.setOnClickListener(null);
			viewholder.itemLayout.setClickable(false);
		} else {
			viewholder.itemTitle.setText(LanguageHelper.ShowLanguageText(context,itemList.get(position).getName()));
			viewholder.itemLayout.setOnClickListener(new ItemOnClickListener(
					viewholder.itemLayout, viewholder.itemTitle, position));
		}

		return convertView;
	}
	
    public List<CategoryBean> getCategoryBeans() {
		return categoryBeans;
	}
    public void setCategoryBeans(List<CategoryBean> categoryBeans) {
		this.categoryBeans = categoryBeans;
	}

	private class ItemOnClickListener implements View.OnClickListener {

		private LinearLayout layout;
		private int index;
		private TextView textview;

		public ItemOnClickListener(LinearLayout layout, TextView textview,int index) {
			this.layout = layout;
			this.index = index;
			this.textview = textview;
		}

		@Override
		public void onClick(View view) {
			// The previously selected row's stored views are reset at once when another row is
			// clicked; clicking the same row again leaves them alone.
			if (mIntex != -1) {
				if (mIntex != index) {
					int resid = ResHelper.resid(context,"categorylistitem_n");
					mLayout.setBackgroundResource(resid);
					mtextview.setTextColor(context.getResources().getColor(R.color.gray));
					
				}
			}
			// The rebind it schedules draws the highlight from mIntex, which is set to the new
			// index at the end of this click.
			notifyDataSetChanged();
			int resid = ResHelper.resid(context, "categorylistitem_p");
			layout.setBackgroundResource(resid);
			
			//请求
			CategoryDao categoryDao = new CategoryDao();
			List<CategoryBean> requestParenty = categoryDao.getDirectChildren(context, itemList.get(index).getCategoryId());
			
			CategoryBean categoryBean = new CategoryBean();
			categoryBean.setName(itemList.get(index).getName());
			categoryBean.setCategoryId(itemList.get(index).getCategoryId());
			// The front row copies the clicked category's name and id. CategoryListItemAdapter
			// shows the "total" text for it, and the children follow from position 1.
			requestParenty.add(0, categoryBean);
			
			setCategoryBeans(requestParenty);
			
			
			// A size above 1 means at least one child was found. For example, three children give
			// a size of 4 and open the drawer, while no children give a size of 1 and call
			// CategoryItem(0).
			if (requestParenty.size() > 1) {
				sd.setVisibility(View.VISIBLE);
				// close() resets the drawer to closed without animation, so the toggle that
				// follows always animates it open.
				sd.close();
				sd.animateToggle();
				CategoryListItemAdapter categoryListItemAdapter = new CategoryListItemAdapter(context, requestParenty);
				categoryCatalogList.setAdapter(categoryListItemAdapter);
			
			}else {
				activity.CategoryItem(0);
			}
			
			// Stored last, so the next click on a different row can reset these views.
			mLayout = layout;
			mIntex = index;
			mtextview = textview;
		}
	}

}
