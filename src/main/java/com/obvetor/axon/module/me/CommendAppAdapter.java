/*
 * Adapts a caller-owned list of CommendBean to list rows. getView inflates me_commendapp_item only
 * when no recycled row is given, then writes the bean's name and URL into the row's two text
 * views. getCount and getItem read that same list, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.obvetor.axon.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CommendBean;

import java.util.ArrayList;

/**
 * 推荐应用: one row per recommended app with its name and the page it opens.
 */
public class CommendAppAdapter extends BaseAdapter {
	private ArrayList<CommendBean> list;
	private LayoutInflater inflater;

	public CommendAppAdapter(Context context, ArrayList<CommendBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_commendapp_item, parent, false);
		}
		CommendBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.commend_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.commend_url)).setText(bean.getUrl());
		return convertView;
	}
}
