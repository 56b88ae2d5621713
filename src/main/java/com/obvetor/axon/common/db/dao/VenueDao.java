/*
 * getType tells BaseDbDao which bean class it reads; findAll is the one venue query.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.VenueBean;

import java.util.List;

public class VenueDao extends BaseDbDao<VenueBean> {

	@Override
	public Class getType() {
		return VenueBean.class;
	}

	/**
	 * Undeleted venues of the edition by SortOrder.
	 */
	public List<VenueBean> findAll(Context context, String EventEditionId) {
		String[] selArgs = { EventEditionId, "0" };
		// Only IsDeleted is filtered, not IsPublished; the last argument is the sort order.
		return querry(context, "EventEditionId = ? AND IsDeleted = ?", selArgs, "SortOrder asc");
	}
}
