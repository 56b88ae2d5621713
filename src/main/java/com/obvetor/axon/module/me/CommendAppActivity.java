/*
 * Shows recommended apps for the saved edition and the device language, and opens the URL of the
 * tapped entry. onCreate sets up the title bar and list, then InitData fills the adapter. The
 * commend field holds the same list the adapter shows, so onItemClick can turn a row position back
 * into its bean.
 */
package com.obvetor.axon.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.CommendBean;
import com.obvetor.axon.common.util.helper.android.app.SystemHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

public class CommendAppActivity extends BaseActivity implements OnItemClickListener {
	private ListView list;
	private ArrayList<CommendBean> commend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_commendapp);
		// InitData sets the adapter on the list field that InitUI looks up, so InitUI has to run
		// first.
		InitUI();
		InitData();
	}

	private void InitData() {
		Locale locale = this.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Falls back to index 0 when nothing is saved. The index selects an edition id from
		// Versions.EVENTEDITIONID, which is turned into a string before the lookup.
		int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
		commend = Versions.getCommendEventID(Versions.EVENTEDITIONID[EVENTEDITIONINDEX] + "", language);
		CommendAppAdapter adapter = new CommendAppAdapter(CommendAppActivity.this, commend);
		list.setAdapter(adapter);
	}

	public void InitUI() {
		Init(CommendAppActivity.this);
		setTitleText(getResources().getString(R.string.recommend_other_app));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.commend_list);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list that was given to the adapter, so each row matches its
		// bean one to one.
		CommendBean bean = commend.get(position);
		SystemHelper.SystemWebView(this, bean.getUrl());

	}
}
