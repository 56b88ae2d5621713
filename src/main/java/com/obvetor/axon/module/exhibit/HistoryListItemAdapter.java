package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.HistoryBean;

import java.util.ArrayList;

/**
 * Search history rows of SeekActivity: one stored search text per row. The list is kept by
 * reference; SeekActivity changes it and calls notifyDataSetChanged.
 */
public class HistoryListItemAdapter extends ArrayAdapter<HistoryBean> {

	public HistoryListItemAdapter(Context context, ArrayList<HistoryBean> items) {
		super(context, R.layout.exhibit_fragment_item, R.id.item_title, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getHistory());
		return row;
	}
}
