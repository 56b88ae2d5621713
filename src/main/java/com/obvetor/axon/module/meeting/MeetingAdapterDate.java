/*
 * Binds ItemNumBean rows to list items that show a formatted date and its count. The constructor
 * reads a language choice once into the language field. getView then picks either a year-month-day
 * form with Chinese unit characters or a month/day/year form. The special item "all" becomes the
 * localized total label instead.
 */
package com.obvetor.axon.module.meeting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.ItemNumBean;

import java.util.List;
import java.util.Locale;

public class MeetingAdapterDate extends BaseAdapter {
	
	private Context context;
	private List<ItemNumBean> date_list_data;
	private LayoutInflater layoutInflater;
	private SharedPreferences sharedPreferences;
	private Resources resources;
	private Configuration config;
	private int language;

	public MeetingAdapterDate(Context context,List<ItemNumBean> category_list_data) {
		this.context = context;
		date_list_data=category_list_data;
		layoutInflater=LayoutInflater.from(context);
		checkLanguage();
	}

	/**
	 * Sets language to 0 for Chinese and 1 otherwise. A stored "china" gives 0, and any other
	 * stored value gives 1. When nothing is stored, the "null" default lets the device locale
	 * decide, and only an exact match with simplified Chinese gives 0. This runs once from the
	 * constructor, so a later change of the preference does not reach an existing adapter.
	 */
	private void checkLanguage() {
		sharedPreferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
		String strLanguage = sharedPreferences.getString("language", "null");
		resources = context.getResources();
		config = resources.getConfiguration();
		resources.getDisplayMetrics();
		if (strLanguage.equals("null")) {
			if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				language=0;
			} else {
				language=1;
			}
		} else if (strLanguage.equals("china")) {
			language=0;
		} else {
			language=1;
		}
	}

	@Override
	public int getCount() {
		return date_list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return date_list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.meeting_fragment_date_list_item, null);
			holder.info=(TextView) convertView.findViewById(R.id.meeting_date_list_info);
			holder.icon=(ImageView) convertView.findViewById(R.id.meeting_date_list_icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		ItemNumBean itemNumBean=date_list_data.get(position);
		String item=itemNumBean.getItem();
		if(item!=null){
			if(item.equals("all")){
				item=context.getResources().getString(R.string.total)+"("+itemNumBean.getNum()+")";
			}else{
				// The item must hold three hyphen-separated parts: A-B-C with count 5 becomes
				// A年B月C日(5) here and B/C/A(5) in the other branch. With fewer than three parts,
				// split throws ArrayIndexOutOfBoundsException.
				if(language==0){
					item=item.split("-")[0]+"年"+item.split("-")[1]+"月"+item.split("-")[2]+"日"+"("+itemNumBean.getNum()+")";
				}else{
					item=item.split("-")[1]+"/"+item.split("-")[2]+"/"+item.split("-")[0]+"("+itemNumBean.getNum()+")";
				}
			}
		}
		// A null item reaches setText unchanged, with no count appended.
		holder.info.setText(item);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView info;
		ImageView icon;
	}

}
