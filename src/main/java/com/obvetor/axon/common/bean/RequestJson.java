/*
 * Builds JSON request bodies as strings from plain arguments: each static method fills one
 * org.json JSONObject under fixed keys and returns its toString(). No state is shared between
 * calls, so the methods can be called in any order. A JSONException from a put is printed and
 * swallowed, so the caller still gets whatever object was built up to that point.
 */
package com.obvetor.axon.common.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestJson {
	
	/**
	 * A null argument is not sent as a JSON null, because org.json's put removes the key instead;
	 * UpdataJson with a null FROMDATE returns an object with only three keys.
	 */
	public static String UpdataJson(String EVENTEDITIONID,String EVENTCODE,String RANDOMUUID,String FROMDATE){
		JSONObject jsonBj = new JSONObject();
		
		try {
			jsonBj.put("EVENTEDITIONID", EVENTEDITIONID);
			jsonBj.put("EVENTCODE", EVENTCODE);
			jsonBj.put("RANDOMUUID", RANDOMUUID);
			jsonBj.put("FROMDATE", FROMDATE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;
	}
	
	
public static String UpdataFileJson(String MAPDATE,String EVENTEDITIONID,String EXHIBITIONDATE){
	JSONObject jsonBj = new JSONObject();
		
		try {
			jsonBj.put("MAPDATE", MAPDATE);
			jsonBj.put("EVENTEDITIONID", EVENTEDITIONID);
			jsonBj.put("EXHIBITIONDATE", EXHIBITIONDATE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;
	}

public static String deleteFileJson(String RANDOMUUID){
	JSONObject jsonBj = new JSONObject();
		
		try {
			jsonBj.put("RANDOMUUID", RANDOMUUID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;
	}


public static String NewsHomeJson(String EVENTEDITIONID,int PAGESIZE,
		int PAGE,String LANGUAGE){

JSONObject jsonBj = new JSONObject();
		
		try {
			jsonBj.put("EVENTEDITIONID", EVENTEDITIONID);
			// PAGESIZE and PAGE go in as JSON numbers, not strings, so NewsHomeJson("E1", 10, 2,
			// "en") yields PAGESIZE:10 and PAGE:2 unquoted.
			jsonBj.put("PAGESIZE", PAGESIZE);
			jsonBj.put("PAGE", PAGE);
			jsonBj.put("LANGUAGE", LANGUAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;

}

public static String WwzJson(String companyRef){
	  JSONObject jsonBj = new JSONObject();
		try {
			jsonBj.put("companyRef", companyRef);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;
	  
}

public static String RegistrationJson(String EVENTEDITIONID, String LANGUAGE){
	  JSONObject jsonBj = new JSONObject();
		try {
			jsonBj.put("EVENTEDITIONID", EVENTEDITIONID);
			jsonBj.put("LANGUAGE", LANGUAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;
	  
}

/**
 * All six values pass straight through, with no trimming or checks.
 */
public static String CommitComment(String EVENTEDITIONID, String PHONE, String EMAIL,
        String MESSAGE, String OBJECTTYPE, String OBJECTID){
	  JSONObject jsonBj = new JSONObject();
		try {
			jsonBj.put("EVENTEDITIONID", EVENTEDITIONID);
			jsonBj.put("PHONE", PHONE);
			jsonBj.put("EMAIL", EMAIL);
			jsonBj.put("MESSAGE", MESSAGE);
			jsonBj.put("OBJECTTYPE", OBJECTTYPE);
			jsonBj.put("OBJECTID", OBJECTID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonBj.toString();
		return jsonStr;
	  
}


/**
 * Wraps one object per bean in an array under DATA; an empty list gives {"DATA":[]}, and a null
 * list throws NullPointerException at size().
 */
public static String behaviormessage(List<BehaviorMessageBean> message){
	  
	JSONObject jsonBj = new JSONObject();
	JSONArray jsonarr=new JSONArray();
	for (int i = 0; i < message.size(); i++) {
		JSONObject jsonobj=new JSONObject();
		BehaviorMessageBean behaviorMessageBean = message.get(i);
		try {
			jsonobj.put("ACTIONID", behaviorMessageBean.getACTIONID());
			jsonobj.put("EVENTEDITIONID", behaviorMessageBean.getEVENTEDITIONID());
			jsonobj.put("TARGET", behaviorMessageBean.getTARGET());
			jsonobj.put("TIMESTAMP", behaviorMessageBean.getTIMESTAMP());
			jsonobj.put("CHANNELID", behaviorMessageBean.getCHANNELID());
			jsonobj.put("URL", behaviorMessageBean.getURL());
			// USERID and SOURCE are fixed here and not read from the bean, so every item carries
			// the same two values.
			jsonobj.put("USERID", "0");
			jsonobj.put("SOURCE", "");
			// The append sits inside the try, so an item whose put failed is left out of the array
			// rather than sent half-filled.
			jsonarr.put(jsonobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	try {
		jsonBj.put("DATA", jsonarr);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	String jsonStr = jsonBj.toString();
	return jsonStr;
	  
}

}
