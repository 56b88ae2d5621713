/*
 * Shows one web page inside this screen's WebView, with a title-bar back button that closes the
 * activity. onCreate sets the layout, then initUI wires the title bar and finds the WebView.
 * InitWeb then configures that WebView and loads a fixed address, so it must run after initUI has
 * assigned web.
 */
package com.obvetor.axon.module.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvetor.axon.R;
import com.obvetor.axon.framework.BaseActivity;

/**
 * 联系我们
 */

public class MeTechnologySupportActivity extends BaseActivity implements
		View.OnClickListener, View.OnKeyListener {

	private WebView web;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_technologysupport);
		initUI();
		InitWeb();
	}

	private void initUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.obvetor));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
		// The only reference InitWeb works on; it is null until this lookup runs.
		web = (WebView) this.findViewById(R.id.webViewtechnologysupport);

	}

	private void InitWeb() {
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setLightTouchEnabled(true);
		web.getSettings().setSupportZoom(true);
		web.setHapticFeedbackEnabled(false);
		// Script and DOM storage are switched on so the loaded page's script-driven content can
		// run.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);

		// Each callback in ICheWebViewClient only defers to WebViewClient, so links the page opens
		// load inside this WebView.
		web.setWebViewClient(new ICheWebViewClient());
		web.setWebChromeClient(new WebChromeClient());
		web.loadUrl("http://www.maker.example/");

	}

	/**
	 * Registered as the title bar's left-button listener, so that button closes the screen.
	 */
	public void onClick(View v) {
		finish();

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 返回 false：表示不消费这个事件
		return false;
	}

	private class ICheWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

}
