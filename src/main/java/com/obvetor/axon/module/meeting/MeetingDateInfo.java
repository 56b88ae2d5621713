/*
 * Lists the sessions of one date, or all sessions when the chosen item is "all", for the event
 * edition from ResHelper.SharedEVENTEDITIONIN(). The title comes from the bean's start item while
 * the query uses its item field, so the two can differ. Tapping a row opens MeetingActivityInfo
 * with that session's id. The back button starts MeetingMainActivity and finishes this screen.
 */
package com.obvetor.axon.module.meeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.ItemNumBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the sessions for the date carried in the "itemNumBean" extra. The query runs on the work
 * looper. Adding the rows, sorting and the refresh happen on the main thread.
 */
public class MeetingDateInfo extends AbsBaseActivity implements
		AdapterView.OnItemClickListener {

	private ItemNumBean numBean;
	private ListView meeting_date_info_list;
	private List<SessionBean> date_info_data;
	private MeetingAdapterDateInfo meetingAdapterDateInfo;
	private UIHandler mUIHanler;
	private BackgroundHandler mBackgroundHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_date_info);
		// The extra must be present, because initUI dereferences numBean without a null check.
		numBean = (ItemNumBean) getIntent().getSerializableExtra("itemNumBean");
		initUI();
	}

	private void initUI() {
		Init(this);
		String item = numBean.getStartitem();
		if (item != null) {
			// The raw value "all" is replaced by the localized total label for the title. A null
			// start item leaves the title unset.
			if (item.equals("all")) {
				item = getResources().getString(R.string.total);
			}
			setTitleText(item);
		}
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MeetingDateInfo.this.startActivity(new Intent(MeetingDateInfo.this,
						MeetingMainActivity.class));
				MeetingDateInfo.this.finish();
			}
		});
		
		meeting_date_info_list = (ListView) findViewById(R.id.meeting_date_info_list);
		date_info_data = new ArrayList<SessionBean>();
		meetingAdapterDateInfo = new MeetingAdapterDateInfo(this, date_info_data);
		meeting_date_info_list.setAdapter(meetingAdapterDateInfo);
		meeting_date_info_list.setOnItemClickListener(this);
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		// This handler is built on the main thread, so it binds to the main looper. It must exist
		// before the load message below is posted, since the background handler sends its results
		// to it.
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's list directly, and that list is already in the sorted
		// order the user sees.
		SessionBean sessionBean=date_info_data.get(position);
		Intent intent=new Intent(this,MeetingActivityInfo.class);
		intent.putExtra("SessionId", sessionBean.getSessionId());
		startActivity(intent);
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int COMPANY_PROFILE = 1;

		public BackgroundHandler(Looper Loop) {
			super(Loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				SessionDao sessionDao=new SessionDao();
				String item=numBean.getItem();
				// Only the exact value "all" loads every session. Any other value, null included,
				// goes to the date query.
				if(item!=null&&item.equals("all")){
					List<SessionBean> querrySessionByDateAll = sessionDao.querrySessionByDateAll(MeetingDateInfo.this, ResHelper.SharedEVENTEDITIONIN());
					mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, querrySessionByDateAll).sendToTarget();
				}else{
					List<SessionBean> querrySessionByDate = sessionDao.querrySessionByDate(MeetingDateInfo.this, ResHelper.SharedEVENTEDITIONIN(), item);
					mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, querrySessionByDate).sendToTarget();
				}
				break;

			}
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
				date_info_data.addAll((List<SessionBean>) msg.obj);
				timeSort();
				meetingAdapterDateInfo.notifyDataSetChanged();
				break;

			}
		}

	}
	
	/**
	 * Sorts the adapter's list in place by comparing start date strings. This matches time order
	 * only while every start date uses the same fixed-width, most-significant-first format, and a
	 * null start date throws. It must run before notifyDataSetChanged so the refresh shows the
	 * sorted order.
	 */
	public void timeSort(){
		Collections.sort(date_info_data, new Comparator<SessionBean>() {

			@Override
			public int compare(SessionBean lhs, SessionBean rhs) {
				return lhs.getStartDate().compareTo(rhs.getStartDate());
			}
		});
	}

}
