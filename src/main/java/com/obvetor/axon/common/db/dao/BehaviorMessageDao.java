/*
 * Records user actions as behavior rows for the current event edition and reads all of them back;
 * each record is written through the inherited upsert as a one-row list.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.BehaviorMessageBean;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class BehaviorMessageDao extends BaseDbDao {
	
	@Override
	public Class getType() {
		return BehaviorMessageBean.class;
	}
	
	/**
	 * Stores one behavior record for the current event edition.
	 * 
	 * @param context 
	 * 
	 * @param ACTIONID 行为代码
	 * @param TARGET
	 * @return
	 */
	public long AddBehaviorMessage(Context context, int ACTIONID, String TARGET) {
		// The single bean is wrapped in a list because upsert takes a list; the result is what
		// upsert returns for that one row.
		List<BehaviorMessageBean> objs = new ArrayList<BehaviorMessageBean>();
		BehaviorMessageBean cpb = new BehaviorMessageBean();
		cpb.setACTIONID(ACTIONID);
		// The timestamp is kept as the decimal string of epoch milliseconds.
		cpb.setTIMESTAMP(System.currentTimeMillis()+"");
		cpb.setEVENTEDITIONID(ResHelper.SharedEVENTEDITIONIN());
		cpb.setTARGET(TARGET);
		cpb.setCHANNELID(103);
	    cpb.setURL("");
	    // User, URL and source get fixed values: user "0" and empty URL and source.
	    cpb.setUSERID("0");
	    cpb.setSOURCE("");
		objs.add(cpb);
		return upsert(context, objs);
	}
	
	
	/* 取本地数据 */
	public List<BehaviorMessageBean> querry(Context context) {
		// Null selection and arguments select every stored row; the call resolves to the inherited
		// four-argument querry.
		String selection = null;
		String[] selectionArgs = null;
		List<BehaviorMessageBean> list_cpb = querry(context, selection,
				selectionArgs, "");
		return list_cpb;
	}
}
