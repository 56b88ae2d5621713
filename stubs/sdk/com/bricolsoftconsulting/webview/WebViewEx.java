/*
 * Stand-in for com.bricolsoftconsulting.webview.WebViewEx: a WebView that loads local file: pages
 * whose URL carries a query string (e.g. ".../index.html?start=A1"). Some WebViews look for a file
 * named with the query and find none; this one reads the page itself and loads its text with the
 * whole URL as base, so the page's location.search still holds the query.
 */
package com.bricolsoftconsulting.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebViewEx extends WebView {

	public WebViewEx(Context context) {
		super(context);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** A local page with a query is loaded from its text; every other URL as usual. */
	@Override
	public void loadUrl(String url) {
		String page = readLocalPageWithQuery(url);
		if (page != null) {
			loadDataWithBaseURL(url, page, "text/html", "UTF-8", url);
		} else {
			super.loadUrl(url);
		}
	}

	/** The URL with a time stamp added, so that no cached copy answers it. */
	public String getNonCacheUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + "t=" + System.currentTimeMillis();
	}

	/** True for a file: URL that carries a query string. */
	static boolean isLocalUrlWithQuery(String url) {
		return url != null && url.startsWith("file:") && url.indexOf('?') > 0;
	}

	/** The text of the local page a file: URL with a query names, or null when there is none. */
	private static String readLocalPageWithQuery(String url) {
		if (!isLocalUrlWithQuery(url)) {
			return null;
		}
		String path = Uri.parse(url).getPath();
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
