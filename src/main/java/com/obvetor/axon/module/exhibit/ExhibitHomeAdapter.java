/*
 * Binds a list of companies to list rows, with each row showing a cleaned-up name, a
 * network-loaded logo, VIP and new badges, a stand reference, and an optional letter header. The
 * header appears only on the first row of each letter group. getView asks getSectionForPosition
 * for the row's letter code, then asks getPositionForSection where that letter first occurs. The
 * sort letters used (Chinese or English) depend on the device locale's language.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.ResHelper;

import java.util.List;
import java.util.Locale;

public class ExhibitHomeAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Replaced wholesale by updateListView, and read on every getCount, getView and section
     * lookup, so it must not be null.
     */
    private List<CompanyBean> list = null;
    private LayoutInflater inflater;

    public ExhibitHomeAdapter(Context mContext, List<CompanyBean> list) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so every row index passed to getView and
        // getSectionForPosition is valid for list.get.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    
    /**
     * Swaps in the new list reference rather than copying it, then redraws all rows from it.
     */
    public void updateListView(List<CompanyBean> list){
    	this.list = list;
    	notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewholder;
        final CompanyBean mContent = list.get(position);
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            viewholder = new ViewHolder();
            view = inflater.inflate(R.layout.exhibit_home_item, null, false);
            viewholder.title = (TextView) view.findViewById(R.id.title);
            viewholder.logo = (NetworkImageView)view.findViewById(R.id.log);
            viewholder.vip = (TextView)view.findViewById(R.id.vip);
            viewholder.newLog = (TextView)view.findViewById(R.id.new_log);
            viewholder.catalog = (TextView) view.findViewById(R.id.catalog);
            viewholder.standRef = (TextView) view.findViewById(R.id.stand_ref);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section) && position != -1) {
            // Example: with sort letters A, A, B, row 1 has section 65, whose first row is 0, so
            // its header stays hidden, while row 2 (66, first at row 2) shows "B". A language
            // other than zh or en gives section -1, which matches no row, so the header is hidden.
            viewholder.catalog.setVisibility(View.VISIBLE);
    		Locale locale = mContext.getResources().getConfiguration().locale;
    		String language = locale.getLanguage();
    		if(language.equals("zh")){
    			viewholder.catalog.setText(mContent.getSortLetterscn());

    		}else if(language.equals("en")){
    			viewholder.catalog.setText(mContent.getSortLettersen());

    		}
        } else {
            viewholder.catalog.setVisibility(View.GONE);
        }
        // Newlines are removed and backspace characters become spaces, then the name is trimmed
        // before display.
        String name = LanguageHelper.ShowLanguageText(mContext, mContent.getName());
        name = name.replaceAll("\n", "");
        name = name.replaceAll("\b", " ");
        // The stored edition index, default 0, selects which site prefix is put before a logo path
        // lacking "http".
        int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
        String logourl = mContent.getLogo();
        if(logourl != null && !logourl.contains("http")){
        	logourl = Versions.SiteUrlCN[EVENTEDITIONINDEX] + logourl;
        }
        int isVip = mContent.getIsVip();
        int isNew = mContent.getIsNew();
        String standRef = mContent.getStandRef();
        viewholder.title.setText(name.trim());
        // The default image is used while the logo loads; a null logo URL loads
        // Constants.Error_URL instead.
        viewholder.logo.setDefaultImageResId(ResHelper.resid(mContext, "czs_logo"));
		if(logourl != null && logourl.contains("http")){
	        viewholder.logo.setImageUrl(logourl, ImageCacheManager.getInstance().getImageLoader());

		}else{
	        viewholder.logo.setImageUrl(Constants.Error_URL, ImageCacheManager.getInstance().getImageLoader());

		}
		// Any positive flag shows the badge; zero or a negative value hides it, so recycled rows
		// never keep a stale badge.
		if(isVip>0){
			viewholder.vip.setVisibility(View.VISIBLE);
		}else{
			viewholder.vip.setVisibility(View.GONE);
		}
		if(isNew>0){
			viewholder.newLog.setVisibility(View.VISIBLE);
		}else{
			viewholder.newLog.setVisibility(View.GONE);
		}
		if(standRef!=null&&!standRef.equals("")){
			// Strips brackets and double quotes, turning ["A1","B2"] into A1,B2; an empty text is
			// set otherwise so a recycled row shows nothing.
			standRef = standRef.replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");
			viewholder.standRef.setText(standRef);
		}else{
			viewholder.standRef.setText("");
		}
        return view;

    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    public class ViewHolder {
        private TextView title;
        private NetworkImageView logo;
        private TextView vip;
        private TextView newLog;
        private TextView catalog;
        private TextView standRef;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        CompanyBean mContent = list.get(position);
		Locale locale = mContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String sortStr = null;
		if(language.equals("zh")){
			sortStr = mContent.getSortLetterscn();

		}else if(language.equals("en")){
			sortStr = mContent.getSortLettersen();

		}
		// Returns the first character's code, or -1 when the language is neither zh nor en or the
		// sort letters are null.
		return sortStr == null ? -1 : (int)sortStr.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first index whose uppercased first sort character equals section, scanning
        // from the top, so the search cost grows with the list size.
        for (int i = 0; i < getCount(); i++) {
    		Locale locale = mContext.getResources().getConfiguration().locale;
    		String language = locale.getLanguage();
    		String sortStr = null;
    		if(language.equals("zh")){
    			sortStr = list.get(i).getSortLetterscn();

    		}else if(language.equals("en")){
    			sortStr = list.get(i).getSortLettersen();

    		}
            
            if (sortStr != null) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                	System.out.println(firstChar);
                    return i;
                }
            }
        }

        // No row has that letter, including when section is -1.
        return -1;
    }

}
