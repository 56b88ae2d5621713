/*
 * Settings screen with entries for language, app recommendation, sharing, update check and the
 * about page. The language entry opens a dialog whose two icons choose simplified Chinese or US
 * English. A new choice is saved under "language" in the "language" preferences and applied to the
 * Resources configuration, and then the launcher activity named by an explicit component is
 * started with CLEAR_TOP and NEW_TASK. InitUI reads the stored choice to label the entry and sets
 * sharedPreferences, resources and config, which the dialog's listeners read. The stored value is
 * "china", "english", or the default text "null" when nothing was chosen, in which case the system
 * locale decides.
 */
package com.obvetor.axon.module.me;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.framework.ShareDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Locale;

public class MeSetActivity extends BaseActivity {

    private RelativeLayout rlLanguage;//语言模块
    /**
     * Preference file "language", key "language"; set in InitUI and again in InitLanguageUI.
     */
    private SharedPreferences sharedPreferences;//语言偏好
    /**
     * Stored language as read once in InitUI. The share action uses it, while the language
     * listeners read the preference again at each click.
     */
    private String strLanguage;
    private TextView tvLanguage;
    private DisplayMetrics dm;
    private Resources resources;
    /**
     * The Configuration from getResources(); the language listeners set its locale and pass it
     * back through updateConfiguration.
     */
    private Configuration config;
    private ImageView imgChinese;//中文图标
    private ImageView imgEnglish;//英文图标
    private ImageView imgTw;//繁体图标
    private RelativeLayout commendApp;
    private MyDialog dialog1;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlCheckUpdate;
    private TextView tvMessage;
    private TextView tvLeft;
    private TextView tvRight;
    private ShareDialog dialog;
    private RelativeLayout rlShareThisApp;
    /**
     * Screen width in pixels, read in InitData after InitUI; it is only used when the language
     * dialog opens, by which time it is set.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_set);
        InitUI();
        InitData();
    }
    private void InitData(){
        //获取屏幕尺寸
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metric );
        width = metric.widthPixels;
    }

    public void InitUI() {

        Init(this);
        setTitleText(getResources().getString(R.string.set));
        setLeftVisiable(true);
        setLeftnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeSetActivity.this.finish();
            }
        });
        rlLanguage = (RelativeLayout) findViewById(R.id.rllanguage);
        rlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bottom-style dialog for each click, showing me_message_dialog, with its
                // icons wired by InitLanguageUI before the view becomes the content.
                final MyDialog dialog = new MyDialog(MeSetActivity.this, R.style.MyDialogStyleBottom);
                final Window window = dialog.getWindow();
                View view = LayoutInflater.from(MeSetActivity.this).inflate(R.layout.me_message_dialog, null, false);
                InitLanguageUI(view, dialog);
                window.setContentView(view);
                WindowManager.LayoutParams p = window.getAttributes();
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // 80% of the screen width, e.g. 864 px on a 1080 px screen.
                p.width = (int)(width*0.8);
                window.setAttributes(p);
                // Touching outside does not close it; it closes when the current language is
                // picked again.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        commendApp = (RelativeLayout) findViewById(R.id.commend_app);
        commendApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeSetActivity.this, CommendAppActivity.class);
                startActivity(intent);
            }
        });

        tvLanguage = (TextView) findViewById(R.id.tvlanguage);
        sharedPreferences = getSharedPreferences("language", MODE_PRIVATE);
        // The text "null" is the default and marks that no choice is stored.
        strLanguage = sharedPreferences.getString("language", "null");
        resources = getResources();
        config = resources.getConfiguration();
        // Label rule: an unset choice on a simplified Chinese system locale, or a stored "china",
        // shows Chinese; anything else, including an unset choice with any other locale, shows
        // English.
        if (strLanguage.equals("null") && config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            tvLanguage.setText(R.string.simplified_chinese_character);
        } else if (strLanguage.equals("china")) {
            tvLanguage.setText(R.string.simplified_chinese_character);
        } else {
            tvLanguage.setText(R.string.english);
        }

        rlShareThisApp = (RelativeLayout) findViewById(R.id.rlsharethisapp);
        rlShareThisApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edition index, 0 if unset, picks matching entries from the Versions share
                // arrays.
                int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
                ShareDialog.Builder builder = new ShareDialog.Builder(MeSetActivity.this);
                // Uses the value read in InitUI: only a stored "china" picks the Chinese text, and
                // an unset preference gets the English one.
                if(strLanguage.equals("china")){
                    dialog = builder.create(Versions.ShareAppText_CN[EVENTEDITIONINDEX],"false" ,Versions.ShareApp[EVENTEDITIONINDEX]);
                }else{
                    dialog = builder.create(Versions.ShareAppText_EN[EVENTEDITIONINDEX],"false" ,Versions.ShareApp[EVENTEDITIONINDEX]);
                }
               dialog.show();
            }
        });

        rlCheckUpdate = (RelativeLayout)findViewById(R.id.rlcheckupdate);
        rlCheckUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // forceUpdate checks now, auto popup is turned off, and the listener turns each
                // status into the update dialog or a toast; any status other than 0 to 3 shows
                // nothing.
                UmengUpdateAgent.forceUpdate(MeSetActivity.this);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                        switch (updateStatus) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(MeSetActivity.this,updateInfo);
                            break;
                        case 1: // has no update
                            Toast.makeText(MeSetActivity.this, R.string.latest_version, Toast.LENGTH_SHORT).show();
                            break;
                        case 2: // none wifi
                            Toast.makeText(MeSetActivity.this, R.string.wifi_connect, Toast.LENGTH_SHORT).show();
                            break;
                        case 3: // time out
                            Toast.makeText(MeSetActivity.this, R.string.timeout, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                });
            }
        });
        rlAboutUs = (RelativeLayout) findViewById(R.id.rlaboutus);
        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MeSetActivity.this, MeAboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void InitLanguageUI(View view, final MyDialog dialog) {
        imgChinese = (ImageView) view.findViewById(R.id.imgchinese);
        // Chinese starts unselected; the block at the end of this method sets both icons from the
        // stored choice.
        int resid = ResHelper.resid(MeSetActivity.this, "danxuan_n");
        imgChinese.setImageResource(resid);
        imgChinese.setOnClickListener(new View.OnClickListener() {
            private Intent intent;
            private ComponentName cn;

            @Override
            public void onClick(View v) {
                // Read again at each click, so it reflects a choice saved after InitUI.
                String strLanguage = sharedPreferences.getString("language", "null");
                // Already Chinese, by stored choice or by an unset preference on a simplified
                // Chinese locale: just close the dialog.
                if (strLanguage.equals("null") && config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    dialog.dismiss();
                } else if (strLanguage.equals("china")) {
                    dialog.dismiss();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    setLanguageImg(Locale.SIMPLIFIED_CHINESE);
                    editor.putString("language", "china");
                    // commit writes synchronously, so the choice is stored before the home
                    // activity starts.
                    editor.commit();
                    dm = resources.getDisplayMetrics();
                    // config is the Configuration taken from resources; its locale is set and then
                    // applied with updateConfiguration.
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                    resources.updateConfiguration(config, dm);
                    // Then starts the launcher activity named below with CLEAR_TOP and NEW_TASK;
                    // the dialog is not dismissed on this path.
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    cn = new ComponentName("com.obvetor.reedhuabai","com.obvetor.reedhuabai.HomeActivity");
                    intent.setComponent(cn);
                    startActivity(intent);
                }
            }
        });
        imgEnglish = (ImageView) view.findViewById(R.id.imgenglish);
        imgEnglish.setOnClickListener(new View.OnClickListener() {
            private Intent intent;
            private ComponentName cn;

            @Override
            public void onClick(View v) {
                String strLanguage = sharedPreferences.getString("language", "null");
                // Mirror of the Chinese branch, for Locale.US and the stored value "english".
                if (strLanguage.equals("null") && config.locale.equals(Locale.US)) {
                    dialog.dismiss();
                } else if (strLanguage.equals("english")) {
                    dialog.dismiss();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    setLanguageImg(Locale.US);
                    editor.putString("language", "english");
                    editor.commit();
                    dm = resources.getDisplayMetrics();
                    config.locale = Locale.US;
                    resources.updateConfiguration(config, dm);
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    cn = new ComponentName("com.obvetor.reedhuabai","com.obvetor.reedhuabai.HomeActivity");
                    intent.setComponent(cn);
                    startActivity(intent);
                }
            }
        });

        // Sets the fields shared with InitUI again and picks the icons by the same rule that
        // labels the entry.
        sharedPreferences = getSharedPreferences("language", MODE_PRIVATE);
        String strLanguage = sharedPreferences.getString("language", "null");
        resources = getResources();
        config = resources.getConfiguration();
        if (strLanguage.equals("null") && config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            setLanguageImg(Locale.SIMPLIFIED_CHINESE);
        } else if (strLanguage.equals("china")) {
            setLanguageImg(Locale.SIMPLIFIED_CHINESE);
        } else {
            setLanguageImg(Locale.US);
        }
    }

    /**
     * danxuan_p marks the chosen language and danxuan_n the other; a locale other than these two
     * changes neither icon.
     */
    private void setLanguageImg(Locale locale) {
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            imgChinese.setImageResource(ResHelper.resid(this, "danxuan_p"));
            imgEnglish.setImageResource(ResHelper.resid(this, "danxuan_n"));
        } else if (locale.equals(Locale.US)) {
            imgChinese.setImageResource(ResHelper.resid(this, "danxuan_n"));
            imgEnglish.setImageResource(ResHelper.resid(this, "danxuan_p"));
        }
    }

    /**
     * Fills a message dialog's text and two buttons, and both buttons only dismiss dialog1.
     */
    private void initDialogUI(View view, String strMeaasge, String strLeft,String strRight) {
        tvMessage = (TextView) view.findViewById(R.id.tvmessage);
        tvMessage.setText(strMeaasge);
        tvLeft = (TextView) view.findViewById(R.id.tvleft);
        tvLeft.setText(strLeft);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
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
