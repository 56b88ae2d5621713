/*
 * Lists the sessions marked as collected for the current event edition and lets the user open one
 * or remove it from the collection. Every onResume runs InitData, which builds a fresh list and
 * adapter and posts a delayed message to BackgroundHandler. That handler queries SessionDao on the
 * work looper and hands the rows to UIHandler, which fills the list on the main thread. A long
 * press stores the row position in index and opens a one-choice dialog backed by CollectHandler,
 * which marks the session as not collected, saves it and drops it from the list.
 */
package com.obvetor.axon.module.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.SessionBean;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ItemListViewDialog;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.meeting.MeetingActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的活动
 */
public class MeFragmentEvent extends AbsFragment implements AdapterView.OnItemLongClickListener {
	
	private View viewEvent;
	private ListView listEvent;
	private MeEventListViewAdapter meEventListViewAdapter;
	/**
	 * The list the adapter wraps. InitData replaces it on each resume, and the item click
	 * listener, CollectHandler and UIHandler read it through this field.
	 */
	private List<SessionBean> listData;
	private ItemListViewDialog itemdialog;
	private CollectHandler collectHandler;
	/**
	 * Position of the last long-pressed row, read later by CollectHandler to find the bean to
	 * change.
	 */
	private int index;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewEvent = inflater.inflate(R.layout.me_fragment_event,container,false);
		
		initUI();
		
		return viewEvent;
	}
	
	private void initUI(){
		listEvent = (ListView) viewEvent.findViewById(R.id.listevent);
		listEvent.setOnItemLongClickListener(this);
	}
	
	/**
	 * Each call builds a new empty list and adapter, so returning to this screen reloads the rows
	 * rather than appending them to the old ones.
	 */
	private void InitData(){
		collectHandler = new CollectHandler();
		listData = new ArrayList<SessionBean>();
		meEventListViewAdapter = new MeEventListViewAdapter(listData,getActivity());
		listEvent.setAdapter(meEventListViewAdapter);
		listEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(getActivity(),MeetingActivityInfo.class);
				// The position indexes listData directly. This only holds while the list has no
				// header views.
				intent.putExtra("SessionId",listData.get(position).getSessionId());
				startActivity(intent);

			}
		});
		
		// The database query runs on the work looper. UIHandler is created here in onResume, so it
		// is bound to the main thread, and the rows and the redraw are posted to it.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COLLECT_SESSION,100);
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		
		public static final int COLLECT_SESSION = 1;
		
		public BackgroundHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case COLLECT_SESSION:
				// The edition id is read when the message is handled, so each resume uses the one
				// stored at that moment.
				String sharedEVENTEDITIONIN = ResHelper.SharedEVENTEDITIONIN();
				List<SessionBean> requestSession = RequestSession(sharedEVENTEDITIONIN);
				// The rows go to UIHandler, which adds them to the list the adapter wraps and
				// calls notifyDataSetChanged.
				mUIHanler.obtainMessage(UIHandler.COLLECT_SESSION_UI, requestSession).sendToTarget();
				break;
			}
		}
	}
	
	public List<SessionBean> RequestSession(String EventEditionId){
		SessionDao sessionDao = new SessionDao();
		// The two placeholders bind in order to arg: "1" for IsCollect and the edition id for
		// EventEditionId.
		String selection = "IsCollect = ? and EventEditionId = ? ";
		String arg[] = new String[]{"1",EventEditionId};
		String orderBy = "";
		List<SessionBean> list_cpb = sessionDao.querry(getActivity(), selection,arg,orderBy);
		
		return list_cpb;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog answers later through CollectHandler, which only has this field to tell which
		// row was pressed.
		index = position;
		ArrayList<String> item = new ArrayList<String>();
		item.add("取消收藏");
		itemdialog = new ItemListViewDialog(getActivity(), R.style.testDialog, item,listData.get(index).getName(),collectHandler);
		
		WindowManager.LayoutParams lp = itemdialog.getWindow().getAttributes();
		// The width is 90% of the display, truncated by the cast: a 1366 px display gives 1229.4,
		// set as 1229.
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(getActivity()) * 0.9);
		itemdialog.getWindow().setAttributes(lp);
		itemdialog.setCanceledOnTouchOutside(true);
		itemdialog.show();
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}
	
	@Override
	public void onResume() {
		InitData();
		super.onResume();
	}
	
	@SuppressLint("HandlerLeak")
	public class CollectHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				itemdialog.dismiss();

				SessionDao sd = new SessionDao();
				List<SessionBean> objs = new ArrayList<SessionBean>();
				// The bean is fetched by the saved index before removal. remove then looks up that
				// same object, so it drops the first element equal to it.
				SessionBean sessionBean = listData.get(index);
				sessionBean.setIsCollect(ConstantValue.CANCEL_COLLECT);// 0为不收藏
				objs.add(sessionBean);
				sd.upsert(getActivity(), objs);
				listData.remove(sessionBean);
				meEventListViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COLLECT_SESSION_UI = 1;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as
				// the notice.
				listData.addAll((List<SessionBean>) msg.obj);
				meEventListViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	
}
