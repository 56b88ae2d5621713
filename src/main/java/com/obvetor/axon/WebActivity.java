/*
 * Shows a web page in a WebView, taking the address from the "URL" intent extra. onCreate sets up
 * the title bar, calls InitWeb to configure and load the page, then shows a loading dialog that
 * ICheWebViewClient.onPageFinished dismisses. The title bar's left button and the hardware back
 * key follow the same rule: step back through WebView history, or blank the page and finish when
 * there is none. Links starting with tel: go to an ACTION_VIEW intent, and every other link loads
 * in the same view.
 */
package com.obvetor.axon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvetor.axon.framework.BaseActivity;

public class WebActivity extends BaseActivity implements View.OnKeyListener {
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		Intent i = getIntent();
		// getStringExtra returns null when the caller put no "URL" extra, and that null is passed
		// on to InitWeb.
		String URL = i.getStringExtra("URL");
		Init(this);
		setTitleText("");
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (web.canGoBack()) {
					web.goBack();
				} else if (!web.canGoBack()) {
					// Loading about:blank replaces the current page before finish(), so the old
					// page does not keep showing while the activity closes.
					web.loadUrl("about:blank");
					finish();
				}
			}
		});
		InitWeb(URL);
		// The dialog is shown after InitWeb has started the load, and it stays up until
		// onPageFinished calls dismissDialog.
		showProgressDialog(getResources().getString(R.string.loading));
	}

	private void InitWeb(String URL) {
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setLightTouchEnabled(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setWebViewClient(new ICheWebViewClient());
		web.setWebChromeClient(new WebChromeClient());
		web.setOnKeyListener(this);
		web.loadUrl(URL);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false passes every key on, so back presses reach onKeyDown below.
		return false;
	}

	private class ICheWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the WebView the URL was handled here, whether by the tel:
			// intent or by the explicit loadUrl.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// handled stays false for any other key, and also for back when there is no history, where
		// the page is blanked and the activity finishes.
		if (web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			web.goBack();
			handled = true;
		} else if (!web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			web.loadUrl("about:blank");
			finish();
		}
		return handled;
	}
}
