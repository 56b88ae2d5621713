/*
 * Binds PersonBean speakers to list items showing a portrait, name and company name. Portraits
 * load into a NetworkImageView through the ImageLoader held by the ImageCacheManager singleton.
 * Name and company pass through LanguageHelper.ShowLanguageText.
 */
package com.obvetor.axon.module.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

public class MeetingAdapterSpeaker extends BaseAdapter {

	private Context context;
	private List<PersonBean> speaker_list_data;
	private LayoutInflater layoutInflater;

	public MeetingAdapterSpeaker(Context context,
			List<PersonBean> speaker_list_data) {
		this.context = context;
		this.speaker_list_data = speaker_list_data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return speaker_list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return speaker_list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new item is inflated only when no recycled view is offered. On reuse, the holder
		// stored as the view's tag saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.meeting_fragment_speaker_list_item, null);
			holder.user = (TextView) convertView.findViewById(R.id.meeting_speaker_list_user);
			holder.company = (TextView) convertView.findViewById(R.id.meeting_speaker_list_company);
			holder.user_icon = (NetworkImageView) convertView.findViewById(R.id.meeting_speaker_list_user_icon);
			holder.icon = (ImageView) convertView.findViewById(R.id.meeting_speaker_list_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PersonBean personBean = speaker_list_data.get(position);
		String url = personBean.getPortrait();
		// A portrait is used only when it is non-null and contains "http" anywhere, which also
		// admits https addresses; otherwise Constants.Error_URL is loaded. Both branches set a URL
		// on every bind, so a recycled item never keeps the previous row's portrait URL.
		if(url!=null&&url.contains("http")){
			holder.user_icon.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
		}else{
			holder.user_icon.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance().getImageLoader());
		}
		
		holder.user.setText(LanguageHelper.ShowLanguageText(context, personBean.getName()));
		holder.company.setText(LanguageHelper.ShowLanguageText(context, personBean.getCompanyName()));
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView user;
		TextView company;
		NetworkImageView user_icon;
		ImageView icon;
	}

}
