/*
 * Reads the history entries of one event edition from the HistoryBean rows handled by the base
 * DAO; unlike the other finders, it does not filter out deleted rows.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.HistoryBean;

import java.util.List;

public class HistoryDao extends BaseDbDao{
	@Override
	public Class getType() {
		return HistoryBean.class;
	}
	
	public List<HistoryBean> Historyquerry(Context context, String EventEditionId){
		String sel = "EventEditionId = ? ";
        String[] selArgs= {EventEditionId};
		return querry(context, sel, selArgs, null);
	}
}
