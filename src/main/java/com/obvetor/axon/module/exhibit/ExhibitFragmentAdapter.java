/*
 * Lists VenueBean names in single-TextView rows, each name localized by LanguageHelper. A recycled
 * row keeps its ViewHolder in the view's tag, so the TextView is found only when the row is first
 * inflated. The row uses the same exhibit_fragment_item layout as CategoryListItemAdapter.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.VenueBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

public class ExhibitFragmentAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * Kept by reference, so changes to the caller's list show after the next rebind.
     */
    private List<VenueBean> items;

    public class ViewHolder
    {
        private TextView itemTitle;

    }

    public ExhibitFragmentAdapter(Context context, List<VenueBean> items)
    {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewholder = null;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is stored as the tag.
        if (convertView == null)
        {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.exhibit_fragment_item, null, false);
            viewholder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike, so a reused row always gets the current
        // position's name.
        viewholder.itemTitle.setText(LanguageHelper.ShowLanguageText(mContext, items.get(position).getName()));
        return convertView;
    }

}
