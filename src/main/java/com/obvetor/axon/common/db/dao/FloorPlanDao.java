/*
 * Lists the undeleted floor plans of one event edition from the FloorPlanBean rows handled by the
 * base DAO, sorted by SortOrder so the smallest comes first.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.FloorPlanBean;

import java.util.List;

public class FloorPlanDao extends BaseDbDao{

	@Override
	public Class getType() {
		return FloorPlanBean.class;
	}
	
	/**
	 * 根据 EventEditionId列出未删除的平面图，按 SortOrder 升序
	 */
	public List<FloorPlanBean> findAll(Context context,String EventEditionId) {
		String[] selArgs = {EventEditionId,"0"};
		return super.querry(context, "EventEditionId = ? AND IsDeleted = ?", selArgs, "SortOrder asc");	}
	

}
