/*
 * Binds SessionBean rows for the forum list to items showing name, time span and location. Name
 * and location go through LanguageHelper.ShowLanguageText before display.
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

public class MeetingAdapterForum extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<SessionBean> forum_data;

	public MeetingAdapterForum(Context context, List<SessionBean> forum_data) {
		this.context = context;
		this.forum_data = forum_data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return forum_data.size();
	}

	@Override
	public Object getItem(int position) {
		return forum_data.get(position);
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
			convertView = layoutInflater.inflate(R.layout.meeting_forum_list_item, null);
			holder.introduce = (TextView) convertView.findViewById(R.id.meeting_forum_introduce);
			holder.date = (TextView) convertView.findViewById(R.id.meeting_forum_date);
			holder.position = (TextView) convertView.findViewById(R.id.meeting_forum_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.introduce.setText(LanguageHelper.ShowLanguageText(context, forum_data.get(position).getName()));
		// Comparing the first ten characters of start and end decides whether the session stays
		// within one day. Both timestamps must hold at least ten characters.
		String date1=forum_data.get(position).getStartDate().substring(0, 10);
		String date2=forum_data.get(position).getEndDate().substring(0, 10);
		if(date1.equals(date2)){
			// Within one day, the text is the start cut to 16 characters plus the five characters
			// after the end's first space. For example, start YYYY-MM-DD 14:00:00 and end
			// YYYY-MM-DD 15:45:00 become YYYY-MM-DD 14:00-15:45.
			holder.date.setText(forum_data.get(position).getStartDate().substring(0,16)+"-"+forum_data.get(position).getEndDate().split(" ")[1].subSequence(0, 5));
		}else{
			// Across days, both raw timestamps are shown separated by a hyphen, with no trimming.
			holder.date.setText(forum_data.get(position).getStartDate()+"-"+forum_data.get(position).getEndDate());
		}
		holder.position.setText(LanguageHelper.ShowLanguageText(context, forum_data.get(position).getLocation()));
		return convertView;
	}
	
	static class ViewHolder {
		TextView introduce;
		TextView date;
		TextView position;
	}

}
