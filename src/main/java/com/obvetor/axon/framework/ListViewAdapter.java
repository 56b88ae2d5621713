/*
 * Adapter that shows each string of the list in a list_item row, reusing recycled rows through a
 * ViewHolder stored in the view's tag.
 */
package com.obvetor.axon.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> item;
	
	public ListViewAdapter(Context context, ArrayList<String> item) {
		inflater = LayoutInflater.from(context);
		this.item = item;
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId for every position, so a click listener has only
		// the position to work with; the text stays in the list the caller passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A row is inflated only when there is none to recycle. A recycled row already holds its
		// ViewHolder, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null, false);
			viewholder = new ViewHolder();
			viewholder.itemText = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.itemText.setText(item.get(position));
		return convertView;
	}
	
	public class ViewHolder {
		public TextView itemText;
	}
}
