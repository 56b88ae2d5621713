/*
 * Reads event editions by EventEditionId from the EventEditionBean rows handled by the base DAO,
 * keeping only rows with IsDeleted 0, in no requested order.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.EventEditionBean;

import java.util.List;

public class EventEditionDao extends BaseDbDao{

	@Override
	public Class getType() {
		return EventEditionBean.class;
	}
	
	/**
	 * 根据 EventEditionId列出未删除的展会届次
	 */
	public List<EventEditionBean> findAll(Context context,String EventEditionId) {
		String[] selArgs = {EventEditionId,"0"};
		return super.querry(context, "EventEditionId = ? AND IsDeleted = ?", selArgs, null);
	}
	

}
