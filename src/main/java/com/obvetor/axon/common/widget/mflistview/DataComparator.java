/*
 * Orders ItemNumBean objects ascending by the natural compareTo of their getItem() values.
 */
package com.obvetor.axon.common.widget.mflistview;

import android.content.Context;

import com.obvetor.axon.common.bean.ItemNumBean;

import java.util.Comparator;

public class DataComparator implements Comparator<ItemNumBean> {

    private Context context;

    public DataComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(ItemNumBean lhs, ItemNumBean rhs) {
        // Equal items give 0, so a stable sort such as Collections.sort keeps their input order.
        return lhs.getItem().compareTo(rhs.getItem());
    }

}
