package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.StandBean;

import java.util.List;

/**
 * DAO for StandBean rows; only stands with IsDeleted "0" come back.
 */
public class StandDao extends BaseDbDao<StandBean> {

	@Override
	public Class getType() {
		return StandBean.class;
	}

	public List<StandBean> findStandRef(Context context, String standRef) {
		String[] selArgs = { standRef, "0" };
		return querry(context, "StandRef = ? AND IsDeleted = ?", selArgs, null);
	}

	/**
	 * Stands whose ref contains the text.
	 */
	public List<StandBean> findLikeStandRef(Context context, String text) {
		String[] selArgs = { "%" + text + "%", "0" };
		return querry(context, "StandRef like ? AND IsDeleted = ?", selArgs, null);
	}
}
