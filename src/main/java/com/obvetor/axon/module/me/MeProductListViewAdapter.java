/*
 * Adapter that shows products in list order, each row with logo, name, company and stand. Rows are
 * recycled through a ViewHolder kept on the view's tag. Each bind sets all four views again, so a
 * recycled row keeps nothing of its previous product. The logo is loaded by Volley's
 * NetworkImageView through the image loader from ImageCacheManager.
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
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.List;

public class MeProductListViewAdapter extends BaseAdapter {

    private List<ProductBean> list;
    private LayoutInflater inflater;
    private Context context;

    public MeProductListViewAdapter(List<ProductBean> list, Context context) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the message adapter, a position maps straight to the list index, and the id is
        // the position itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final ProductBean mContent = list.get(position);
        // A new row caches its four views in a holder; a recycled one takes them from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_product_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imgProductLogo = (NetworkImageView) convertView.findViewById(R.id.imgproductlogo);
            viewHolder.tvProductname = (TextView) convertView.findViewById(R.id.tvproductname);
            viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvcompanyname);
            viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tvposition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String strImgUrl = mContent.getImageUrls();
        // Set on every bind because the same view may have shown another product.
        viewHolder.imgProductLogo.setDefaultImageResId(ResHelper.resid(context, "czs_logo"));
        // Only values containing "http" are passed on as image URLs, the first of a comma-separated
        // list. Null or any other value loads the fixed fallback URL instead. Either way the
        // default resource shows until the loader delivers.
        if (strImgUrl != null&&strImgUrl.contains("http")) {
            viewHolder.imgProductLogo.setImageUrl(strImgUrl.split(",")[0], ImageCacheManager.getInstance().getImageLoader());
        } else {
            viewHolder.imgProductLogo.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance().getImageLoader());
        }
        // Name and company go through LanguageHelper before display.
        viewHolder.tvProductname.setText(LanguageHelper.ShowLanguageText(context, mContent.getName()));
        viewHolder.tvCompanyName.setText(LanguageHelper.ShowLanguageText(context, mContent.getCompany()));
        // The stand, stored as array text: ["A1","B2"] shows A1,B2.
        viewHolder.tvPosition.setText(String.valueOf(mContent.getStandRef()).replaceAll("[\\[\\]\"]", ""));
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        public NetworkImageView imgProductLogo;
        public TextView tvProductname;
        public TextView tvCompanyName;
        public TextView tvPosition;
    }
}
