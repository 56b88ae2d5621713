/*
 * Shows a server-hosted recommendation page in a WebView and turns taps on product, company or
 * session links into native detail screens. onCreate builds the title bar first, then checks
 * connectivity. Only when a connection exists does InitWeb set up the WebView, build a
 * language-dependent URL and start loading behind a progress dialog, which the client's
 * onPageFinished closes. The title-bar back button and the hardware back key both walk the WebView
 * history before blanking the page and finishing.
 */
package com.obvetor.axon.module.hot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obvetor.axon.R;
import com.obvetor.axon.common.util.helper.android.net.ConnectivityManagerHelper;
import com.obvetor.axon.common.util.helper.java.util.StringUtil;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.meeting.MeetingActivityInfo;
import com.obvetor.axon.module.product.ProductInformationActivity;

import java.util.Locale;

public class HotRecommendActivity extends BaseActivity {
	/**
	 * Stays null when onCreate found no network, because only InitWeb assigns it; both back
	 * handlers test for that case.
	 */
	private WebView web;
	private String URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_activity);
		// Runs before the connectivity check, so the title bar and its back button work even when
		// the page is never loaded.
		InitUI();
		boolean connected = ConnectivityManagerHelper.isConnected(this);
		if (!connected) {
			Toast.makeText(this,
					getResources().getString(R.string.network_anomalies),
					Toast.LENGTH_SHORT).show();
		} else {
			InitWeb();
		}

	}

	private void InitWeb() {
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setLightTouchEnabled(true);
		web.getSettings().setSupportZoom(true);
		web.setHapticFeedbackEnabled(false);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new ICheWebViewClient());
		web.setWebChromeClient(new WebChromeClient());
		// Only the language code is compared: "zh" in any region gives LANGUAGE=CN and every other
		// language gives LANGUAGE=EN. Both URLs carry the same event-edition parameter from
		// ResHelper.
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.equals("zh")) {
			URL = Versions.SERVER_URL + "recommended_1?LANGUAGE=CN&EVENTEDITIONID="
					+ ResHelper.SharedEVENTEDITIONIN();
		} else {
			URL = Versions.SERVER_URL + "recommended_1?LANGUAGE=EN&EVENTEDITIONID="
					+ ResHelper.SharedEVENTEDITIONIN();
		}
		// The dialog opened here is closed by dismissDialog in ICheWebViewClient.onPageFinished.
		showProgressDialog(getResources().getString(R.string.loading));
		web.loadUrl(URL);
	}

	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.hot_recommend));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// without a network connection the WebView is never set up
				if (web == null) {
					HotRecommendActivity.this.finish();
				} else if (web.canGoBack()) {
					web.goBack();
				} else if (!web.canGoBack()) {
					// With no history left, the WebView is switched to a blank page before the
					// activity finishes.
					web.loadUrl("about:blank");
					HotRecommendActivity.this.finish();
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a WebView the key goes straight to the base class.
		if (web == null) {
			return super.onKeyDown(keyCode, event);
		}
		// Back with history steps back and consumes the key. Back without history blanks the page
		// and finishes. Every other key falls through to return false without reaching the base
		// class.
		if (web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			web.goBack();
			return true;
		} else if (!web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			web.loadUrl("about:blank");
			HotRecommendActivity.this.finish();
		}
		return false;
	}

	/**
	 * Intercepts link navigation inside the page and routes recognised links to native screens,
	 * passing an id taken from the URL.
	 */
	private class ICheWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The id is extracted for every URL, including those passed through. The keywords are
			// tested in the order product, company, session, so a URL containing both "product"
			// and "company" opens the product screen.
			String spiltImageName = StringUtil.spiltImageName(url);
			if (url.contains("product")) {
				Intent intent = new Intent(HotRecommendActivity.this,
						ProductInformationActivity.class);
				intent.putExtra("ProductId", spiltImageName);
				startActivity(intent);
			} else if (url.contains("company")) {
				Intent intent = new Intent(HotRecommendActivity.this,
						ExhibitInformationActivity.class);
				intent.putExtra("companyID", spiltImageName);
				startActivity(intent);
			} else if (url.contains("session")) {
				Intent intent = new Intent(HotRecommendActivity.this,
						MeetingActivityInfo.class);
				intent.putExtra("SessionId", spiltImageName);
				startActivity(intent);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			// Returning true tells the WebView that the link was handled, so the page itself does
			// not navigate.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished load, including later navigations inside the page.
			dismissDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

}
