/*
 * Adapts a list of ItemNumBean categories to rows reading "label(count)". The special item "all"
 * uses the localized total label. Like the other adapter, it reads the list it was given on every
 * call. Recycled rows reuse their cached views through a ViewHolder.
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
import com.obvetor.axon.common.bean.ItemNumBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

/**
 * 峰会分类适配器 包含 全部
 * 
 * 
 */
public class MeetingAdapterCategory extends BaseAdapter {

	/**
	 * Read by getCount and getView on every call, so changes to the caller's list show after a
	 * data-set notification.
	 */
	private List<ItemNumBean> category_list_data; // 数据源

	private LayoutInflater layoutInflater; // 布局填充器

	private Context context;

	public MeetingAdapterCategory(Context context,
			List<ItemNumBean> category_list_data) {
		this.context = context;
		this.category_list_data = category_list_data;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return category_list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return category_list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 用ViewHolder缓存条目中的控件，复用convertView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.meeting_fragment_category_list_item, null);
			viewholder.info = (TextView) convertView
					.findViewById(R.id.meeting_category_list_info);
			viewholder.icon = (ImageView) convertView
					.findViewById(R.id.meeting_category_list_icon);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}
		ItemNumBean category = category_list_data.get(position);

		// The row label is composed from the item and its count. With num 12, "all" becomes the
		// total string plus "(12)". Any other item becomes its language text plus "(12)". A null
		// item stays null.
		String item = category.getItem();
		if (item != null) {
			// Only the literal "all" selects the total label. The comparison is case-sensitive.
			if (item.equals("all")) {
				item = context.getResources().getString(R.string.total) + "("
						+ category.getNum() + ")";
			} else {
				item = LanguageHelper.ShowLanguageText(context, category.getItem())
						+ "("
						+ category.getNum()
						+ ")";
			}
		}

		// The composed text passes through ShowLanguageText once more before it is shown.
		viewholder.info.setText(LanguageHelper.ShowLanguageText(context, item));

		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView info;

	}
}
