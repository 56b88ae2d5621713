/*
 * Stand-in for com.bricolsoftconsulting.webview.WebViewClientEx: the client for WebViewEx. Links
 * to local pages with a query string go through WebViewEx.loadUrl; every other link is offered to
 * shouldOverrideUrlLoadingEx, which subclasses override instead of shouldOverrideUrlLoading.
 */
package com.bricolsoftconsulting.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientEx extends WebViewClient {

	public WebViewClientEx(Context context) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (view instanceof WebViewEx && WebViewEx.isLocalUrlWithQuery(url)) {
			view.loadUrl(url);
			return true;
		}
		return shouldOverrideUrlLoadingEx(view, url);
	}

	/** Return true when the link was handled here; false lets the WebView load it. */
	public boolean shouldOverrideUrlLoadingEx(WebView view, String url) {
		return false;
	}
}
