package com.obvetor.axon.module.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

/**
 * Live search hits: one row per ProductBean with its localized name. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged; positions index that list.
 */
public class ProductSeekAdapter extends ArrayAdapter<ProductBean> {

	public ProductSeekAdapter(Context context, List<ProductBean> items) {
		super(context, R.layout.exhibit_fragment_item, R.id.item_title, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(LanguageHelper.ShowLanguageText(getContext(), getItem(position).getName()));
		return row;
	}
}
