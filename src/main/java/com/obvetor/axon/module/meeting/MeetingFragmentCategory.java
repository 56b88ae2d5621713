/*
 * Fills a list of session categories with counts, fetched with SessionDao.groupSessionsByType for
 * the edition from ResHelper.SharedEVENTEDITIONIN(). The query runs on the work looper 100 ms
 * after the view is built. Its result travels by message to the UI handler, which adds it to the
 * adapter's list and refreshes. Tapping a category opens MeetingSummitForum with that ItemNumBean
 * in the "itemNumBean" extra.
 */
package com.obvetor.axon.module.meeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.ItemNumBean;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class MeetingFragmentCategory extends AbsFragment implements
		AdapterView.OnItemClickListener {
	private View categoryFragment;
	private ListView meeting_category_fragment_list;
	private MeetingAdapterCategory meetingAdapterCategory;
	private List<ItemNumBean> category_fragment_data;
	private UIHandler mUIHanler;
	private BackgroundHandler mBackgroundHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		categoryFragment = inflater.inflate(R.layout.meeting_fargment_category,
				container, false);
		initData();
		return categoryFragment;
	}

	private void initData() {
		meeting_category_fragment_list = (ListView) categoryFragment
				.findViewById(R.id.meeting_category_fragment_list);
		// A fresh list is made on each view creation, so the rows a load adds never stack onto an
		// earlier load.
		category_fragment_data = new ArrayList<ItemNumBean>();
		meetingAdapterCategory = new MeetingAdapterCategory(
				getActivity(), category_fragment_data);
		meeting_category_fragment_list
				.setAdapter(meetingAdapterCategory);
		meeting_category_fragment_list.setOnItemClickListener(this);
		// Both handlers are created before the delayed load is posted, because the background
		// message relies on the UI handler existing. That handler is built inside onCreateView on
		// the main thread, so its no-argument constructor binds it to the main looper.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(
				BackgroundHandler.COMPANY_PROFILE, 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's list directly, which holds only rows the UI handler
		// has already added.
		ItemNumBean itemNumBean = category_fragment_data.get(position);
		Intent intent = new Intent(getActivity(), MeetingSummitForum.class);
		intent.putExtra("itemNumBean", itemNumBean);
		startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		/**
		 * This shares the value 1 with UIHandler.COMPANY_PROFILE_UI without conflict, because each
		 * constant is read only by its own handler.
		 */
		public static final int COMPANY_PROFILE = 1;

		public BackgroundHandler(Looper Loop) {
			super(Loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				// A new SessionDao is made for each load message.
				SessionDao sessionDao = new SessionDao();
				List<ItemNumBean> groupSessionsByType = sessionDao.groupSessionsByType(getActivity(), ResHelper.SharedEVENTEDITIONIN());
				// The rows go to the UI message, which adds them to the adapter's own list on the
				// main thread.
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, groupSessionsByType).sendToTarget();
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
				category_fragment_data.addAll((List<ItemNumBean>) msg.obj);
				meetingAdapterCategory.notifyDataSetChanged();
				break;
			}
		}

	}

}
