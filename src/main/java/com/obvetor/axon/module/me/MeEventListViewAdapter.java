/*
 * Turns a list of session beans into event rows showing name, time range and location. The name
 * and location are passed through LanguageHelper. getView reuses recycled rows by storing a
 * ViewHolder in each view's tag, so every text is set again on each call.
 */
package com.obvetor.axon.module.me;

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

public class MeEventListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SessionBean> list;
	private Context context;

	public MeEventListViewAdapter(List<SessionBean> list, Context context) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is simply the row position.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		SessionBean mContent = list.get(position);

		// A new row is inflated only when no recycled view is passed in; its three text views are
		// then cached in the holder.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_event_item, null,
					false);
			viewholder.tvEventName = (TextView) convertView
					.findViewById(R.id.tveventname);
			viewholder.tvTime = (TextView) convertView
					.findViewById(R.id.tvtime);
			viewholder.tvPosition = (TextView) convertView
					.findViewById(R.id.tvposition);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		viewholder.tvEventName.setText(LanguageHelper.ShowLanguageText(context, mContent.getName()));
		// On one day start keeps "yyyy-MM-dd HH:mm" and end only HH:mm, e.g. "yyyy-MM-dd
		// 09:00-11:30"; across days both full strings are joined with "-".
		if (mContent.getStartDate().substring(0, 10).equals(mContent.getEndDate().substring(0, 10))) {
			viewholder.tvTime.setText(mContent.getStartDate().substring(0, 16)+
					"-"
					+ mContent.getEndDate().split(" ")[1].subSequence(0, 5));
		} else {
			viewholder.tvTime.setText(mContent.getStartDate()+"-"+mContent.getEndDate());
		}
		viewholder.tvPosition.setText(LanguageHelper.ShowLanguageText(context, mContent.getLocation()));
		return convertView;
	}

	public class ViewHolder {
		private TextView tvEventName, tvTime, tvPosition;
	}

}
