/*
 * Reads the events of one event edition from the EventBean rows handled by the base DAO, keeping
 * only those whose IsDeleted is 0.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.EventBean;

import java.util.List;

public class EventDao extends BaseDbDao{

	@Override
	public Class getType() {
		return EventBean.class;
	}
	
	/**
	 * 根据 EventEditionId列出未删除的活动
	 */
	public List<EventBean> findAll(Context context,String EventEditionId) {
		String[] selArgs = {EventEditionId,"0"};
		return super.querry(context, "EventEditionId = ? AND IsDeleted = ?", selArgs, null);
	}
	

}
