package com.obvetor.axon.module.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

/**
 * Live search hits: one row per ProductBean with its localized name. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged; positions index that list.
 */
public class ProductSeekAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ProductBean> items;

	public ProductSeekAdapter(Context context, List<ProductBean> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(LanguageHelper.ShowLanguageText(context, items.get(position).getName()));
		return convertView;
	}
}
