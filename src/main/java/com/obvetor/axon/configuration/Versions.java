package com.obvetor.axon.configuration;

import com.obvetor.axon.application.Constants;
import com.obvetor.axon.common.bean.CommendBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of each event edition, one array element per edition, indexed by the stored
 * EVENTEDITIONINDEX. An edition id holds a '-': the part after it names the edition's own
 * resources ("axon52…").
 */
public class Versions {

	/**
	 * The server address setting, ending in "/": the requests, downloads and server images are
	 * built on it. It points at this machine; set it through setServerUrl so that the URLs built
	 * on it follow.
	 */
	public static String SERVER_URL;

	public static String[] EVENTEDITIONID = { "EXPO-52" };

	public static String[] EVENTCODE = { "EXPO" };

	/** Base of the relative image paths of the data. */
	public static String[] SiteUrlCN;

	/** "1": the exhibitors have micro-sites. */
	public static String[] ISWWZ = { "1" };

	/** Date of the bundled map and guide files; "0": none is bundled. */
	public static String[] RequestMapTime = { "0" };

	public static String[] RequestExhibitionTime = { "0" };

	public static String[] name_cn = { "示例展览会组委会" };

	public static String[] name_en = { "Sample Expo Organising Committee" };

	public static String[] address_cn = { "示例路1号 展览中心" };

	public static String[] address_en = { "Exhibition Centre, 1 Sample Road" };

	public static String[] postcode = { "100000" };

	public static String[] tel = { "010-12345678" };

	public static String[] email = { "info@expo.example" };

	public static String[] tteam_cn = { "联系团队" };

	public static String[] tteam_en = { "Contact the team" };

	public static String[] accounts_cn = { "微信公众号：SampleExpo" };

	public static String[] accounts_en = { "WeChat account: SampleExpo" };

	/** WeChat account id; "" for none. */
	public static String[] thepublic = { "SampleExpo" };

	public static String[] ShareAppText_CN = { "示例展览会：展商、展品、会议与展馆地图" };

	public static String[] ShareAppText_EN = { "Sample Expo: exhibitors, products, meetings and floor maps" };

	public static String[] web_CN;

	public static String[] web_EN;

	public static String[] ShareApp;

	public static String[] WeiBo;

	public static String[] weibo;

	public static String[] FaceBook;

	public static String[] Instagram;

	public static String[] LinkedIn;

	public static String[] Twitter;

	static {
		setServerUrl("http://127.0.0.1:8080/");
	}

	/**
	 * Points the app at the server at serverUrl, e.g. "http://127.0.0.1:8080/".
	 */
	public static void setServerUrl(String serverUrl) {
		SERVER_URL = serverUrl;
		SiteUrlCN = new String[] { serverUrl };
		web_CN = new String[] { serverUrl };
		web_EN = new String[] { serverUrl };
		ShareApp = new String[] { serverUrl + "app.html" };
		WeiBo = new String[] { serverUrl + "social/weibo.html" };
		weibo = WeiBo;
		FaceBook = new String[] { serverUrl + "social/facebook.html" };
		Instagram = new String[] { serverUrl + "social/instagram.html" };
		LinkedIn = new String[] { serverUrl + "social/linkedin.html" };
		Twitter = new String[] { serverUrl + "social/twitter.html" };
		Constants.Error_URL = serverUrl + "raelImg/1.jpg/";
	}

	/**
	 * The edition's social accounts by name ("WeiXin", "WeiBo", "Twitter", "FaceBook", "LinkedIn",
	 * "Instagram"); an account the edition lacks is left out.
	 */
	public static Map<String, Object> getContactMap(int index) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (!thepublic[index].equals("")) {
			map.put("WeiXin", thepublic[index]);
		}
		map.put("WeiBo", WeiBo[index]);
		map.put("Twitter", Twitter[index]);
		map.put("FaceBook", FaceBook[index]);
		map.put("LinkedIn", LinkedIn[index]);
		map.put("Instagram", Instagram[index]);
		return map;
	}

	/**
	 * The apps recommended by the edition, named in the language ("zh" or another).
	 */
	public static ArrayList<CommendBean> getCommendEventID(String eventEditionId, String language) {
		boolean zh = language.equals("zh");
		ArrayList<CommendBean> list = new ArrayList<CommendBean>();
		if (EVENTEDITIONID[0].equals(eventEditionId)) {
			list.add(new CommendBean(zh ? "展商配对" : "Matchmaking", SERVER_URL + "apps/matchmaking.html"));
			list.add(new CommendBean(zh ? "会议日程" : "Meeting planner", SERVER_URL + "apps/planner.html"));
		}
		return list;
	}
}
