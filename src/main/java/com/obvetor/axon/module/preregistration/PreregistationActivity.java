/*
 * Offers two entries, registration and Jublia, that open web pages whose addresses come from the
 * server. InitUI wires both rows, then InitData maps the device language and posts the request. A
 * SUCCESS reply stores the returned URL list in url, which the click handlers read later. The
 * first URL belongs to the registration row and the second to the Jublia row; taps before a
 * successful reply do nothing, and a Jublia tap with no second URL shows a coming-soon dialog.
 */
package com.obvetor.axon.module.preregistration;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CGARegistrationBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.http.volleyHelper.RequestError;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.me.MyDialog;

import java.util.ArrayList;
import java.util.Locale;

public class PreregistationActivity extends BaseActivity {

    private String LANGUAGE;
    private ArrayList<String> url;
    private MyDialog dialog;
    private TextView tvMessage, tvLeft, tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preregistation_activity);
        InitUI();
        InitData();
    }

    private void InitData() {

        Locale l = getResources().getConfiguration().locale;
        String language = l.getLanguage();
        // zh maps to zh-HK and en to EN; for any other language the field stays null, since it is
        // only set here.
        if (language.equals("zh")) {
            LANGUAGE = "zh-HK";
        } else if (language.equals("en")) {
            LANGUAGE = "EN";
        }
        showProgressDialog(getResources().getString(R.string.loading));
        RequestRegistration(ResHelper.SharedEVENTEDITIONIN(), LANGUAGE);
    }

    /**
     * 获取预登记
     */
    public void RequestRegistration(String EVENTEDITIONID, String LANGUAGE) {
        String registrationJson = RequestJson.RegistrationJson(EVENTEDITIONID, LANGUAGE);
        // The tag "Registration_1" and CGARegistrationBean identify this reply, whose URL field is
        // a list rather than a single address.
        HttpAPI.createAndStartPostStringRequest(PreregistationActivity.this, "Registration_1", null, null, registrationJson, CGARegistrationBean.class, new RegistrationListener(), new RegistrationerrorListener());
    }

    private class RegistrationListener implements Response.Listener<CGARegistrationBean> {
        @Override
        public void onResponse(CGARegistrationBean response) {
            // The dialog is closed before the result is checked; a non-SUCCESS reply leaves url
            // unchanged, which is null unless an earlier reply succeeded.
            dismissDialog();
            if (response.getRESULT().equalsIgnoreCase("SUCCESS")) {		
                url = response.getDATA().getURL();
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

    private void InitUI() {
        Init(this);
        setTitleText(getResources().getString(R.string.cgaregistration));
        setLeftVisiable(true);
        setLeftnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout registration = (RelativeLayout)findViewById(R.id.registration);
        RelativeLayout jublia = (RelativeLayout)findViewById(R.id.jublia);
        registration.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Needs at least one URL: with a one-element list this opens element 0 in
                // PreregistationWebActivity under the registration title, while with null or an
                // empty list the tap is ignored.
                if(url != null && url.size() > 0){
                    String string = url.get(0);
                    Intent in = new Intent(PreregistationActivity.this,PreregistationWebActivity.class);
                    in.putExtra("URL", string);
                    in.putExtra("Title", getResources().getString(R.string.registration));
                    startActivity(in);
                }
            }
        });
        jublia.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A null url ignores the tap; a list of two or more opens element 1 titled Jublia,
                // and a list of zero or one shows the coming-soon dialog instead.
                if (url != null) {
                    if (url.size() > 1) {
                        String string = url.get(1);
                        Intent in = new Intent(PreregistationActivity.this, PreregistationWebActivity.class);
                        in.putExtra("URL", string);
                        in.putExtra("Title", "Jublia");
                        startActivity(in);
                    }else {
                        showDialog();
                    }
                }
            }
        });
    }
    private void showDialog() {
        // A new dialog is built on each call, and its window width is set to 80% of the screen
        // width, e.g. 1080 px gives 864 px, with the height wrapping the content.
        dialog = new MyDialog(PreregistationActivity.this, R.style.MyDialogStyleBottom);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(PreregistationActivity.this).inflate(R.layout.dialog_layout, null,false);
        initDialogUI(view, getResources().getString(R.string.coming_soon), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
        window.setContentView(view);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int)(metric.widthPixels * 0.80);
        window.setAttributes(layoutParams);
        // Touches outside the dialog don't close it; the right button's listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Fills the dialog's message, hides the left button and leaves a single right button whose
     * click closes the dialog.
     */
    private void initDialogUI(View view, String strMeaasge, String strLeft, String strRight) {
        tvMessage = (TextView)view.findViewById(R.id.tvmessage);
        tvMessage.setText(strMeaasge);
        // 左边按钮
        tvLeft = (TextView)view.findViewById(R.id.tvleft);
        tvLeft.setVisibility(View.GONE);
        // 右边按钮
        tvRight = (TextView)view.findViewById(R.id.tvright);
        tvRight.setText(strRight);
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 给下面两个按钮的中间部分加线
        final TypedArray typedArray = obtainStyledAttributes(new int[] { R.attr.color_2, R.attr.color_2 });
        typedArray.getColor(1, Color.BLACK);
        View viewlins = view.findViewById(R.id.view_lins);
        tvLeft.setTextColor(typedArray.getColor(1, Color.BLACK));
        tvRight.setTextColor(typedArray.getColor(1, Color.BLACK));
        viewlins.setBackgroundColor(typedArray.getColor(1, Color.BLACK));
    }
}
