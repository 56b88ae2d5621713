/*
 * Shows the details of one session, picked by the "SessionId" extra, plus its speakers and other
 * sessions of the same type. Queries run on BackgroundHandler and hand results to UIHandler, which
 * updates the views. The chain is SESSION_ID, then SESSION_ID_UI. SESSION_ID_UI stores sessionBean
 * and queues COMPANY_PROFILE and SESSION. COMPANY_PROFILE feeds PERSON_UI and SESSION feeds
 * SESSION_UI. sessionBean is written by the UI side and read by the background cases, so those
 * cases may only be queued after it is set. The collect button flips the session's favourite flag
 * and writes the session back through SessionDao.
 */
package com.obvetor.axon.module.meeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.PersonBean;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.mflistview.MyListView;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.PictureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 峰会活动信息页面
 * 
 * 
 */
public class MeetingActivityInfo extends BaseActivity implements AdapterView.OnItemClickListener {

	// 出席人员信息、本栏目其它活动、所有相关活动
	private MyListView  meeting_activity_info_list;//相关活动
	// 活动图标、名称、活动日期、地点图标、地点、活动类型
	private ImageView  sessionIcon ,imgCollect;
	private TextView  sessionName,startdate,location,Type, Description;
	private RelativeLayout load; //加载图标

	// 数据层
	private List<SessionBean> relate_info_data;
	/**
	 * Wraps relate_info_data itself, so SESSION_UI only has to append to that list and notify.
	 */
	private MeetingAdapterActivityInfo meetingAdapterActivityInfo;
	
	//出席人员布局
	private GridView gridviewName ;

	//收藏
	private LinearLayout collect,startdate_linear,location_linear,type_linear,speaker_linear;

	// 接受的ID
	private String SessionId;

