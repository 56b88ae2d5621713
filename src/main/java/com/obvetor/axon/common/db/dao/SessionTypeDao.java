/*
 * Gives BaseDbDao the SessionTypeBean class; every query is the base DAO's own.
 */
package com.obvetor.axon.common.db.dao;

import com.obvetor.axon.common.bean.SessionTypeBean;

public class SessionTypeDao extends BaseDbDao<SessionTypeBean> {

	@Override
	public Class getType() {
		return SessionTypeBean.class;
	}
}
