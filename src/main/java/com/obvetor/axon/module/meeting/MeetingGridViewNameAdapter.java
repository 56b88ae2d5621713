/*
 * Binds a list of PersonBean to grid cells whose root view is a TextView. Each cell shows the name
 * as passed through LanguageHelper and gets a new click listener for that person. The listener is
 * an inner class of MeetingActivityInfo, so the context given to the constructor must be that
 * activity.
 */
package com.obvetor.axon.module.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

/**
 * 峰会出席人员适配器: one name per cell; a tap opens that speaker through
 * MeetingActivityInfo.UserOnClickListener.
 */
public class MeetingGridViewNameAdapter extends BaseAdapter {

	private List<PersonBean> person_list_data;

	private LayoutInflater layoutInflater;

	private Context context;

	public MeetingGridViewNameAdapter(Context context,
			List<PersonBean> person_list_data) {
		this.context = context;
		this.person_list_data = person_list_data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return person_list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return person_list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is cast straight to TextView, so meeting_gridview_name_item must have
		// a TextView as its root.
		TextView name = (TextView) convertView;
		if (name == null) {
			name = (TextView) layoutInflater.inflate(
					R.layout.meeting_gridview_name_item, parent, false);
		}
		PersonBean personBean = person_list_data.get(position);
		name.setText(LanguageHelper.ShowLanguageText(context,
				personBean.getName()));
		// Set on every bind so a recycled cell never keeps the listener of the person it showed
		// before; any other context type fails here with ClassCastException.
		name.setOnClickListener(((MeetingActivityInfo) context).new UserOnClickListener(
				personBean));
		return name;
	}
}
