/*
 * Provides shared data access for table-backed beans: each subclass names its bean class through
 * getType, and every read and write passes that class to SQLiteHelper. Writes go through its
 * upsert instance and reads through its query instance. Reads come in plain, paged and
 * company-shaped forms.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.db.SQLiteHelper;

import java.util.List;

public abstract class BaseDbDao<T> {
	public long upsert(Context context, List<T> objs) {
		// Null or empty input returns 0 without reaching the database helper.
		if (objs == null || objs.size() <= 0)
			return 0;
		return SQLiteHelper.getInstanceUpsert(context).upsert(objs, getType());
	}

	public abstract Class<T> getType();

	public List<T> querry(Context context, String selection,
			String[] selectionArgs, String orderBy) {
		return SQLiteHelper.getInstanceQuerry(context).query(getType(),
				selection, selectionArgs, orderBy);
	}

	/**
	 * Always typed as a CompanyBean list whatever T is, while still passing getType to the helper.
	 */
	public List<CompanyBean> querryCompany(Context context, String selection,
			String[] selectionArgs, String orderBy) {
		return SQLiteHelper.getInstanceQuerry(context).queryCompany(context,
				getType(), selection, selectionArgs, orderBy);
	}

	/**
	 * Same query as the four-argument form, with page and pageSize handed to the helper unchanged.
	 */
	public List<T> querry(Context context, String selection,
			String[] selectionArgs, String orderBy, int page, int pageSize) {
		return SQLiteHelper.getInstanceQuerry(context).query(getType(),
				selection, selectionArgs, orderBy, page, pageSize);
	}
}
