/*
 * Sets up the title bar through BaseActivity, then loads into a JavaScript-enabled WebView the
 * Chinese or English URL for the stored edition index.
 */
package com.obvetor.axon.module.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;

/**
 * 访问官网: the organiser's website of the stored event edition, in the current language. The left
 * title button closes the screen.
 */
public class MeAccessWebActivity extends BaseActivity implements View.OnClickListener {

	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_accessweb);
		Init(this);
		setTitleText(getResources().getString(R.string.official_website));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
		web = (WebView) findViewById(R.id.webviewaccessweb);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		web.setWebViewClient(new WebViewClient());
		// Defaults to 0 when nothing is stored; the value must be a valid index into both web_CN
		// and web_EN.
		int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
		// Any zh locale, such as zh_CN or zh_TW, gets the Chinese page; every other language gets
		// the English one.
		if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			web.loadUrl(Versions.web_CN[EVENTEDITIONINDEX]);
		} else {
			web.loadUrl(Versions.web_EN[EVENTEDITIONINDEX]);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
