package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.ArrayList;

/**
 * Suggestion rows of SeekActivity: one company name per row, in the current language. The list is
 * kept by reference; SeekActivity refills it and calls notifyDataSetChanged.
 */
public class SeekListItemAdapter extends ArrayAdapter<CompanyBean> {

	public SeekListItemAdapter(Context context, ArrayList<CompanyBean> items) {
		super(context, R.layout.exhibit_fragment_item, R.id.item_title, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(LanguageHelper.ShowLanguageText(getContext(), getItem(position).getName()));
		return row;
	}
}
