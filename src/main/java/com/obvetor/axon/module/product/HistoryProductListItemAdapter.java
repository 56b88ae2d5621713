package com.obvetor.axon.module.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.ProductHistoryBean;

import java.util.ArrayList;

/**
 * Product search history: one row per stored search text. The list is kept by reference, so
 * callers change it and then call notifyDataSetChanged; positions index that list.
 */
public class HistoryProductListItemAdapter extends ArrayAdapter<ProductHistoryBean> {

	public HistoryProductListItemAdapter(Context context, ArrayList<ProductHistoryBean> items) {
		super(context, R.layout.exhibit_fragment_item, R.id.item_title, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getHistory());
		return row;
	}
}
