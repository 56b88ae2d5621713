/*
 * Reads the product history rows of one event edition through the querry method that
 * ProductHistoryDao inherits from BaseDbDao.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.ProductHistoryBean;

import java.util.List;

public class ProductHistoryDao extends BaseDbDao {

    @Override
    public Class getType() {

        return ProductHistoryBean.class;
    }

    /**
     * The edition id is bound to the placeholder rather than quoted into the selection text.
     */
    public List<ProductHistoryBean> Historyquerry(Context context, String EventEditionId) {
        String sel = "EventEditionId = ? ";
        String[] args = {EventEditionId};

        return querry(context, sel, args, null);
    }

}
