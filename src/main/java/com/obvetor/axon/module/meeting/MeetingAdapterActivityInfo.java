/*
 * Renders the related-session list, one row per SessionBean showing its name in the current
 * language. It keeps the caller's list, not a copy, and reads it on every call. Appending to that
 * list and then calling notifyDataSetChanged is enough to refresh the rows.
 */
package com.obvetor.axon.module.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

/**
 * 峰会相关活动适配器
 * 
 * 
 */
public class MeetingAdapterActivityInfo extends BaseAdapter {

	/**
	 * The same list object the activity appends to. Its size drives getCount.
	 */
	private List<SessionBean> activity_info_data;

	private LayoutInflater layoutInflater;

	private Context context;

	public MeetingAdapterActivityInfo(Context context,
			List<SessionBean> activity_info_data) {
		this.activity_info_data = activity_info_data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity_info_data.size();
	}

	@Override
	public Object getItem(int position) {
		return activity_info_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first call for a row inflates it and caches its views in a ViewHolder tag. Recycled rows
	 * reuse the holder. Only the name is set, so the icon keeps what the layout gives it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the layout's own root parameters are not applied
			// against the list.
			convertView = layoutInflater.inflate(
					R.layout.meeting_activity_info_list_item, null, false);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.meeting_activity_info_list_name);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.meeting_activity_info_list_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SessionBean ActivityInfo = activity_info_data.get(position);
		viewHolder.name.setText(LanguageHelper.ShowLanguageText(context,
				ActivityInfo.getName()));
		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView name;
	}
}
