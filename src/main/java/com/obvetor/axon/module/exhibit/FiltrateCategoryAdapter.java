/*
 * Renders categories as checkable rows and keeps three pieces of shared state in step as rows are
 * ticked or cleared: the list of ticked positions, the map from category id to selected option
 * strings, and the activity's all-selected flag with its toggle label. Ticking a row adds its
 * position and maps its category id to a one-entry list holding "ALL"; clearing removes both. The
 * arrow on each row stores that row's views and category id on the adapter, then opens
 * CategoryActivity for a result with the category's current options taken from the activity's map.
 */
package com.obvetor.axon.module.exhibit;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class FiltrateCategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CategoryBean> itemList;
    /**
     * Positions of ticked rows. The list object comes from the caller, so changes made here are
     * seen by anyone else holding it, until setAllData swaps in another list.
     */
    private LinkedList<Integer> listIndex;
    /**
     * Set by ArrowsOnClickListener to the views of the last row whose arrow was tapped, and read
     * back through getCategoryText and getCheckbox.
     */
    private TextView CategoryText;
    private ImageView checkbox;
    /**
     * Category id of the last row whose arrow was tapped.
     */
    private String mapkey;
    private FiltrateActivity activity;
    /**
     * Category id to chosen option strings; after each tick change the same map is handed back to
     * the activity through setMaps.
     */
    private Map<String, ArrayList<String>> maps;
    /**
     * Toggle label outside the list: set to the total string on any untick, and to cancel_total
     * once every row is ticked.
     */
    private TextView all;

    public FiltrateCategoryAdapter(FiltrateActivity activity, Context c, ArrayList<CategoryBean> item, LinkedList<Integer> listIndex, Map<String, ArrayList<String>> maps, TextView all) {
        this.inflater = LayoutInflater.from(c);
        this.listIndex = listIndex;
        context = c;
        itemList = item;
        this.activity = activity;
        this.maps = maps;
        this.all = all;
    }

    public int getCount() {
        return itemList.size();
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the shared list in place, so every holder of it sees it empty; entries in the map are
     * left as they are.
     */
    public void setData() {
        this.listIndex.clear();
    }

    public void setAllData(LinkedList<Integer> listIndex) {
        this.listIndex = listIndex;
    }

    public LinkedList<Integer> getData() {
        return listIndex;
    }
    public class ViewHolder {
        private LinearLayout checkboxLayout;
        private TextView itemTitle;
        private TextView categoryItem;
        private ImageView checkbox;
        private LinearLayout arrows;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.filtrate_category_item, null, false);
            viewholder.checkboxLayout = (LinearLayout) convertView.findViewById(R.id.checkbox_layout);
            viewholder.itemTitle = (TextView) convertView.findViewById(R.id.name);
            viewholder.categoryItem = (TextView) convertView.findViewById(R.id.category_item);
            viewholder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            viewholder.arrows = (LinearLayout) convertView.findViewById(R.id.arrows);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the checkbox image and the label are set on every path; otherwise a
        // reused view would show the state of the row it last held.
        if (listIndex.size() > 0) {
            // The int position is boxed, so contains tests the list by value rather than by index.
            boolean contains = listIndex.contains(position);
            if (contains) {
                int resid = ResHelper.resid(context, "checkbox_p");
                viewholder.checkbox.setImageResource(resid);
                viewholder.categoryItem.setText(context.getResources().getString(R.string.total));
            } else {
                int resid = ResHelper.resid(context, "checkbox_n");
                viewholder.checkbox.setImageResource(resid);
                viewholder.categoryItem.setText("");
            }
        } else {
            int resid = ResHelper.resid(context, "checkbox_n");
            viewholder.checkbox.setImageResource(resid);
            viewholder.categoryItem.setText("");
        }
        // Listeners are rebuilt on each bind so they capture this row's position and the views
        // that currently show it.
        viewholder.checkboxLayout.setOnClickListener(new ItemOnClickListener(position, viewholder.checkbox, viewholder.categoryItem));
        viewholder.itemTitle.setText(LanguageHelper.ShowLanguageText(context, itemList.get(position).getName()));
        viewholder.arrows.setOnClickListener(new ArrowsOnClickListener(position, viewholder.categoryItem, viewholder.checkbox));
        return convertView;
    }

    private class ItemOnClickListener implements View.OnClickListener {
        private final int index;
        private final TextView categoryItem;
        private final ImageView checkbox;

        public ItemOnClickListener(int index, ImageView checkbox, TextView categoryItem) {
            this.index = index;
            this.checkbox = checkbox;
            this.categoryItem = categoryItem;
        }

        @Override
        public void onClick(View v) {
            ArrayList<String> str;
            int resid;
            if (listIndex.size() > 0) {
                boolean contains = listIndex.contains(index);
                if (contains) {
                    // lastIndexOf finds the slot holding the boxed position, and remove(int)
                    // deletes that slot; passing index to remove directly would drop the entry at
                    // list slot index instead.
                    int id = listIndex.lastIndexOf(index);
                    listIndex.remove(id);
                    categoryItem.setText("");
                    maps.remove(itemList.get(index).getCategoryId());
                    resid = ResHelper.resid(context, "checkbox_n");
                    checkbox.setImageResource(resid);
                    // After any untick not every row is ticked, so the flag drops and the label
                    // goes back to the total string.
                    activity.isAll = false;
                    all.setText(context.getResources().getString(R.string.total));
                } else {
                    listIndex.add(index);
                    str = new ArrayList<>();
                    str.add("ALL");
                    categoryItem.setText(context.getResources().getString(R.string.total));
                    maps.put(itemList.get(index).getCategoryId(),str);
                    resid = ResHelper.resid(context,"checkbox_p");
                    checkbox.setImageResource(resid);
                    // Example: with three categories and positions 0 and 2 ticked, ticking 1 makes
                    // the size 3, which reaches the item count, so the flag is set and the label
                    // becomes cancel_total.
                    if (listIndex.size() >= itemList.size()){
                        activity.isAll = true;
                        all.setText(context.getResources().getString(R.string.cancel_total));
                    }
                }
            } else {
                listIndex.add(index);
                str = new ArrayList<>();
                str.add("ALL");
                maps.put(itemList.get(index).getCategoryId(),str);
                categoryItem.setText(context.getResources().getString(R.string.total));
                resid = ResHelper.resid(context, "checkbox_p");
                checkbox.setImageResource(resid);
                // With a single category this first check already ticks every row.
                if (listIndex.size() >= itemList.size()){
                    activity.isAll = true;
                    all.setText(context.getResources().getString(R.string.cancel_total));
                }
            }
            // Runs on every path, so the activity receives the map after each change.
            activity.setMaps(maps);
        }

    }
    private class ArrowsOnClickListener implements View.OnClickListener {
        private int index;
        private TextView CategoryText;
        private ImageView checkbox;
        public ArrowsOnClickListener(int position,TextView CategoryText,ImageView checkbox) {
             this.index = position;
             this.CategoryText = CategoryText;
             this.checkbox = checkbox;
        }
        @Override
        public void onClick(View view) {
            // This row's views and category id are stored on the adapter before leaving, and stay
            // there until another arrow is tapped.
            setCategoryText(CategoryText);
            setCheckbox(checkbox);
            activity.index = index;
            CategoryBean categoryBean = itemList.get(index);
                mapkey = categoryBean.getCategoryId();
                setMapkey(mapkey);
            Intent intent = new Intent(context,CategoryActivity.class);
            // The map is read back from the activity, so the options sent are the activity's
            // current ones, and the adapter's field now refers to that map.
            maps = activity.getMaps();
            ArrayList<String> arrayList = maps.get(mapkey);
            // With no entry for this category, no "option" extra is added and only the bean is
            // sent. An entry that is present but empty is reseeded with "ALL" and pushed to the
            // activity first.
            if (arrayList != null) {
                if ( arrayList != null && arrayList.size() > 0 ) {
                    intent.putExtra("option",arrayList);
                }else{
                    ArrayList<String> str = new ArrayList<>();
                    str.add("ALL");
                    maps.put(mapkey,str);
                    activity.setMaps(maps);
                    intent.putExtra("option",str);
                }
            }
            intent.putExtra("categoryBean",categoryBean);

            // The result returns to the activity under RequestCode.Category_Filtrate;
            // activity.index, set above, holds the tapped position.
            activity.startActivityForResult(intent,RequestCode.Category_Filtrate);
        }
    }

    public ImageView getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(ImageView checkbox) {
        this.checkbox = checkbox;
    }

    public TextView getCategoryText() {
        return CategoryText;
    }

    public void setCategoryText(TextView categoryText) {
        CategoryText = categoryText;
    }

    public String getMapkey() {
        return mapkey;
    }

    public void setMapkey(String mapkey) {
        this.mapkey = mapkey;
    }
}
