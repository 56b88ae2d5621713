/*
 * Shows the exhibition guide as a local HTML page in a WebView, picking a Chinese or English page
 * from the device language. Back presses, from the title bar's left button or the hardware key,
 * step through the WebView history first and close the screen only when no history is left,
 * restoring the default title on reaching the first page. Page titles from the web content replace
 * the screen title, and a load error reveals a layout that the next back step hides again. Links
 * starting with tel ask for confirmation before calling, and links starting with mailto open an
 * email chooser.
 */
package com.obvetor.axon.module.guide;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.me.MyDialog;

import java.util.Locale;

public class GuideActivity extends AbsBaseActivity {
	private WebView web; 
	private RelativeLayout layout_2;
	private WebSettings mWebSettings;
	private String url;
	private TextView tvMessage;
	private TextView tvLeft;
	private TextView tvRight;
	 /**
	  * Dialog for the latest tel link, created in shouldOverrideUrlLoading and dismissed by the
	  * buttons wired in initDialogUI, so each new tel link replaces the previous instance.
	  */
	 private MyDialog dialog1;
	private class ICheWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
				String t = title;
				// Only this one page title is swapped for the localized pavilion guide string; any
				// other title is shown as received.
				if(title.equals("百度地图")){
					t = getResources().getString(R.string.pavilion_guide);
				}
			setTitleText(t);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_exhibit_activity);
		InitUI();
	}
	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.exhibition_guide));
		setLeftVisiable(true);
		setLeftnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same rule as onKeyDown: go back while history exists and reset the title once
				// the first page is reached again, otherwise leave the screen.
				if (web.canGoBack()) {
					layout_2.setVisibility(View.GONE);
                    web.goBack(); 
                    if (!web.canGoBack()) {
                    	setTitleText(getResources().getString(R.string.exhibition_guide));
					}
                } else if (!web.canGoBack()) {
                	finish();
                }
			}
		});
		web = (WebView) findViewById(R.id.exhitbit_web);
		layout_2 = (RelativeLayout) findViewById(R.id.content_layout);
		mWebSettings = web.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	 	mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		web.setWebChromeClient(new WebChromeClient());

		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setBlockNetworkLoads(false);
		mWebSettings.setAllowFileAccess(true);
		web.setWebViewClient(new ICheWebViewClient());
		// setWebChromeClient replaces the plain client set earlier, so title updates go through
		// ICheWebChromeClient.
		web.setWebChromeClient(new ICheWebChromeClient());
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX",0);
			if(language.equals("zh")){
				// A device language of zh loads indexCN.html and any other, such as en, loads
				// indexEN.html, both under a folder built from the package name and the ResHelper
				// segment.
				url = "file:///sdcard//"+getPackageName()+ResHelper.SharedEVENTEDITIONIN()+"exhibition/indexCN.html";
			}else{
				url = "file:///sdcard//"+getPackageName()+ResHelper.SharedEVENTEDITIONIN()+"exhibition/indexEN.html";
			}
		web.loadUrl(url);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only while history remains; at the first page it finishes the
		// activity and returns false, as for every other key.
		if (web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			layout_2.setVisibility(View.GONE);
			web.goBack();
			if (!web.canGoBack()) {
				setTitleText(getResources().getString(R.string.exhibition_guide));
			}
			return true;
		} else if (!web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	private class ICheWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if(url.startsWith("tel")){
				
				// keep only the digits of the tel: link
				char[] chNum = url.toCharArray();
				String strNum = "";
				for (int i =0;i < chNum.length;i++){
					// Character codes 48 to 57 are the digits 0 to 9, so tel:010-1234 5678 yields
					// 01012345678 for the prompt text.
					if(chNum[i]>=48 && chNum[i]<=57){
						strNum+=chNum[i]; 
					}
					
				}
				dialog1 = new MyDialog(GuideActivity.this,R.style.MyDialogStyleBottom);
				Window window = dialog1.getWindow();
				View view1 = LayoutInflater.from(GuideActivity.this).inflate(R.layout.dialog_layout, null,false);
				// The whole tel URL, not the digit string, is passed as the last argument, so the
				// call intent dials the link as written.
				initDialogUI(view1,getResources().getString(R.string.if_call_to)+strNum,getResources().getString(R.string.cancel),getResources().getString(R.string.ok),url);
				window.setContentView(view1);   
				/** 调整 dialog 尺寸和 LayoutParams */
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				WindowManager.LayoutParams p = window.getAttributes();
				p.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// 80 percent of the screen width, e.g. 864 px on a 1080 px display, with height
				// fitted to content.
				p.width = (int) (metric.widthPixels * 0.8);
				window.setAttributes(p);
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
				return true;

			}else if(url.startsWith("mailto")){
				// The recipient is the text between the first and second colon, e.g.
				// mailto:name@host gives name@host.
				String[] mailto = url.split(":");
				final String[] reciver = {mailto[1]}; 
				Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
				myIntent.setType("message/rfc822");
				myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.email_)));
				return true;

			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view,String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The content_layout view stays visible until a back step hides it.
			layout_2.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

	}
	/**
	 * Left button only dismisses; right button starts ACTION_CALL for the URL received as strNum,
	 * then dismisses.
	 */
	private void initDialogUI(View view,String strMeaasge,String strLeft,String strRight,final String strNum){
		tvMessage = (TextView) view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		tvLeft.setText(strLeft);
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);
		tvRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse(strNum));
				startActivity(callIntent);
				dialog1.dismiss();

			}
		});
		// Both entries are the same theme attribute; index 1 supplies the color for both buttons
		// and the divider, black when the theme lacks it.
		int[] attrs = { R.attr.color_2, R.attr.color_2 };
		TypedArray typedArray = obtainStyledAttributes(attrs);
		typedArray.getColor(1, Color.BLACK);
		View viewlins = view.findViewById(R.id.view_lins);
		tvLeft.setTextColor(typedArray.getColor(1, Color.BLACK));
		tvRight.setTextColor(typedArray.getColor(1, Color.BLACK));
		viewlins.setBackgroundColor(typedArray.getColor(1, Color.BLACK));
		
	}
  
}
