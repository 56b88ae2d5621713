/*
 * Reads advertisement rows for one event edition from the local database, keeping only rows not
 * deleted and published, optionally narrowed to one category; both lookups use the inherited
 * querry with no ordering.
 */
package com.obvetor.axon.common.db.dao;

import android.content.Context;

import com.obvetor.axon.common.bean.AdvertisementBean;

import java.util.List;

public class AdvertisementDao extends BaseDbDao<AdvertisementBean> {
	
	@Override
	public Class getType() {
		return AdvertisementBean.class;
	}
	

	public List<AdvertisementBean> querryAdvertisement(Context context, String Position,String eventEditionId) {
		String sel = "EventEditionId = ?  AND Position = ? AND IsDeleted = ? AND IsPublished = ?";
		// Arguments bind in placeholder order, so eventEditionId comes first; the flags are passed
		// as the strings "0" and "1".
		String[] selArgs = new String[] { eventEditionId, Position, "0", "1" };
		return querry(context, sel, selArgs, null);
	}
	
	public List<AdvertisementBean> querryAdvertisementCategoryId(Context context,String Position,String CategoryId, String eventEditionId) {
		String sel = "EventEditionId = ?  AND Position = ? AND IsDeleted = ? AND IsPublished = ? AND CategoryId= ?";
		String[] selArgs = new String[] { eventEditionId, Position, "0", "1", CategoryId };
		return querry(context, sel, selArgs, null);
	}

}