	// 单个会话数据源类
	private SessionBean sessionBean;
	// 子线程
	private MeetingActivityInfo.BackgroundHandler mBackgroundHandler;
	/**
	 * Built in InitData without a Looper, so it runs on the thread that called onCreate and may
	 * touch views.
	 */
	private UIHandler mUIHanler;
	// 峰会信息页面
	private ScrollView meeting_scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_activity_info);
		InitUI();
		InitData();
	}

	/**
	 * The UI handler must exist before any background message can finish and post to it. Creating
	 * it before queuing SESSION_ID keeps that order.
	 */
	private void InitData() {
		SessionId = getIntent().getStringExtra("SessionId");
		// Runs on the looper that getWorkLooper returns, so the DAO queries stay off the
		// view-handling thread.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler
				.sendEmptyMessageDelayed(BackgroundHandler.SESSION_ID, 100);
	}

	/**
	 * Fills the header from the loaded session. It also starts the image request, and the icon is
	 * set later in PortraitResponseListener.
	 */
	public void initView(final SessionBean sessionBean) {
		String imgUrl = sessionBean.getImageUrl();
		if (imgUrl != null && !imgUrl.equals("")) {
			sessionIcon.setVisibility(View.VISIBLE);
			ImageCacheManager.getNetImage(imgUrl,
					new PortraitResponseListener());
		} else {
			sessionIcon.setVisibility(View.GONE);
		}
		sessionName.setText(LanguageHelper.ShowLanguageText(this,
				sessionBean.getName()));
	
		// The first 10 characters of each date are compared as the day part, so both dates must be
		// at least that long.
		String start = sessionBean.getStartDate().substring(0, 10);
		String end = sessionBean.getEndDate().substring(0, 10);
	
		// Same day: "YYYY-MM-DD 09:00" (first 16 chars of start) + "-" + the first 5 chars after
		// the space in the end date, e.g. "17:30". The end date therefore needs a space. Different
		// days: both full strings are joined with "-".
		if(start.equals(end)){
			startdate.setText(sessionBean.getStartDate().substring(0, 16)+"-"+sessionBean.getEndDate().split(" ")[1].subSequence(0, 5));
		

		}else{
			startdate.setText(sessionBean.getStartDate()+"-"+sessionBean.getEndDate());

		}
	
		location.setText(LanguageHelper.ShowLanguageText(this,
				sessionBean.getLocation()));
		Type.setText(LanguageHelper.ShowLanguageText(this,
				sessionBean.getTypeName()));
		//Description
		String ExhibitInfo = LanguageHelper.ShowLanguageText(this,
				sessionBean.getDescription());
		if (ExhibitInfo != null) {
			ExhibitInfo = ExhibitInfo.replaceAll("\n       ", "\n")
					.replaceAll("\n    ", "\n").replaceAll("\n", "\n　　");
			Description.setText("　　" + ExhibitInfo);
		}
		// A row is hidden only when its value is non-null and blank. A null value leaves the row
		// shown.
		if(sessionBean.getStartDate()!=null&&sessionBean.getStartDate().trim().equals("")){
			startdate_linear.setVisibility(View.GONE);
		}
		if(sessionBean.getLocation()!=null&&sessionBean.getLocation().trim().equals("")){
			location_linear.setVisibility(View.GONE);
		}		
		if(sessionBean.getTypeName()!=null&&sessionBean.getTypeName().trim().equals("")){
			type_linear.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Binds every view and listener before InitData queues any work, because the UI handler's
	 * cases write to these fields.
	 */
	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(
				R.string.meeting_activity_information));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		meeting_activity_info_list = (MyListView) findViewById(R.id.meeting_activity_info_list);

		sessionIcon = (ImageView) findViewById(R.id.session_icon);
		sessionName = (TextView) findViewById(R.id.session_name);
		startdate = (TextView) findViewById(R.id.startdate);
		location = (TextView) findViewById(R.id.location);
		load = (RelativeLayout) findViewById(R.id.load);
		Type = (TextView) findViewById(R.id.type);
		Description = (TextView) findViewById(R.id.description);
		
		gridviewName= (GridView) findViewById(R.id.gridname);
		collect = (LinearLayout) findViewById(R.id.collect);
		imgCollect = (ImageView) findViewById(R.id.img_collect);
		// Starts on the "_p" icon, the same one collectExhibit(CANCEL_COLLECT) shows, until the
		// record has loaded.
		int resourceId = ResHelper.resid(this, "icon_coollect_p");
		imgCollect.setImageResource(resourceId);
		
		startdate_linear = (LinearLayout) findViewById(R.id.startdate_linear);
		location_linear=(LinearLayout) findViewById(R.id.location_linear);
		type_linear = (LinearLayout) findViewById(R.id.type_linear);
		speaker_linear = (LinearLayout) findViewById(R.id.speaker_linear);


		//相关活动
		relate_info_data = new ArrayList<SessionBean>();
		// relate_info_data starts empty. The list fills only when SESSION_UI arrives.
		meetingAdapterActivityInfo = new MeetingAdapterActivityInfo(this,
						relate_info_data);
		meeting_activity_info_list.setAdapter(meetingAdapterActivityInfo);
		
		meeting_activity_info_list.setOnItemClickListener(this);
		
		collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Needs sessionBean, which is null until SESSION_ID_UI sets it (and stays null when
				// no session was found): until then a tap does nothing. Each tap flips isCollect,
				// swaps the icon and upserts the bean. Before each upsert, the type id is copied into
				// its string field.
				if (sessionBean == null) {
					return;
				}
				SessionDao cpd = new SessionDao();
				List<SessionBean> objs = new ArrayList<SessionBean>();
				if(sessionBean.getIsCollect()==ConstantValue.COLLECT){
					sessionBean.setIsCollect(ConstantValue.CANCEL_COLLECT);
					collectExhibit(ConstantValue.CANCEL_COLLECT);
					sessionBean.setSessionTypeId_json(""+sessionBean.getSessionTypeId());
					objs.add(sessionBean);
					cpd.upsert(MeetingActivityInfo.this, objs);
					Toast.makeText(MeetingActivityInfo.this, R.string.cancel_collection, Toast.LENGTH_SHORT).show();
				}else{
					sessionBean.setIsCollect(ConstantValue.COLLECT);
					collectExhibit(ConstantValue.COLLECT);
					sessionBean.setSessionTypeId_json(""+sessionBean.getSessionTypeId());
					objs.add(sessionBean);
					cpd.upsert(MeetingActivityInfo.this, objs);
					// Only adding a favourite queues the behaviour record. Removing one writes to
					// the database but logs nothing.
					mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.Behavior_Collect_Message, 100);
					Toast.makeText(MeetingActivityInfo.this, R.string.added_to_Favorites, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Opens the session image full-screen, passing its URL under "URL".
		sessionIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No picture to open until SESSION_ID_UI has set sessionBean.
				if (sessionBean == null) {
					return;
				}
				Intent intent = new Intent(MeetingActivityInfo.this,
						PictureActivity.class);
				String imgUrl = sessionBean.getImageUrl();
				intent.putExtra("URL", imgUrl);
				startActivity(intent);
			}
		});
		meeting_scroll = (ScrollView) findViewById(R.id.meeting_scroll);
		
		meeting_scroll.scrollTo(0, 30);
		
	}

	/**
	 * Closes this screen and opens a fresh one for the tapped related session.
	 * overridePendingTransition(0,0) drops the switch animation, so the content seems to change in
	 * place.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
		finish();		
		Intent intent = new Intent(MeetingActivityInfo.this,
				MeetingActivityInfo.class);
	// position indexes relate_info_data directly, the same list the adapter shows.
	intent.putExtra("SessionId", relate_info_data.get(position)
					.getSessionId());
	
		startActivity(intent);
		overridePendingTransition(0,0);

	}
	
	
	 //是否收藏
	public void collectExhibit(int intCollect){
		   int resourceId ;
		   
			if(intCollect==1){ 
				resourceId = ResHelper.resid(this,
							"icon_coollect");
				imgCollect.setImageResource(resourceId);  
			}else{
				resourceId = ResHelper.resid(this,
						"icon_coollect_p");
				imgCollect.setImageResource(resourceId);  
			}
	   }
	
	/**
	 * Handles the database work. Its codes share numbers with UIHandler's, which is fine because
	 * each handler only sees its own queue.
	 */
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {

		public static final int COMPANY_PROFILE = 0x01;// 出席人员信息
		
		public static final int SESSION = 0x02; //相关峰会信息
		
		public static final int SESSION_ID = 0x03; //按SessionId查询峰会信息
		
		public static final int Behavior_Collect_Message = 0x04; //行为接口收藏	
		
		/**
		 * Holds the last message built, and each case creates a new one. Messages cannot be reused
		 * once sent.
		 */
		private Message message;

		private SessionDao sessionDao ; //峰会的数据层
		
		private BehaviorMessageDao messageDao;

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Needs sessionBean, so it is only queued from SESSION_ID_UI. The contributors string
			// is split on commas, one query runs per id, and the results are concatenated in id
			// order.
			case COMPANY_PROFILE:
				// 根据ContributorsId 和本届峰会ID获取到这些人员
				PersonDao personDao = new PersonDao();
				// 字符串要用","转换成数组遍历拿到每一个
				String contributors = sessionBean.getContributors();
				// An empty contributors string still yields one element, the empty id, so one
				// query runs; a session stored with none (NULL) runs none.
				String[] ContributorsId = contributors == null ? new String[0] : contributors.split(",");
				List<PersonBean> personBeanList = new ArrayList<PersonBean>();

				for (int i = 0; i < ContributorsId.length; i++) {
					List<PersonBean> personBeans = personDao
							.querryPersonContribustors(
									MeetingActivityInfo.this, ContributorsId[i]);
					if (personBeans != null) {
						personBeanList.addAll(personBeans);
					}
				}
				message = new Message();
				message.what = UIHandler.PERSON_UI;
				message.obj = personBeanList;
				mUIHanler.sendMessage(message);
				break;
			// Loads sessions with the same type id in the current edition for the related list.
			case SESSION:// 获取SessionType相同的activity信息
				sessionDao = new SessionDao();
				// 本届中拿到data数组为右边栏添加内容
				List<SessionBean> sessionList = sessionDao
						.querrySessionType(MeetingActivityInfo.this,sessionBean.getSessionTypeId()+"",ResHelper.SharedEVENTEDITIONIN());

				List<SessionBean> sessionTempist = new ArrayList<SessionBean>();
		 
				// 找出与当前SessionId相同的条目
				String idd = sessionBean.getSessionId();

				// Matches are gathered first and removed after the loop. Removing inside the
				// for-each would throw ConcurrentModificationException.
				for (SessionBean session : sessionList) {
					if(idd.equals(session.getSessionId())) {
						sessionTempist.add(session);
					}
				}
		 
				sessionList.removeAll(sessionTempist);//  移除重复的

				// The rows go to SESSION_UI, which adds them to the adapter's list on the main
				// thread.
				mUIHanler.obtainMessage(UIHandler.SESSION_UI, sessionList).sendToTarget();
				break;
				
			// Looks up SessionId in the current edition. A non-empty result goes to SESSION_ID_UI,
			// and an empty or null one goes to Error.
			case SESSION_ID:// 通过SessionId获取峰会信息
				sessionDao = new SessionDao();
				List<SessionBean> sessionBeanList = sessionDao.querrySessionID(MeetingActivityInfo.this, SessionId, ResHelper.SharedEVENTEDITIONIN());
				if(sessionBeanList!=null&&sessionBeanList.size()>0){
					message = new Message();
					message.what = UIHandler.SESSION_ID_UI;
					message.obj = sessionBeanList;
					mUIHanler.sendMessage(message);
				}else{
					mUIHanler
					.sendEmptyMessage(UIHandler.Error);
				}
				
				break;
			case Behavior_Collect_Message:  //《行为接口》添加收藏记录
				messageDao = new BehaviorMessageDao();
				// Records behaviour code 1017 against this session's id.
				messageDao.AddBehaviorMessage(MeetingActivityInfo.this, 1017, sessionBean.getSessionId());
				break;	
		

			}
		}
	}


	/**
	 * Called back when the image request from initView succeeds, and sets the bitmap on the icon.
	 */
	private class PortraitResponseListener extends ImageCacheManager.ImageResponseListener {

		@Override
		public void onSuccessResponse(Bitmap bitmap) {
			sessionIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * Applies background results to the views on the thread that created it.
	 */
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		
		public static final int COMPANY_PROFILE_UI = 0x01;

		public static final int PERSON_UI = 0x02;

		public static final int SESSION_UI = 0x03;

		public static final int SESSION_ID_UI = 0x04;

		public static final int SESSION_IS_HIDE_UI = 0x05;

		public static final int Error = 0x06;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeetingGridViewNameAdapter meetingGridViewNameAdapter;
			List<PersonBean> personBeanList;
			switch (msg.what) {

			case PERSON_UI:
				personBeanList = (List<PersonBean>) msg.obj;
				// With no people the speaker row is hidden and the grid keeps whatever adapter it
				// had.
				if(personBeanList.size()==0){
					speaker_linear.setVisibility(View.GONE);
				}
				// Each pass sets an adapter over the whole list, so a non-empty list ends with the
				// grid showing every person once.
				for (int i = 0; i < personBeanList.size(); i++) {
					meetingGridViewNameAdapter= new MeetingGridViewNameAdapter(MeetingActivityInfo.this, personBeanList);
					gridviewName.setAdapter(meetingGridViewNameAdapter);
				}
				break;
			case SESSION_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
				relate_info_data.addAll((List<SessionBean>) msg.obj);
				meetingAdapterActivityInfo.notifyDataSetChanged();
				break;
				
			// sessionBean is assigned before the two follow-up messages are queued. Both queued
			// cases read it on the background thread.
			case SESSION_ID_UI:
				load.setVisibility(View.GONE);
				List<SessionBean> sessionBeanList = (List<SessionBean>) msg.obj;
				if(sessionBeanList!=null&&sessionBeanList.size()>0){
					sessionBean = sessionBeanList.get(0);
					mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
					mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.SESSION, 100);
					initView(sessionBean);
					collectExhibit(sessionBean.getIsCollect());
				}

				break;
				
			// Keeps the loading view visible and shows a toast, because no session was found.
			case Error:
				load.setVisibility(View.VISIBLE);
				showToast(getResources().getString(R.string.upda_data));
				break;	
			case SESSION_IS_HIDE_UI:
				
				break;	
			}
		}
	}
/**
 * Opens MeetingSpeakerInfo for the person given at construction, passed under "PersonBean".
 */
public	class UserOnClickListener implements View.OnClickListener {

	private PersonBean personBean;
	
	public UserOnClickListener(PersonBean personBean){
		this.personBean =  personBean;
		
		
	}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MeetingActivityInfo.this,
					MeetingSpeakerInfo.class);
			intent.putExtra("PersonBean", personBean);
			startActivity(intent);
		}
	}
}
