/*
 * Shows the sessions of one category, named by the ItemNumBean passed in the intent. initUI sets
 * up an empty list and adapter, then posts a message to a handler on the work looper. That handler
 * queries SessionDao for every session of the current event edition when the item is "all", or for
 * that item's type otherwise. It passes the rows to UIHandler on the main thread, which appends
 * them to the adapter's list, sorts them by start date and refreshes the view. Tapping a row opens
 * MeetingActivityInfo with that session's id.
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
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeetingSummitForum extends AbsBaseActivity implements AdapterView.OnItemClickListener{
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	private ListView meeting_date_info_list;
	private List<SessionBean> date_info_data;
	private MeetingAdapterForum meetingAdapterForum;
	private ItemNumBean numBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_date_info);
		// The "itemNumBean" extra must be present: initUI and the background query both call
		// numBean.getItem() with no null check.
		numBean = (ItemNumBean) getIntent().getSerializableExtra("itemNumBean");
		initUI();
	}
	private void initUI() {
		Init(this);
		String title = numBean.getItem();
		// A null item leaves the title unset; "all" becomes the localized label, and any other
		// item is passed through LanguageHelper as it stands.
		if(title != null){
			if(title.equals("all")){
				title = getResources().getString(R.string.all_categories);
			}
			setTitleText(LanguageHelper.ShowLanguageText(this, title));
		}
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Back does not just pop this screen: it starts MeetingMainActivity again and then
				// finishes this one.
				startActivity(new Intent(MeetingSummitForum.this,MeetingMainActivity.class));
				finish();
			}
		});
		meeting_date_info_list =  (ListView) findViewById(R.id.meeting_date_info_list);
		// The adapter holds this same list instance and the UI handler fills it in place.
		// Reassigning the field would detach it from the adapter.
		date_info_data = new ArrayList<SessionBean>();
		meetingAdapterForum = new MeetingAdapterForum(this, date_info_data);
		meeting_date_info_list.setAdapter(meetingAdapterForum);
		meeting_date_info_list.setOnItemClickListener(this);
		// The DAO query runs on the looper returned by getWorkLooper(), not the main thread; only
		// the result is handed to mUIHanler.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		// The first load is posted 100 ms after setup instead of at once.
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this,MeetingActivityInfo.class);
		// No header views are added to this ListView, so the click position indexes date_info_data
		// directly.
		intent.putExtra("SessionId", date_info_data.get(arg2).getSessionId());
		startActivity(intent);
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {public BackgroundHandler(Looper looper){super(looper);}
		public static final int COMPANY_PROFILE = 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				SessionDao sessionDao = new SessionDao();
				String type = numBean.getItem();

				// A null type is not treated as "all"; it goes to querrySessionsByType as null.
				if((type != null) && (type.equals("all"))){
					List<SessionBean> querrySessionByDateAll = sessionDao.querrySessionByDateAll(MeetingSummitForum.this,ResHelper.SharedEVENTEDITIONIN());
					mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, querrySessionByDateAll).sendToTarget();

				}else{
					List<SessionBean> querrySessionByDate = sessionDao.querrySessionsByType(MeetingSummitForum.this,ResHelper.SharedEVENTEDITIONIN(), type);
					mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, querrySessionByDate).sendToTarget();

				}
				// UIHandler was created in onCreate with no looper argument, so adding the rows,
				// sorting and notifying run on the main thread.
				break;
			default:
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
				// Sorting runs after addAll, so the whole list is ordered, including rows from any
				// earlier message, before the adapter is told to redraw.
				timeSort();
				meetingAdapterForum.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	    /**
	     *按开始时间由早到晚排序
	     */
	    public void timeSort(){
	        // Compares the two start dates with compareTo, earliest first; a session whose
	        // getStartDate() returns null as the first argument makes compareTo throw
	        // NullPointerException.
	        Collections.sort(date_info_data, new Comparator<SessionBean>() {
	            public int compare(SessionBean arg0, SessionBean arg1) {
	                
	                return arg0.getStartDate().compareTo(arg1.getStartDate());
	            }
	        });
	    }
}
