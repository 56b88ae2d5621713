/*
 * Shows an event's pre-registration page in a WebView after asking the server for its address.
 * onCreate maps the device language, opens a progress dialog and posts the request. On a SUCCESS
 * result InitWeb creates and loads the WebView, and the dialog closes when a page finishes
 * loading, or at once on any other result or a network error. Until that happens the web field is
 * null, which both back handlers check. Page scripts can call WebAppInterface to open exhibitor or
 * product screens.
 */
package com.obvetor.axon.module.preregistration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.RegistrationBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.http.volleyHelper.RequestError;
import com.obvetor.axon.common.util.helper.android.net.ConnectivityManagerHelper;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.product.ProductInformationActivity;

import java.util.Locale;

public class PreRegistrationActivity extends BaseActivity implements View.OnKeyListener {

    private WebView web;
    private String LANGUAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_activity);
        InitUI();
        // When offline only a toast is shown: no request is sent and the WebView is never set up,
        // so back simply finishes the activity.
        if (ConnectivityManagerHelper.isConnected(PreRegistrationActivity.this) == false) {
            Toast.makeText(PreRegistrationActivity.this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
        } else {
            // Only zh (to CN) and en (to EN) are mapped; for any other language the field keeps
            // its starting value of null.
            Locale l = getResources().getConfiguration().locale;
            String language = l.getLanguage();
            if (language.equals("zh")) {
                LANGUAGE = "CN";
            } else if (language.equals("en")) {
                LANGUAGE = "EN";
            }
            showProgressDialog(getResources().getString(R.string.loading));
            RequestRegistration(ResHelper.SharedEVENTEDITIONIN(), LANGUAGE);
        }
    }

    /**
     * 获取预登记
     */
    public void RequestRegistration(String EVENTEDITIONID, String LANGUAGE) {
        String registrationJson = RequestJson.RegistrationJson(EVENTEDITIONID, LANGUAGE);
        // Posts the JSON body under the tag "Registration" and parses the reply as a
        // RegistrationBean for the listeners below.
        HttpAPI.createAndStartPostStringRequest(PreRegistrationActivity.this, "Registration", null, null, registrationJson, RegistrationBean.class, new RegistrationListener(), new RegistrationerrorListener());
    }

    private class RegistrationListener implements Response.Listener<RegistrationBean> {
        @Override
        public void onResponse(RegistrationBean response) {
            // On SUCCESS the progress dialog stays open until onPageFinished; any other result
            // closes it here and leaves the screen without a WebView.
            if (response.getRESULT().equalsIgnoreCase("SUCCESS")) {
                InitWeb(response.getDATA().getURL());
            } else {
                dismissDialog();
            }
        }
    }

    private class RegistrationerrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            RequestError.Error(error);
            dismissDialog();
        }
    }

    /**
     * Turns on zoom, JavaScript and DOM storage, routes link handling through ICheWebViewClient
     * and exposes WebAppInterface to page scripts as ReCommendationJS; the interface is added
     * before loadUrl so the first page can already use it.
     */
    @SuppressLint("JavascriptInterface") private void InitWeb(String URL) {
        web = (WebView)findViewById(R.id.web);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setSupportZoom(true);
        web.setHapticFeedbackEnabled(false);
        web.getSettings().setJavaScriptEnabled(true);// 设置支持Js
        web.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放大视图
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new ICheWebViewClient());
        web.setWebChromeClient(new WebChromeClient());
        web.setOnKeyListener(this);
        web.addJavascriptInterface(new WebAppInterface(this), "ReCommendationJS");
        web.loadUrl(URL);
    }

    private void InitUI() {
        Init(this);
        setTitleText(getResources().getString(R.string.registration));
        setLeftVisiable(true);
        setLeftnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the web view only exists once the registration URL has been received
                if (web == null) {
                    finish();
                    return;
                }
                // Steps back through the page history first, and with no history left blanks the
                // WebView before finishing the activity.
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    if (!web.canGoBack()) {
                        web.loadUrl("about:blank");
                        finish();
                    }
                }
            }
        });
    }

    private class ICheWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system as an ACTION_VIEW intent, every other URL loads in this
            // same WebView, and returning true keeps the WebView from handling the link again
            // itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, including later navigations, so the dialog opened in
            // onCreate closes once the first page is done.
            dismissDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (web == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Back with history goes one page back and consumes the key; back without history blanks
        // the page, finishes and returns false; other keys return false without reaching the
        // superclass.
        if (web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            web.goBack();
            return true;
        } else {
            if (!web.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                web.loadUrl("about:blank");
                finish();
            }
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page script as ReCommendationJS.selectCompanyProfileId; opens the exhibitor
         * screen with the id under the extra key "companyID".
         */
        @JavascriptInterface public void selectCompanyProfileId(String companyProfileId) {
            Intent intent = new Intent(PreRegistrationActivity.this, ExhibitInformationActivity.class);
            intent.putExtra("companyID", companyProfileId);
            startActivity(intent);
        }

        /**
         * Same pattern for products, passing the id under the extra key "ProductId".
         */
        @JavascriptInterface public void selectProductId(String productId) {
            Intent in = new Intent(PreRegistrationActivity.this, ProductInformationActivity.class);
            in.putExtra("ProductId", productId);
            startActivity(in);
        }

        @JavascriptInterface public void selectIndex() {
            Toast.makeText(PreRegistrationActivity.this, "", Toast.LENGTH_LONG).show();
        }
    }
}
