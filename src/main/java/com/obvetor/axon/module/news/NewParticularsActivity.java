/*
 * Shows one news article in a WebView. The page address is built from the server base URL, a
 * Chinese or English endpoint chosen by device language, and the item's id. The share button
 * offers the article's title, image and that same address. The back key steps back through WebView
 * history before closing the screen.
 */
package com.obvetor.axon.module.news;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.NewHomeBean;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ShareDialog;

import java.util.Locale;

public class NewParticularsActivity extends BaseActivity {
	private WebView mWebview;
	private WebSettings mWebSettings;
	private NewHomeBean.DATAbean.ListData NEWData;
	private String NEWSID;
	private String URL;
	private ShareDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_particulars_web);
		// The "NEWS" extra must hold a ListData; without it NEWData is null and the next line
		// throws.
		NEWData = (NewHomeBean.DATAbean.ListData) getIntent().getSerializableExtra("NEWS");
		// Appending "" turns the id into a String whatever its declared type.
		NEWSID = NEWData.getNEWSID()+"";
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// "zh" takes the Chinese page; any other language the English one, for both the page load
		// and sharing.
		if(language.equals("zh")){
		// Example: id 42 on a Chinese device gives SERVER_URL + "newsById_CN?ID=42".
		URL = Versions.SERVER_URL + "newsById_CN?ID="+NEWSID;
		}else{
		URL = Versions.SERVER_URL + "newsById_EN?ID="+NEWSID;
		}
		InitUI();
	}
	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.details));
		setLeftVisiable(true);
		setRightVisiable(true, getResources().getString(R.string.share));
		setLeftnOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		setrightOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// A new dialog is built on every tap, so it always carries the same URL the
				// WebView loaded, not any page the user has navigated to since.
				ShareDialog.Builder builder = new ShareDialog.Builder(NewParticularsActivity.this);
				dialog = builder.create(LanguageHelper.ShowLanguageText(NewParticularsActivity.this, NEWData.getTITLE()),
						NEWData.getIMAGEURL(),
						URL);
				dialog.show();
			}
		});
		initWebView();
		}
	private void initWebView() {  
		mWebview = (WebView) findViewById(R.id.web);
			mWebSettings = mWebview.getSettings();  
        // JavaScript and DOM storage are on for the server page; wide viewport plus overview mode
        // fits its width to the screen.
        mWebSettings.setJavaScriptEnabled(true);  
    	mWebSettings.setDomStorageEnabled(true); 
    	mWebSettings.setUseWideViewPort(true);  
        mWebSettings.setLoadWithOverviewMode(true);  
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setJavaScriptEnabled(true);
        // Each method of this client only calls super, so links load inside this WebView and
        // errors get default handling.
        mWebview.setWebViewClient(new myWebViewClient());  
        mWebview.loadUrl(URL);
        }
	private class myWebViewClient extends WebViewClient {  
	  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            return super.shouldOverrideUrlLoading(view, url);  
        }  
  
        @Override  
        public void onPageFinished(WebView view, String url) {  
            super.onPageFinished(view, url);  
        }  
  
        @Override  
        public void onReceivedError(WebView view, int errorCode,  
                String description, String failingUrl) {  
            super.onReceivedError(view, errorCode, description, failingUrl);  
        }

		
    }  

	@Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        boolean result = false;  
	        // With history, Back goes to the previous page and the key counts as consumed (true).
	        if (mWebview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {  
	        	mWebview.goBack();  // goBack()表示返回WebView的上一页面  
	            result = true;  
	        }
	        else if (!mWebview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
	        	// Loading about:blank drops the current page before finishing; this path and every
	        	// non-Back key return false.
	        	mWebview.loadUrl("about:blank");
	            finish();
	        }  
	        return result;  
	    }  
 
}
