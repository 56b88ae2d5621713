/*
 * Lists exhibitor companies so the user can pick a route start or end point, and returns the
 * chosen stand reference to the caller as a result. The MapTag extra decides both the title and
 * the result code. BackgroundHandler loads the companies for the current edition 400 ms after
 * setup and passes them to UIHandler, which appends them to the adapter's list and sorts them with
 * PinyinComparator. Touching a letter on the SideBar scrolls the list to the first row for that
 * letter.
 */
package com.obvetor.axon.module.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.application.ResultCode;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.widget.mflistview.CharacterParser;
import com.obvetor.axon.common.widget.mflistview.PinyinComparator;
import com.obvetor.axon.common.widget.mflistview.SideBar;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitHomeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener{
	private ListView listview;
	private List<CompanyBean> list;
	private ExhibitHomeAdapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	
	private PinyinComparator pinyinComparator; 
	/**
	 * Defaults to locationStartTag when the intent has no MapTag, so the screen then acts as the
	 * start picker.
	 */
	private int tag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_location_activity);
		InitUI();
		InitData();
	}
	
	private void InitUI() {
		Init(this);
		tag = getIntent().getIntExtra("MapTag", ConstantValue.locationStartTag);
		if(tag == ConstantValue.locationStartTag){
			setTitleText(getResources().getString(R.string.select_origin));
		}else{
			setTitleText(getResources().getString(R.string.select_terminal_point));
		}
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		SetButtonStyle(ConstantValue.MapTag);
		listview = (ListView) findViewById(R.id.list);
		listview.setOnItemClickListener(this);
		listview.setDividerHeight(1);
		listview.setSelector(android.R.color.transparent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CompanyBean companyBean = list.get(position);
		String StandRef = companyBean.getStandRef();
		if(StandRef != null && !StandRef.equals("") && !StandRef.equals("[]")){
			StandRef = StandRef.substring(StandRef.indexOf("[")+1, StandRef.indexOf("]"));
			StandRef = StandRef.substring(StandRef.indexOf("\"")+1, StandRef.lastIndexOf("\""));
			Intent data = new Intent();
			data.putExtra("location", StandRef);
			// Start and end pickers return under different result codes, so the caller can tell
			// which endpoint the location fills.
			if(tag == ConstantValue.locationStartTag){
				setResult(ResultCode.STARTRequest,data);
			}else{
				setResult(ResultCode.STOPRequest,data);
			}
			finish();
		}
	}
	private void InitData() {
		// 实例化汉字转拼音类
		CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A result of -1 leaves the list where it is.
				if (position != -1) {
					listview.setSelection(position);
				}

			}
		});
		list = new ArrayList<CompanyBean>();
		// The adapter holds this same list object, so UIHandler can add to it and notify without
		// setting a new adapter.
		adapter = new ExhibitHomeAdapter(this, list);
		listview.setAdapter(adapter);
		Collections.sort(list, pinyinComparator);
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		// The query runs 400 ms after setup on the looper from getWorkLooper, and its result comes
		// back through UIHandler.
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 400);
	}
	
	

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int COMPANY_PROFILE = 1;
		public static final int Venue = 2;
		private List<CompanyBean> requestCompanyProfile;
		private CompanyProfileDao profileDao;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				profileDao = new CompanyProfileDao();
				requestCompanyProfile = profileDao.findCompany(StartActivity.this,ResHelper.SharedEVENTEDITIONIN());
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, requestCompanyProfile).sendToTarget();
				break;

			default:
				break;
			}
		}

		public BackgroundHandler(Looper looper) {
			super(looper);
		}
	}

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COMPANY_PROFILE_UI = 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
				list.addAll((List<CompanyBean>) msg.obj);
				// The whole list is re-sorted after each addition, so the letter positions the
				// SideBar jumps to match the new rows.
				Collections.sort(list, pinyinComparator);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
