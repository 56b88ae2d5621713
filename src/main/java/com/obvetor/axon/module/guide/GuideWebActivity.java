/*
 * Shows a web page whose address and screen title arrive as intent extras, with the title bar's
 * left button closing the screen. The WebView runs JavaScript with DOM storage, prefers cached
 * content and fits wide pages to the screen width. Its client intercepts tel links with a call
 * confirmation dialog and mailto links with an email chooser, the same flow as GuideActivity, and
 * passes every other URL to the default handling.
 */
package com.obvetor.axon.module.guide;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.module.me.MyDialog;

public class GuideWebActivity extends BaseActivity {
	private WebView mWebview;
	private WebSettings mWebSettings;
	private String url;
	private String titlename;
	private TextView tvMessage;
	private TextView tvLeft;
	private TextView tvRight;
	/**
	 * Holds the dialog opened for the most recent tel link so the dialog buttons can dismiss it.
	 */
	private MyDialog dialog1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_vip_service);
		InitUI();

	}

	private void InitUI() {
		Init(this);
		// Extra keys are read as spelled here, Tilte and URL, so callers must use exactly these
		// names; a missing extra yields null.
		titlename = getIntent().getStringExtra("Tilte");
		setTitleText(titlename);
		setLeftVisiable(true);
		setLeftnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initWebView();
	}

	private void initWebView() {
		url = getIntent().getStringExtra("URL");
		mWebview = (WebView) findViewById(R.id.web);
		mWebSettings = mWebview.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
		// network only when nothing is cached.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebChromeClient(new WebChromeClient());
		mWebSettings.setDomStorageEnabled(true);
		// Wide viewport plus overview mode lays pages out at their declared width and zooms out to
		// fit the screen.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new myWebViewClient());
		mWebview.loadUrl(url);
		 
	}

	private class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if(url.startsWith("tel")){

				// keep only the digits of the tel: link
				char[] chNum = url.toCharArray();
				String strNum = "";
				for (int i =0;i < chNum.length;i++){
					// Digits are kept by character code, so tel:+86 10 1234 gives 86101234 for the
					// prompt.
					if(chNum[i]>=48 && chNum[i]<=57){
						strNum+=chNum[i]; 
					}

				}
				dialog1 = new MyDialog(GuideWebActivity.this,R.style.MyDialogStyleBottom);
				Window window = dialog1.getWindow();
				View view1 = LayoutInflater.from(GuideWebActivity.this).inflate(R.layout.dialog_layout, null,false);
				// The confirm button receives the whole tel URL, so the call request uses the link
				// as written rather than the filtered digits.
				initDialogUI(view1,getResources().getString(R.string.if_call_to)+strNum,getResources().getString(R.string.cancel),getResources().getString(R.string.ok),url);
				window.setContentView(view1);   
				/** 调整 dialog 尺寸和 LayoutParams */
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				WindowManager.LayoutParams p = window.getAttributes();
				p.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// 80 percent of the screen width, e.g. 576 px on a 720 px display, with height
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
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// No error view is shown here, unlike GuideActivity; only the default handling runs.
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Left button only dismisses; right button starts ACTION_CALL for the URL passed in as strNum,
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
		// Index 1 of the two identical attributes supplies the color for both buttons and the
		// divider, black when the theme lacks it.
		int[] attrs = { R.attr.color_2, R.attr.color_2 };
		TypedArray typedArray = obtainStyledAttributes(attrs);
		typedArray.getColor(1, Color.BLACK);
		View viewlins = view.findViewById(R.id.view_lins);
		tvLeft.setTextColor(typedArray.getColor(1, Color.BLACK));
		tvRight.setTextColor(typedArray.getColor(1, Color.BLACK));
		viewlins.setBackgroundColor(typedArray.getColor(1, Color.BLACK));

	}
}
