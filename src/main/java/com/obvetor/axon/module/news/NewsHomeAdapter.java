/*
 * Binds a list of news entries to rows of the new_home_item layout, showing a localized title and
 * body, a formatted release time and a network image. getView inflates a row only when no recycled
 * view is passed in, and caches its child views in a ViewHolder stored as the row's tag. It then
 * rebinds every field from the list entry at that position. The list is held by reference and can
 * be replaced through setListData.
 */
package com.obvetor.axon.module.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.NewHomeBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.util.helper.java.util.StringUtil;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;

public class NewsHomeAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call, either to a fresh holder or to the recycled row's tag, so
     * it only refers to the row currently being bound.
     */
    private ViewHolder viewholder = null;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<NewHomeBean.DATAbean.ListData> list_data;

    public NewsHomeAdapter(Context context, ArrayList<NewHomeBean.DATAbean.ListData> list_data) {
        inflater = LayoutInflater.from(context);
        this.list_data = list_data;
        this.context = context;
    }

    /**
     * Only swaps the list reference, so getCount and getView read the new list from then on; no
     * change notification is sent from here.
     */
    public void setListData(ArrayList<NewHomeBean.DATAbean.ListData> list) {
        this.list_data = list;
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_home_item, null, false);
            
            viewholder.news_image = (NetworkImageView)convertView.findViewById(R.id.news_image);
            viewholder.news_title = (TextView)convertView.findViewById(R.id.news_title);
            viewholder.news_body = (TextView)convertView.findViewById(R.id.news_body);
            viewholder.news_date = (TextView)convertView.findViewById(R.id.news_date);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder)convertView.getTag();
        }
        
        viewholder.news_title.setText(LanguageHelper.ShowLanguageText(context, list_data.get(position).getTITLE()));
        viewholder.news_body.setText(LanguageHelper.ShowLanguageText(context, list_data.get(position).getBODY()));
        // The time is integer-divided by 1000 before being passed on as a string, e.g. 1234567
        // becomes "1234", dropping the last three digits.
        String currentTime = StringUtil.Releasetime((list_data.get(position).getHAPPENTIME()/1000L) + "");
        viewholder.news_date.setText(currentTime);
        //设置图片展示的状态
        viewholder.news_image.setDefaultImageResId(ResHelper.resid(context, "cp_logo"));
        String imageUrl = list_data.get(position).getIMAGEURL();
        // Any URL containing "http" anywhere is loaded as is, while anything else, e.g.
        // "img/a.png", loads Constants.Error_URL instead.
        if(imageUrl.contains("http")) {
            viewholder.news_image.setImageUrl(imageUrl,ImageCacheManager.getInstance().getImageLoader());
        }else {
            viewholder.news_image.setImageUrl(Constants.Error_URL,ImageCacheManager.getInstance().getImageLoader());
        }

        return convertView;
    }

    
    static class ViewHolder {
        NetworkImageView news_image = null;
        TextView news_title, news_body, news_date;
        
    }
}
