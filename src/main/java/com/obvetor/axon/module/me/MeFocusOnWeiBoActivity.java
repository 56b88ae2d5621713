/*
 * Shows a web page inside a WebView below the title bar provided by BaseActivity. onCreate sets
 * the layout, then initUI sets the title and makes the left title button finish the activity.
 * InitWeb then enables zoom, JavaScript and DOM storage and loads the Versions.weibo entry chosen
 * by a stored index.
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
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;

public class MeFocusOnWeiBoActivity extends BaseActivity implements View.OnClickListener,View.OnKeyListener{

	private WebView web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_focusonweibo);
		
		initUI();
		// InitWeb uses the web field, so it must come after initUI, which looks the view up.
		InitWeb();
	}
	
	private void initUI(){
		Init(this);
		setTitleText(getResources().getString(R.string.sina_home));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
		
		web = (WebView) findViewById(R.id.webviewfocusonweibo);
	}
	
	private void InitWeb(){
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setLightTouchEnabled(true); 
		web.getSettings().setSupportZoom(true);
		web.setHapticFeedbackEnabled(false);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new ICheWebViewClient());
		web.setWebChromeClient(new WebChromeClient());
		// Read from default shared preferences, and 0 when the key is absent. It indexes
		// Versions.weibo directly, so a value past the array's end throws
		// ArrayIndexOutOfBoundsException.
		int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
		web.loadUrl(Versions.weibo[EVENTEDITIONINDEX]);
	}
	
/**
 * Every override only defers to WebViewClient, whose shouldOverrideUrlLoading returns false, so
 * links load in this WebView.
 */
private class ICheWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		return false;
	}

}
