/*
 * Resets the stored event edition index to 0, starts UpdateService for the first configured
 * edition id, and opens HomeActivity for a result. It finishes itself as soon as HomeActivity
 * returns, whatever the result code.
 */
package com.obvetor.reedhuabai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.BehaviorMessageBean;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.AppActivity;
import com.obvetor.axon.module.splash.MyDialog;
import com.obvetor.axon.module.splash.UpdateService;

import java.util.List;

/**
 * 启动数据更新服务并打开主界面，主界面返回后结束
 */
public class ExhibitSelectActivity extends AppActivity {

	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvMessage;
	private BehaviorMessageDao messageDao;
	private List<BehaviorMessageBean> querry;
	private long start;
	private long stop;
	private MyDialog dialog1;
	/**
	 * 打开主界面的请求码
	 */
	private int HomeRequest=11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exhibitselectactivity);
		initUI();
		start = System.currentTimeMillis();
		
		final SharedPreferences.Editor editor = AxonApplication.getDefaultSharedPreferencesEditor();
		// UpdateTipActivity uses this value to name its RequestTime key, so with 0 the time is
		// saved under RequestTime0.
		editor.putInt("EVENTEDITIONINDEX", 0);
		editor.commit();
		Intent intent =new Intent(getApplication(),UpdateService.class);
		// Only the first entry of EVENTEDITIONID is sent as the versions extra.
		intent.putExtra("versions",Versions.EVENTEDITIONID[0]);
		startService(intent);
		Intent intentHome = new Intent(this, HomeActivity.class);
		startActivityForResult(intentHome, HomeRequest);

	}

	private void initUI() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the home request code closes this screen, so returning from HomeActivity also
		// closes this screen instead of leaving it on top.
		if(requestCode==HomeRequest){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
}
