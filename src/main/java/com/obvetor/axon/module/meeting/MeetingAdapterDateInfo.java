/*
 * Binds SessionBean rows to list items showing name, time span and location. Name and location
 * pass through LanguageHelper.ShowLanguageText. The time span is shortened when start and end fall
 * on the same day.
 */
package com.obvetor.axon.module.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

public class MeetingAdapterDateInfo extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<SessionBean> date_info_data;

	public MeetingAdapterDateInfo(Context context,
			List<SessionBean> date_info_data) {
		this.context = context;
		this.date_info_data = date_info_data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return date_info_data.size();
	}

	@Override
	public Object getItem(int position) {
		return date_info_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.meeting_date_info_item, null);
			holder.introduce = (TextView) convertView.findViewById(R.id.meeting_date_info_introduce);
			holder.date = (TextView) convertView.findViewById(R.id.meeting_date_info_date);
			holder.position = (TextView) convertView.findViewById(R.id.meeting_date_info_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.introduce.setText(LanguageHelper.ShowLanguageText(context, date_info_data.get(position).getName()));
		// The first ten characters are taken as the date part of each timestamp, so both strings
		// must be at least that long. Equal date parts select the short form.
		String date1=date_info_data.get(position).getStartDate().substring(0, 10);
		String date2=date_info_data.get(position).getEndDate().substring(0, 10);
		if(date1.equals(date2)){
			// The same-day form keeps the start up to minute precision and appends only the end's
			// time, taken as the five characters after its first space. For example, start
			// YYYY-MM-DD 09:00:00 and end YYYY-MM-DD 11:30:00 give YYYY-MM-DD 09:00-11:30. The
			// start needs 16 characters and the end needs a space.
			holder.date.setText(date_info_data.get(position).getStartDate().substring(0,16)+"-"+date_info_data.get(position).getEndDate().split(" ")[1].subSequence(0, 5));
		}else{
			// Sessions on different days show both full strings joined by a hyphen.
			holder.date.setText(date_info_data.get(position).getStartDate()+"-"+date_info_data.get(position).getEndDate());
		}
		holder.position.setText(LanguageHelper.ShowLanguageText(context, date_info_data.get(position).getLocation()));
		return convertView;
	}
	
	static class ViewHolder{
		TextView introduce;
		TextView date;
		TextView position;
	}

}
