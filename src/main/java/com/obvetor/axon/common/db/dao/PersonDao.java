package com.obvetor.axon.common.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.SessionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonDao extends BaseDbDao{

	@Override
	public Class getType() {
		return PersonBean.class;
	}
	
	/**
	 * Lists people of the edition with IsDeleted "0" and IsPublished "1".
	 */
	public List<PersonBean> querryPerson(Context context,String EventEditionId){
		String sel = "EventEditionId = ?  AND IsDeleted = ? AND IsPublished= ?";
        String[] selArgs= {EventEditionId,"0","1"};
		return new PersonDao().querry(context, sel, selArgs, "");
	}
	
	
	/**
	 * Contributors is matched as a single PersonId value, so at most the rows with that id are
	 * returned.
	 */
	public List<PersonBean> querryPersonContribustors(Context context, String Contributors){
		String sel = "PersonId = ? AND IsDeleted = ?  AND IsPublished= ?";
        String[] selArgs= { Contributors, "0","1"};
		return new PersonDao().querry(context, sel, selArgs, null);
	}
	
	
	/**
	 * Only the first matching session is used, and its comma-separated Contributors are the
	 * person ids. The result is never null: it is empty when no session or no person is found.
	 */
	public List<PersonBean> querryPersonBySession(Context context, String EventEditionId, String SessionId){
		List<PersonBean> retList = new ArrayList<PersonBean>();
		String sel = "EventEditionId = ? AND SessionId = ? AND IsDeleted = ? AND IsPublished = ?";
        String[] selArgs= {EventEditionId, SessionId, "0","1"};
		List<SessionBean> session = new SessionDao().querry(context, sel, selArgs, null);
		if(session!=null && session.size()>0 && session.get(0).getContributors()!=null){
			// One placeholder per id: "P1,P11" gives "PersonId in (?,?)" with P1 and P11.
			String[] perselArgs = session.get(0).getContributors().split(",");
			String persel = "PersonId in (" + TextUtils.join(",", Collections.nCopies(perselArgs.length, "?")) + ")";
			List<PersonBean> pers = new PersonDao().querry(context, persel, perselArgs, null);
			if(pers!=null){
				retList.addAll(pers);
			}
		}
		
		return retList;
	}
	
	
	
}
