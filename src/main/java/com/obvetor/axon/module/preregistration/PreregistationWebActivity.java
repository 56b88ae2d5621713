/*
 * Loads the intent's URL into a WebView with JavaScript and DOM storage on, titled from the Title
 * extra. The back key steps through the page history first, while the left title button always
 * closes the screen.
 */
package com.obvetor.axon.module.preregistration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvetor.axon.R;
import com.obvetor.axon.framework.BaseActivity;

/**
 * Shows the page of the "URL" extra under the "Title" extra; links stay in the page and back walks
 * its history.
 */
public class PreregistationWebActivity extends BaseActivity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the hot_activity layout, which must contain a view with id web.
        setContentView(R.layout.hot_activity);
        Init(this);
        setTitleText(getIntent().getStringExtra("Title"));
        setLeftVisiable(true);
        setLeftnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web = (WebView)findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes one page back and returns true to consume the key; otherwise
        // BaseActivity's handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
