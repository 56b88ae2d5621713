/*
 * Callback interface that receives a list of CompanyBean results through ReturnData.
 */
package com.obvetor.axon.common.db.dao;

import com.obvetor.axon.common.bean.CompanyBean;

import java.util.List;

public interface ListenerSQL {
	  void ReturnData( List<CompanyBean> catebean);

}
