/*
 * Shows the meeting dates, each with a count, loaded off the main thread. onCreateView calls
 * initData, which binds an empty list to the adapter and posts a message to a handler on the work
 * looper. That handler reads the sessions, splits each session's comma-separated dates into
 * ten-character days, merges duplicates into counts, sorts them and puts an "all" row first. It
 * then hands the list to a main-thread handler, which appends it to the adapter's list. Tapping a
 * row opens MeetingDateInfo with that row's bean.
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
import java.util.Collections;
import java.util.List;

public class MeetingFragmentDate extends AbsFragment implements AdapterView.OnItemClickListener {

	private List<ItemNumBean> date_fragment_data;
	private ListView meeting_date_fragment_list;
	private View dateLayout;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	private MeetingAdapterDate meetingAdapterDate;
	private com.obvetor.axon.common.widget.mflistview.DataComparator datacomparator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dateLayout = inflater.inflate(R.layout.meeting_fragment_date, container,
				false);
		initData();
		return dateLayout;
	}

	private void initData() {
		datacomparator = new com.obvetor.axon.common.widget.mflistview.DataComparator(
				this.getActivity());
		meeting_date_fragment_list = (ListView) dateLayout
				.findViewById(R.id.meeting_date_fragment_list);
		date_fragment_data = new ArrayList<ItemNumBean>();
		meetingAdapterDate = new MeetingAdapterDate(getActivity(),
				date_fragment_data);
		meeting_date_fragment_list.setAdapter(meetingAdapterDate);
		meeting_date_fragment_list.setOnItemClickListener(this);
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		// The query runs on the work looper about 100 ms later, so onCreateView returns with an
		// empty list.
		mBackgroundHandler.sendEmptyMessageDelayed(
				BackgroundHandler.COMPANY_PROFILE, 100);

	}

	/**
	 * 
	 * <p>
	 * Description: 去除list中重复的 item 并且 num++
	 */
	public static List<ItemNumBean> removeHist(List<ItemNumBean> list) {
		// Mutates and returns the same list: each later item with an equal item string is removed
		// and adds one to item i's num. Example: [A,B,A,A], each num 1, gives [A(3),B(1)]. Walking
		// j downward keeps indices valid after a remove. An empty or one-item list is returned
		// unchanged.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getItem().equals(list.get(i).getItem())) {
					list.get(i).setNum(list.get(i).getNum() + 1);
					list.remove(j);
				}
			}
		}
		return list;
	}

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		public static final int COMPANY_PROFILE = 1; // 从数据库读取会议日期
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				SessionDao dao = new SessionDao();
				List<ItemNumBean> dateList = new ArrayList<ItemNumBean>();//把日期切割出来，存入这个list
				List<ItemNumBean> sessionList = dao.querryDateAll(getActivity(), ResHelper.SharedEVENTEDITIONIN());
				for (int i = 0; i < sessionList.size(); i++) {
					String[] itemDates = sessionList.get(i).getDates().split(",");
					for (String datas : itemDates) {
						// Skips empty pieces from a leading, trailing or doubled comma; each
						// remaining piece needs at least ten characters or substring throws.
						if (!datas.equals("")) {
							ItemNumBean Item = new ItemNumBean();
							Item.setItem(datas.substring(0, 10));
							Item.setNum(1);
							dateList.add(Item);
						}
					}
				}
				//去除重复的时间
				dateList = removeHist(dateList);
				//时间排序
				Collections.sort(dateList, datacomparator);
				// The "all" row is added after sorting so it stays at index 0.
				ItemNumBean Itembean = new ItemNumBean();//第一日期的item
				Itembean.setItem("all");
				// This counts sessions, not dates: a session with two dates adds one here but one
				// to each of two day rows.
				Itembean.setNum(sessionList.size());
				dateList.add(0, Itembean);
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, dateList).sendToTarget();
				break;

			}
		}
	}

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COMPANY_PROFILE_UI = 1; // 主线程刷新日期列表

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//刷新信息
			case COMPANY_PROFILE_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
				date_fragment_data.addAll((List<ItemNumBean>) msg.obj);
				meetingAdapterDate.notifyDataSetChanged();
				break;
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position indexes the adapter's list directly, so position 0 opens the "all" row.
		ItemNumBean itemNumBean = date_fragment_data.get(arg2);
		Intent intent = new Intent(getActivity(), MeetingDateInfo.class);
		intent.putExtra("itemNumBean", itemNumBean);
		startActivity(intent);
	}

}
