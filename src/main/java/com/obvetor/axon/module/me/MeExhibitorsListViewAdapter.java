/*
 * Turns company profile beans into exhibitor rows with a name, a logo loaded over the network, VIP
 * and new badges, and a stand reference. Rows are recycled through a ViewHolder kept in the view
 * tag. For that reason each visible field is set on every call, so nothing from the row's earlier
 * use is left behind.
 */
package com.obvetor.axon.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.List;

public class MeExhibitorsListViewAdapter extends BaseAdapter {
	private List<CompanyProfileBean> list;
	private LayoutInflater inflater;
	private Context context;

	public MeExhibitorsListViewAdapter(List<CompanyProfileBean> list,
			Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		CompanyProfileBean mContent = list.get(position);

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.exhibit_home_item, null,
					false);

			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.logo = (NetworkImageView) convertView
					.findViewById(R.id.log);
			viewholder.vip = (TextView) convertView.findViewById(R.id.vip);
			viewholder.newLog = (TextView) convertView
					.findViewById(R.id.new_log);
			viewholder.catalog = (TextView) convertView
					.findViewById(R.id.catalog);
			viewholder.standRef = (TextView) convertView
					.findViewById(R.id.stand_ref);
			viewholder.catalog = (TextView) convertView
					.findViewById(R.id.catalog);
			viewholder.divider = convertView.findViewById(R.id.listviewdivider);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// The catalog view is hidden and the divider background is reset for every row.
		viewholder.catalog.setVisibility(View.GONE);
		viewholder.divider.setBackgroundResource(R.drawable.listview_line);

		String title = mContent.getName();
		String logoUrl = mContent.getLogo();
		int isVip = mContent.getIsVip();
		int isNew = mContent.getIsNew();
		String standRef = mContent.getStandRef();
		viewholder.title.setText(LanguageHelper.ShowLanguageText(context, title));
		
		// The default drawable shows while the logo loads. A null logo, or one without "http", is
		// replaced with Constants.Error_URL, so the image loader is always given a URL.
		viewholder.logo.setDefaultImageResId(ResHelper.resid(context
				, "czs_logo"));
		if (logoUrl != null && logoUrl.contains("http")) {
			viewholder.logo
					.setImageUrl(logoUrl, ImageCacheManager.getInstance()
							.getImageLoader());
		}else{
			viewholder.logo
			.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance()
					.getImageLoader());
		}
		// The badges show only for positive flags; zero or a negative value hides them.
		if (isVip > 0) {
			viewholder.vip.setVisibility(View.VISIBLE);
		} else {
			viewholder.vip.setVisibility(View.GONE);
		}
		if (isNew > 0) {
			viewholder.newLog.setVisibility(View.VISIBLE);
		} else {
			viewholder.newLog.setVisibility(View.GONE);
		}
		// The stand reference is read as a bracketed list string. The code takes the text between
		// the first "[" and the first "]", then the text between the first and last double quote.
		// For example, ["A12"] becomes "A12" and then A12. Null, empty or "[]" gives an empty
		// label.
		if (standRef != null&&!standRef.equals("")&&!standRef.equals("[]")) {
			standRef = standRef.substring(standRef.indexOf("[") + 1,
					standRef.indexOf("]"));
			standRef = standRef.substring(standRef.indexOf("\"") + 1,
					standRef.lastIndexOf("\""));
			viewholder.standRef.setText(standRef);
		} else {
			// clear text left over from a recycled row
			viewholder.standRef.setText("");
		}
		return convertView;
	}
	public class ViewHolder {
		private TextView title, vip, standRef, catalog, newLog;
		private NetworkImageView logo;
		private View divider;
	}
}
