/*
 * Binds the base DAO to InboxBean and adds no queries of its own.
 */
package com.obvetor.axon.common.db.dao;

import com.obvetor.axon.common.bean.InboxBean;

public class InboxDao extends BaseDbDao {

	@Override
	public Class getType() {
		return InboxBean.class;
	}
}
