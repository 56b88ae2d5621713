/*
 * Shows one speaker's details from the PersonBean passed in the intent and lists the sessions that
 * person takes part in. onCreate finds the views in initUI and fills them in initView. InitData
 * then queues a session query, delayed 100 ms, on BackgroundHandler running on the base class's
 * work looper. Sessions found go by message to UIHandler, which appends them to the list the
 * adapter was built on and refreshes it; tapping a row opens MeetingActivityInfo for that session.
 */
package com.obvetor.axon.module.meeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.XRTextView;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class MeetingSpeakerInfo extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView meeting_speaker_info_list;
	private ImageView personIcon;
	private TextView personName, personCompany;
	private XRTextView description;
	private PersonBean personBean;
	private List<SessionBean> speaker_info_data;
	private MeetingAdapterSpeakerInfo meetingAdapterSpeakerInfo;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_speaker_info);

		// Read before initView and the background query, which both use personBean.
		personBean = (PersonBean) getIntent().getSerializableExtra("PersonBean");
		// initUI must run first: initView writes into the views that initUI looks up.
		initUI();
		initView();
		InitData();

	}

	private void InitData() {
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.SESSION, 100);
	}

	private void initView() {
		String portrait = personBean.getPortrait();
		// The portrait arrives asynchronously; until PortraitResponseListener gets a bitmap, the
		// placeholder set in initUI stays in place.
		ImageCacheManager.getNetImage(portrait, new PortraitResponseListener());

		personName.setText(LanguageHelper.ShowLanguageText(this, personBean.getName()));
		personCompany.setText(LanguageHelper.ShowLanguageText(this, personBean.getCompanyName()));

		// Indent the first line of the description
		String desc = LanguageHelper.ShowLanguageText(this, personBean.getDescription());
		description.setText("        " + desc);
	}

	private class PortraitResponseListener extends ImageCacheManager.ImageResponseListener {
		@Override
		public void onSuccessResponse(Bitmap bitmap) {
			personIcon.setImageBitmap(bitmap);
		}
	}

	private void initUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.distinguished_guest_information));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		meeting_speaker_info_list = (ListView) findViewById(R.id.meeting_speaker_info_list);
		personIcon = (ImageView) findViewById(R.id.person_icon);
		personName = (TextView) findViewById(R.id.person_name);
		personCompany = (TextView) findViewById(R.id.person_company);
		description = (XRTextView) findViewById(R.id.description);
		// The adapter keeps this same list, so rows appended later appear once it is notified.
		speaker_info_data = new ArrayList<SessionBean>();
		meetingAdapterSpeakerInfo = new MeetingAdapterSpeakerInfo(this,
				speaker_info_data);
		meeting_speaker_info_list.setAdapter(meetingAdapterSpeakerInfo);
		personIcon.setImageResource(ResHelper.resid(this, "b_13"));
		meeting_speaker_info_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MeetingActivityInfo.class);
		// position indexes speaker_info_data directly, matching the adapter's list order.
		intent.putExtra("SessionId", speaker_info_data.get(position)
				.getSessionId());
		startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		/**
		 * Distinct from UIHandler's SESSION_UI; each value is only checked inside its own handler.
		 */
		public static final int SESSION = 2;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SESSION:
				SessionDao sessionDao = new SessionDao();
				List<SessionBean> querrySessionPerson = sessionDao
						.querrySessionPerson(MeetingSpeakerInfo.this, personBean.getPersonId(),
								ResHelper.SharedEVENTEDITIONIN());
				// A null or empty result sends nothing, so the list stays empty and no refresh
				// happens.
				if (querrySessionPerson != null && querrySessionPerson.size() > 0) {
					// The rows go to UIHandler, which adds them to the adapter's list on the main
					// thread.
					mUIHanler.obtainMessage(UIHandler.SESSION_UI, querrySessionPerson).sendToTarget();
				}
				break;

			}
		}

		public BackgroundHandler(Looper looper) {
			super(looper);
		}
	}

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int SESSION_UI = 3;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SESSION_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
				speaker_info_data.addAll((List<SessionBean>) msg.obj);
				meetingAdapterSpeakerInfo.notifyDataSetChanged();
				break;
			}
		}
	}

}
