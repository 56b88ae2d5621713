package com.obvetor.axon.common.util.helper.java.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	/**
	 * Release date of a news item from its time in seconds since the epoch, e.g. "1468233260"
	 * gives "2016-07-11" (in the device's time zone).
	 */
	public static String Releasetime(String seconds) {
		long millis = Long.parseLong(seconds) * 1000L;
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * The last path segment of a link, without its query or anchor:
	 * "http://host/hot/product/P-12?lang=CN" gives "P-12".
	 */
	public static String spiltImageName(String url) {
		String name = url;
		int end = name.length();
		int query = name.indexOf('?');
		if (query >= 0) {
			end = query;
		}
		int anchor = name.indexOf('#');
		if (anchor >= 0 && anchor < end) {
			end = anchor;
		}
		name = name.substring(0, end);
		return name.substring(name.lastIndexOf('/') + 1);
	}
}
