/*
 * Shows venues as checkable rows, cut to at most three rows unless the expanded flag is set. Each
 * tick or untick updates the shared list of ticked positions. When the number of ticked positions
 * reaches the venue count, the activity's isVenueAll flag is set and the venueAll label switches
 * to cancel_total; an untick clears the flag and restores the total string. No venue ids are
 * recorded here, so callers read the selection as positions through getData.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.VenueBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.LinkedList;
import java.util.List;

public class FiltrateExhibitAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Expanded flag, set at construction and later through SetData or setIstOP, which both assign
     * it.
     */
    private boolean istOP = false ;
    private List<VenueBean> itemList;
    /**
     * Ticked positions, shared with the caller by reference.
     */
    private LinkedList<Integer> listIndex;
    private TextView venueAll;
    private FiltrateActivity activity;

    public FiltrateExhibitAdapter(Context c,List<VenueBean> item, LinkedList<Integer> listIndex,boolean isTOP,TextView venueAll, FiltrateActivity activity) {
             this.inflater = LayoutInflater.from(c);
         context = c;
        this.listIndex = listIndex;
        this.itemList = item;
        this.istOP = isTOP;
        this.venueAll = venueAll;
        this.activity = activity;
    }
    /*
     * 设置状态
     * true 显示所有
     * false 只显示三个
     * */
    public void SetData(boolean isTOP){
         this.istOP  = isTOP;
    }
    /**
     * Example: five venues give 3 rows collapsed and 5 expanded, two venues give 2 either way, and
     * an empty list gives 0.
     */
    public int getCount() {
        int num = 3;
        if (istOP) {
            num = itemList.size();
        } else {
            if(itemList.size() < 3){
                num = itemList.size();
            }
        }
        return  num;
    }

    public Object getItem(int position) {
        return itemList.get(position);

    }
    public long getItemId(int position) {
        return position;
    }
    public void setAllData(LinkedList<Integer> listIndex) {
        this.listIndex = listIndex;
    }
    /**
     * Empties the shared list in place, which affects every holder of it.
     */
    public void setData() {
        this.listIndex.clear();
    }
    public LinkedList<Integer> getData() {
        return listIndex;
    }
    public class ViewHolder {
        private LinearLayout checkboxLayout;
        private TextView itemTitle;
        private ImageView checkbox;

    }
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.filtrate_exhibit_item, null, false);
            viewholder.checkboxLayout = (LinearLayout) convertView.findViewById(R.id.checkbox_layout);
            viewholder.itemTitle = (TextView) convertView.findViewById(R.id.name);
            viewholder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(viewholder);
        } else{viewholder = (ViewHolder) convertView.getTag();}
        // The unticked image is set first, so a recycled row never keeps the previous row's tick,
        // including when no positions are ticked.
        int resid = ResHelper.resid(context,"checkbox_n");
        viewholder.checkbox.setImageResource(resid);
        if (listIndex.size() > 0) {
            boolean contains = listIndex.contains(position);
            if (contains) {
                resid = ResHelper.resid(context,"checkbox_p");
                viewholder.checkbox.setImageResource(resid);
            } else {
                resid = ResHelper.resid(context, "checkbox_n");
                viewholder.checkbox.setImageResource(resid);
            }
        }
        // A new listener on each bind captures this row's position and checkbox view.
        viewholder.checkboxLayout.setOnClickListener(new ItemOnClickListener(position,viewholder.checkbox));
        viewholder.itemTitle.setText(LanguageHelper.ShowLanguageText(context, itemList.get(position).getName()));
        return convertView;
    }
    private class ItemOnClickListener implements View.OnClickListener {
        private final int index;
        private final ImageView checkbox;

        public ItemOnClickListener(int index,ImageView checkbox) {
            this.index = index;
            this.checkbox = checkbox;
        }

        @Override
        public void onClick(View v) {
            int resid;
            if (listIndex.size() > 0) {
                boolean contains = listIndex.contains(index);
                if (contains) {
                    // remove(int) deletes by slot, so the slot of the boxed position is looked up
                    // first.
                    int id = listIndex.lastIndexOf(index);
                    listIndex.remove(id);
                    resid = ResHelper.resid(context,"checkbox_n");
                    checkbox.setImageResource(resid);
                    activity.isVenueAll = false;
                    venueAll.setText(context.getResources().getString(R.string.total));
                } else {
                    listIndex.add(index);
                    resid = ResHelper.resid(context, "checkbox_p");
                    checkbox.setImageResource(resid);
                    // The size is compared with the full venue count, not getCount, so with five
                    // venues collapsed to three rows, ticking the three visible rows leaves the
                    // flag unset.
                    if (listIndex.size() >= itemList.size()){
                        activity.isVenueAll = true;
                        venueAll.setText(context.getResources().getString(R.string.cancel_total));
                    }
                }
            } else {
                listIndex.add(index);
                resid = ResHelper.resid(context, "checkbox_p");
                checkbox.setImageResource(resid);
                // This is the first tick on an empty list, so with a single venue it already ticks
                // every row.
                if (listIndex.size() == itemList.size()){
                    activity.isVenueAll = true;
                    venueAll.setText(context.getResources().getString(R.string.cancel_total));
                }
            }
        }

    }
    public boolean isIstOP() {
        return istOP;
    }
    public void setIstOP(boolean istOP) {
        this.istOP = istOP;
    }
}
