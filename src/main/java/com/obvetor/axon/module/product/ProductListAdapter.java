/*
 * Binds products to rows showing a name, company, stand reference and logo, and recycles row views
 * through a ViewHolder. Name and company pass through LanguageHelper. The logo is the first entry
 * of a comma-separated URL list; a relative path gets the current edition's site as a prefix, and
 * the image loads through the shared image loader, with Constants.Error_URL used when there is no
 * usable URL.
 */
package com.obvetor.axon.module.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.ResHelper;

import java.util.List;
import java.util.Locale;

public class ProductListAdapter extends BaseAdapter {

	private List<ProductBean> items;
	private Context context;
	private LayoutInflater inflater;

	public ProductListAdapter(Context context, List<ProductBean> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public class ViewHolder {
		private NetworkImageView productLogo;
		private TextView productName;
		private TextView productVenue;
		private TextView companyProfile;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_item, null, false);
			viewholder.productLogo = (NetworkImageView) convertView.findViewById(R.id.product_logo);
			viewholder.productName = (TextView) convertView.findViewById(R.id.product_name);
			viewholder.companyProfile = (TextView) convertView.findViewById(R.id.company_profile);
			viewholder.productVenue = (TextView) convertView.findViewById(R.id.product_venue);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ProductBean productBean = items.get(arg0);
		String name = productBean.getName();
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();

		String imageUrls = productBean.getImageUrls();

		String Company = productBean.getCompany();

		if (name != null && !name.equals("")) {
			viewholder.productName.setText(LanguageHelper.ShowLanguageText(context, name));
		}

		if (Company != null && !Company.equals("")) {

			viewholder.companyProfile.setText(LanguageHelper.ShowLanguageText(context, Company));
		}
		// Indexes Versions.SiteUrlCN for relative logo paths. It is 0 when the preference was
		// never stored.
		int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);

		
		int logoid = ResHelper.resid(context, "cp_logo");
		// The NetworkImageView shows this resource while the URL is loading.
		viewholder.productLogo.setDefaultImageResId(logoid);

		if (imageUrls != null && !imageUrls.equals("")) {
			// Example: "a.jpg,b.jpg" keeps "a.jpg", which then gets the site prefix because it has
			// no http in it.
			String logourl = imageUrls.split(",")[0];
			
			// relative paths are resolved against the current edition's site
			if (!logourl.contains("http")) {
				logourl = Versions.SiteUrlCN[EVENTEDITIONINDEX] + logourl;
			}
			String imageUrl = logourl;

			// After prefixing, this check passes whenever the site URL contains http; otherwise
			// the error URL is loaded.
			if (imageUrl != null && imageUrl.contains("http")) {
				viewholder.productLogo.setImageUrl(imageUrl, ImageCacheManager.getInstance().getImageLoader());
			} else {
				viewholder.productLogo.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance().getImageLoader());
			}

		} else {
			viewholder.productLogo.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance().getImageLoader());
		}

		String standRef = productBean.getStandRef();

		// Example: ["A1","B2"] becomes A1,B2 once the brackets and double quotes are stripped.
		if (standRef != null && !standRef.equals("")) {

			standRef = standRef.replace("[", "");
			standRef = standRef.replace("]", "");
			standRef = standRef.replace("\"", "");
			standRef = standRef.replace("\"", "");
			viewholder.productVenue.setText(standRef);
		}else{
			// Cleared explicitly because the row view may be recycled from another product.
			viewholder.productVenue.setText("");
		}

		return convertView;
	}

}
