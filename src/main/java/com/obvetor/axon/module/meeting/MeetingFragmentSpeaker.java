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
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.mflistview.CharacterParser;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ResHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeetingFragmentSpeaker extends AbsFragment implements
		AdapterView.OnItemClickListener {

	private List<PersonBean> speaker_fragment_data;
	private ListView meeting_speaker_fragment_list;
	private View speakerLayout;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	private MeetingAdapterSpeaker meetingAdapterSpeaker;
	private CharacterParser characterParser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		speakerLayout = inflater.inflate(R.layout.meeting_fragment_speaker,
				container, false);
		initData();
		return speakerLayout;
	}

	/**
	 * The adapter wraps speaker_fragment_data itself, so rows added to that list appear once
	 * notifyDataSetChanged runs.
	 */
	private void initData() {
		characterParser = CharacterParser
				.getInstance();
		meeting_speaker_fragment_list = (ListView) speakerLayout
				.findViewById(R.id.meeting_speaker_fragment_list);
		speaker_fragment_data = new ArrayList<PersonBean>();
		meetingAdapterSpeaker = new MeetingAdapterSpeaker(getActivity(),
				speaker_fragment_data);
		meeting_speaker_fragment_list.setAdapter(meetingAdapterSpeaker);
		meeting_speaker_fragment_list.setOnItemClickListener(this);
		// Database work runs on the work looper. UIHandler binds to the thread running
		// onCreateView, so refreshes come back there.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(
				BackgroundHandler.COMPANY_PROFILE, 100);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent =new Intent(getActivity(),MeetingSpeakerInfo.class);
		PersonBean personBean=speaker_fragment_data.get(arg2);
		intent.putExtra("PersonBean", personBean);
		startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		public static final int COMPANY_PROFILE = 1; // 从数据库读取演讲人

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				PersonDao dao = new PersonDao();
				List<PersonBean> list = dao.querryPerson(getActivity(),
						ResHelper.SharedEVENTEDITIONIN());
				// Sort letters must be filled in before sorting, because the comparator reads only
				// them.
				list = filledData(list);
				// 根据a-z进行排序源数据
				Collections.sort(list, new Comparator<PersonBean>() {
					@Override
					public int compare(PersonBean lhs, PersonBean rhs) {
						// Order: no sort letters first, then "@", other letters alphabetical, "#"
						// last. Equal letters (two "#", say) compare equal, on either side.
						if ((lhs.getSortLetters() == null) || (rhs.getSortLetters() == null)
								|| lhs.getSortLetters().equals(rhs.getSortLetters())) {
							return (rhs.getSortLetters() == null ? 1 : 0) - (lhs.getSortLetters() == null ? 1 : 0);
						} else if (lhs.getSortLetters().equals("@")
								|| (rhs.getSortLetters().equals("#"))) {
							return -1;
						} else if (lhs.getSortLetters().equals("#")
								|| (rhs.getSortLetters().equals("@"))) {
							return 1;
						} else {
							return lhs.getSortLetters().compareTo(
									rhs.getSortLetters());
						}
					}
				});
				// The sorted rows go to the UI handler, which adds them to the adapter's list on the
				// main thread.
				mUIHanler.obtainMessage(UIHandler.COMPANY_PROFILE_UI, list).sendToTarget();
				break;

			}
		}
	}

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COMPANY_PROFILE_UI = 1; // 主线程UI展示人

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
				speaker_fragment_data.addAll((List<PersonBean>) msg.obj);
				meetingAdapterSpeaker.notifyDataSetChanged();
				break;
			}

		}
	}

	/**
	 * 根据名字拼音首字母设置排序字母
	 */
	private List<PersonBean> filledData(List<PersonBean> date) {

		// Example: a name converting to "zhang" gets "Z". A name whose converted text starts with
		// a digit gets "#". Names converting to empty text keep whatever sort letters they had
		// (none, from the database), and the comparator puts those first.
		// The name is first passed through LanguageHelper, so the letter follows the displayed
		// text.
		for (int i = 0; i < date.size(); i++) {
			// 汉字转换成拼音
			String Name = LanguageHelper.ShowLanguageText(
					getActivity(), date.get(i).getName());
			String pinyin = characterParser.getSelling(Name);
			if (pinyin.length() > 0) {
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					date.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					date.get(i).setSortLetters("#");
				}
			}
		}
		return date;

	}

}
