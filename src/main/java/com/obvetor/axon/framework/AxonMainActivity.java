/*
 * Main tabbed screen: onCreate sets the main layout, wires the bottom tabs, then selects the tab
 * named by the "index" extra, with the product tab as default. The home tab opens another app's
 * launcher activity with no transition and finishes this one, while product, map and me switch
 * tabs in place through showTabMain. AbsSeekBaseActivity screens return here by restarting this
 * activity with that extra.
 */
package com.obvetor.axon.framework;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.util.helper.android.app.CUIDUtil;
import com.obvetor.axon.module.me.MyDialog;

public class AxonMainActivity extends FragmentTabActivity {

    private LinearLayout tabs;
    private LinearLayout home;
    private LinearLayout product;
    private LinearLayout map;
    private LinearLayout me;


    private MyDialog dialog1;
    private TextView tvMessage;
    private TextView tvLeft;
    private TextView tvRight;

    private ImageView tab1Home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        CUIDUtil.getUDID(this);
        tabs = (LinearLayout) findViewById(R.id.tabs_rg);
        home = (LinearLayout) findViewById(R.id.home);
        tab1Home = (ImageView) findViewById(R.id.tab_home);
        product = (LinearLayout) findViewById(R.id.product);
        map = (LinearLayout) findViewById(R.id.map);
        me = (LinearLayout) findViewById(R.id.me);
        // Back to the host app's home screen
        home.setOnClickListener(new View.OnClickListener() {

            private ComponentName cn;
            private Intent intent;

            @Override
            public void onClick(View arg0) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cn = new ComponentName("com.obvetor.reedhuabai",
                        "com.obvetor.reedhuabai.HomeActivity");
                intent.setComponent(cn);
                startActivity(intent);
                // Passing 0 for both animations turns off the transition for the switch to the
                // other app.
                AxonMainActivity.this.overridePendingTransition(0, 0);
                finish();
            }
        });
        // Switches tabs inside this activity instead of restarting it as AbsSeekBaseActivity does.
        product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTabMain(ConstantValue.ProductTag);
            }
        });
        map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTabMain(ConstantValue.MapTag);
            }
        });
        me.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTabMain(ConstantValue.MeTag);
            }
        });

        // InitUI uses the views found above to pick the starting tab; InitData has an empty body.
        InitUI();
        InitData();
    }

    private void InitData() {

    }

    /**
     * InitTab runs before showTabMain so setup comes before selection; an intent without "index",
     * such as a plain launch, opens the product tab.
     */
    private void InitUI() {
        InitTab(this);
        showTabMain(getIntent().getIntExtra("index", ConstantValue.ProductTag));
    }


    private class DowListener implements Response.Listener<CategoryBean> {

        @Override
        public void onResponse(CategoryBean arg0) {

        }
    }

    private class DowError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

    }


    /**
     * Fills a dialog layout: sets the message, hides the left label and makes strRight the only
     * button, which closes dialog1, so dialog1 must be assigned before that label is clicked.
     */
    private void initDialogUI(View view, String strMeaasge, String strLeft, String strRight) {
        tvMessage = (TextView) view.findViewById(R.id.tvmessage);
        tvMessage.setText(strMeaasge);
        tvLeft = (TextView) view.findViewById(R.id.tvleft);
        tvLeft.setVisibility(View.GONE);
        tvRight = (TextView) view.findViewById(R.id.tvright);
        tvRight.setText(strRight);
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }


}
