/*
 * Shows the list built by CategoryListAdapter inside its sliding drawer. Position 0 shows the
 * "total" string in place of its stored name. Every other row shows the bean's name, localized by
 * LanguageHelper, with each space character removed. getView inflates a new row on every call and
 * ignores the recycled view.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

public class CategoryListItemAdapter extends BaseAdapter {
	private Context context;
	private List<CategoryBean> itemList;

	public CategoryListItemAdapter(Context context, List<CategoryBean> item) {
		this.context = context;
		this.itemList = item;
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
	public View getView(int position, View view, ViewGroup parent) {
		Datalist data = new Datalist();
		view = LayoutInflater.from(context).inflate(R.layout.exhibit_fragment_item, null);
		data.mNameTextView = (TextView) view.findViewById(R.id.item_title);
		CategoryBean categoryBean = itemList.get(position);
		if (position == 0) {
			data.mNameTextView.setText(context.getResources().getString(R.string.total));
		}else {
			// The pattern " " matches only the space character, so "Fine Art" shows as "FineArt"
			// while other whitespace is kept.
			String name = LanguageHelper.ShowLanguageText(context, categoryBean.getName()).replaceAll(" ", "");
			data.mNameTextView.setText(name);
		}
		return view;
	}
	private class Datalist {
		public TextView mNameTextView;
	}

	
	
}
