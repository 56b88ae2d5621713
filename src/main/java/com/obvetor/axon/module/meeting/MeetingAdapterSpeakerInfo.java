/*
 * Binds SessionBean rows to list items that show only the session name, passed through
 * LanguageHelper.ShowLanguageText. Items are reused through the ViewHolder stored as each view's
 * tag, so findViewById runs once per inflated view.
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

public class MeetingAdapterSpeakerInfo extends BaseAdapter {

	private List<SessionBean> speaker_info_data;
	private Context context;
	private LayoutInflater layoutInflater;

	public MeetingAdapterSpeakerInfo(Context context, List<SessionBean> speaker_info_data) {
		this.speaker_info_data = speaker_info_data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return speaker_info_data.size();
	}

	@Override
	public Object getItem(int position) {
		return speaker_info_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and child lookup happen only for a fresh view. A recycled view yields its
		// holder from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.meeting_speaker_info_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.meeting_speaker_info_list_name);
			holder.icon=(ImageView)convertView.findViewById(R.id.meeting_speaker_info_list_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the name is written on each bind, so the icon view keeps whatever its layout sets.
		SessionBean sessionBean=speaker_info_data.get(position);
		holder.name.setText(LanguageHelper.ShowLanguageText(context, sessionBean.getName()));
		return convertView;
	}
	
	static class ViewHolder{
		TextView name;
		ImageView icon;
	}

}
