/*
 * Adapter that shows a shared list of inbox messages in reverse order, last element first, and
 * recycles row views through a holder kept on the view's tag. It reads the list it was given on
 * each call, so changes made by the owner show after notifyDataSetChanged.
 */
package com.obvetor.axon.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.List;

public class MeMessageListViewAdapter extends BaseAdapter {

    private List<InboxBean> list;
    private LayoutInflater inflater;
    private Context context;

    public MeMessageListViewAdapter(List<InboxBean> list, Context context) {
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
        // Positions count from the end: with 3 items, position 0 returns element 2 and position 2
        // returns element 0.
        return list.get(list.size()-position-1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's index in the backing list, not its position.
        return list.size()-position-1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Same reversed mapping as getItem.
        final InboxBean mContent = list.get(list.size()-position-1);
        // A new row is inflated and its three text views cached in a ViewHolder on its tag; a
        // recycled row reuses them.
        if (view == null) {
            view = inflater.inflate(R.layout.list_message_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvcompanyname);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tvcontent);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tvtime);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Name and content go through LanguageHelper; the time is shown as stored.
        viewHolder.tvName.setText(LanguageHelper.ShowLanguageText(context, mContent.getName()));
        viewHolder.tvContent.setText(LanguageHelper.ShowLanguageText(context, mContent.getContent()));
        viewHolder.tvTime.setText(mContent.getUpdated());
        return view;
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvContent;
        public TextView tvTime;
    }
}
