/*
 * Sets up process-wide state when the application starts. Init stores the application context,
 * starts the image cache, keeps the default SharedPreferences and one shared Editor in static
 * fields, creates the two SQLiteHelper instances and starts JPush. InitAppLanguage then reads a
 * separate "language" preferences file and pushes the chosen locale into the resource
 * configuration. The static getters return these fields and give null if called before onCreate
 * has run.
 */
package com.obvetor.axon.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;

import java.util.Locale;

public class AxonApplication extends Application {
    private static Context mContext;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;

    private SharedPreferences sharedPreferences;
    private Resources resources;
    private DisplayMetrics dm;
    private Configuration config;

    @Override
    public void onCreate() {
        super.onCreate();
        Init();
        InitAppLanguage();
    }

    private void Init() {
        mContext = getApplicationContext();
        ImageCacheManager.init(mContext);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Every caller of getDefaultSharedPreferencesEditor gets this same Editor, so pending
        // edits from different places are written together by whichever caller commits first.
        mEditor = mSharedPreferences.edit();
        SQLiteHelper.getInstanceUpsert(this);
        SQLiteHelper.getInstanceQuerry(this);
        JPushInterface.init(this);

        try {
            // Class.forName loads and statically initializes AsyncTask here, on the thread running
            // onCreate, instead of on whichever thread first uses it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void InitAppLanguage() {
        sharedPreferences = this.getSharedPreferences("language", Context.MODE_PRIVATE);
        // The literal string "null" is the default and marks that no language has been saved yet.
        String strLanguage = sharedPreferences.getString("language", "null");
        resources = this.getResources();
        config = resources.getConfiguration();
        dm = resources.getDisplayMetrics();
        // Example: nothing saved and the locale is zh_CN, so the language is "zh" and "china" is
        // stored, while config keeps its current locale. If "china" is saved, the locale is forced
        // to SIMPLIFIED_CHINESE. Every other case, including a saved "english" or nothing saved on
        // a non-Chinese device, falls to Locale.US.
        if (strLanguage.equals("null") && config.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            Locale locale = this.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (language.contains("zh")) {  // 检测系统语言是否包含zh
                editor.putString("language", "china");
            } else if (language.equals("en")) {
                editor.putString("language", "english");
            }
            editor.commit();
        } else if (strLanguage.equals("china")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Locale.US;
        }
        // This runs in every branch, so the resources always carry the locale chosen above.
        resources.updateConfiguration(config, dm);

    }


    public static Context getContext() {
        return mContext;
    }

    public static SharedPreferences getDefaultSharedPreferences() {
        return mSharedPreferences;
    }

    public static SharedPreferences.Editor getDefaultSharedPreferencesEditor() {
        return mEditor;
    }

}
