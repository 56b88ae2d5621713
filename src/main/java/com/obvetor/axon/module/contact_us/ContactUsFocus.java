/*
 * Shows one social-media page in a WebView, chosen by the "Name" intent extra, which also becomes
 * the title. The address comes from per-edition arrays in Versions, indexed by the
 * "EVENTEDITIONINDEX" preference (default 0). When offline it only shows a toast and loads
 * nothing. The back key walks the WebView history before leaving the activity.
 */
package com.obvetor.axon.module.contact_us;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.util.helper.android.net.ConnectivityManagerHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class ContactUsFocus extends BaseActivity {

	private Bundle bundle;
	
	private String titleName;
	
	private WebView contact_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_focus);
		initUI();
	}

	private void initUI() {
		bundle = new Bundle();
		// The intent must carry extras. loadMyUrl later calls equals on the "Name" value.
		bundle=getIntent().getExtras();
		titleName=bundle.getString("Name");
		Init(this);
		setTitleText(titleName);
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		contact_webview = (WebView) findViewById(R.id.contact_webview);
		if(!ConnectivityManagerHelper.isConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
		}else{
			contact_webview.getSettings().setJavaScriptEnabled(true);
			// Loading the url here and returning true keeps link navigation inside this WebView.
			contact_webview.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
		}});
			loadMyUrl();
		}
	}
	/**
	 * 根据标题加载对应的 URL 网址
	 */
	private void loadMyUrl() {
		SharedPreferences sp = AxonApplication.getDefaultSharedPreferences();
		int EVENTEDITIONINDEX=sp.getInt("EVENTEDITIONINDEX",0);
		// Only the Weibo title is compared with a localized string; the others are literal names.
		// A title that matches none leaves the WebView blank.
		if(titleName.equals(getResources().getString(R.string.weibo)))
			contact_webview.loadUrl(Versions.WeiBo[EVENTEDITIONINDEX]);
		else if(titleName.equals("Facebook"))
			contact_webview.loadUrl(Versions.FaceBook[EVENTEDITIONINDEX]);
		else if(titleName.equals("Instagram"))
			contact_webview.loadUrl(Versions.Instagram[EVENTEDITIONINDEX]);
		else if(titleName.equals("LinkedIn"))
			contact_webview.loadUrl(Versions.LinkedIn[EVENTEDITIONINDEX]);
		else if(titleName.equals("Twitter"))
			contact_webview.loadUrl(Versions.Twitter[EVENTEDITIONINDEX]);
	}
	 /**
     * 设置返回键点击事件，当点击返回时，webView 后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // contact_webview is assigned before the connectivity check, so it exists even offline.
        // With nothing loaded, canGoBack is false and back closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && contact_webview.canGoBack()) {
        	contact_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
