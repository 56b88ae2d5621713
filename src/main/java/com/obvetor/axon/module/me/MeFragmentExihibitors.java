/*
 * Lists the company profiles marked as collected for the current event edition. A tap opens
 * ExhibitInformationActivity for the company, and a long press offers to remove it from the
 * collection. Each onResume calls InitData, which creates a new list and adapter, then posts a
 * delayed message to BackgroundHandler. BackgroundHandler runs its CompanyProfileDao query on the
 * work looper and sends the result to UIHandler on the main thread. The long press saves the
 * position in index and shows a one-choice dialog driven by CollectHandler, which sets the
 * profile's IsCollect to CANCEL_COLLECT, persists it and takes it off the list.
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
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ItemListViewDialog;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentExihibitors extends AbsFragment implements AdapterView.OnItemLongClickListener {

	private View viewExhibitors;
	private ListView listExihibitors;
	private MeExhibitorsListViewAdapter meExhibitorsListViewAdapter;
	/**
	 * Wrapped by the adapter and read through this field by the click listener, CollectHandler and
	 * UIHandler. InitData swaps in a new list on each resume.
	 */
	private List<CompanyProfileBean> listData;
	private ItemListViewDialog itemdialog;
	private CollectHandler collectHandler;
	/**
	 * Row position from the last long press, which CollectHandler uses to pick the profile to
	 * change.
	 */
	private int index;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewExhibitors = inflater.inflate(R.layout.me_fragment_exhibitors,container,false);
		initUI();
		return viewExhibitors;
	}
	
	/**
	 * Called from every onResume, so each return to this fragment rebuilds the adapter over an
	 * empty list and queries again.
	 */
	private void InitData(){
		collectHandler = new CollectHandler();
		listData = new ArrayList<CompanyProfileBean>();
		meExhibitorsListViewAdapter = new MeExhibitorsListViewAdapter(listData, getActivity());
		listExihibitors.setAdapter(meExhibitorsListViewAdapter);
		
		// The query runs on the work looper. UIHandler, created here on the main thread, adds
		// the rows and triggers the redraw.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COLLECT_COMPANY_PROFILE,100);
	}
	
	private void initUI(){
		listExihibitors = (ListView) viewExhibitors.findViewById(R.id.listexhibitors);
		listExihibitors.setOnItemLongClickListener(this);
		// This listener is set once, yet it keeps working across resumes because it reads listData
		// through the field that InitData replaces.
		listExihibitors.setOnItemClickListener(new AdapterView.OnItemClickListener (){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position maps straight to listData, which requires a list without header
				// views.
				CompanyProfileBean companyProfileBean=listData.get(position);
				Intent intent = new Intent(getActivity(),ExhibitInformationActivity.class);
				String companyProfileId = companyProfileBean.getCompanyProfileId();
				intent.putExtra("companyID",companyProfileId);
				startActivity(intent);
				
			}
			
		});
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		
		public static final int COLLECT_COMPANY_PROFILE = 1;
		
		public BackgroundHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case COLLECT_COMPANY_PROFILE:
				// The edition id is looked up when the message is handled, so the query follows
				// the edition stored at that time.
				String sharedEVENTEDITIONIN = ResHelper.SharedEVENTEDITIONIN();
				List<CompanyProfileBean> requestCompanyProfile = RequestCompanyProfile(sharedEVENTEDITIONIN);
				// The rows go to UIHandler, which adds them to the list the adapter wraps and
				// calls notifyDataSetChanged.
				mUIHanler.obtainMessage(UIHandler.COLLECT_COMPANY_PROFILE_UI, requestCompanyProfile).sendToTarget();
				break;
			}
		}
	}
	
	public List<CompanyProfileBean> RequestCompanyProfile(String EventEditionId){
		CompanyProfileDao companyProfileDao = new CompanyProfileDao();
		// Bound in order from arg: "1" for IsCollect, then the edition id, so only collected
		// profiles of this edition come back.
		String selection = "IsCollect = ? and EventEditionId = ?";
		String arg[] = new String[]{"1",EventEditionId};
		String orderBy = "";
		List<CompanyProfileBean> list_cpb = companyProfileDao.querry(getActivity(), selection,arg,orderBy);
		
		return list_cpb;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		index = position;
		ArrayList<String> item = new ArrayList<String>();
		item.add("取消收藏");
		// The dialog title is the profile's name. collectHandler goes with it, and its case 0
		// dismisses this dialog.
		itemdialog = new ItemListViewDialog(getActivity(), R.style.testDialog, item,listData.get(index).getName(),collectHandler);
		
		WindowManager.LayoutParams lp = itemdialog.getWindow().getAttributes();
		// The width becomes 90% of the display, cut to an int: 720 px gives 648, and 1366 px gives
		// 1229.
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(getActivity()) * 0.9);
		itemdialog.getWindow().setAttributes(lp);
		itemdialog.setCanceledOnTouchOutside(true);
		itemdialog.show();
		// Returning true marks the long press as handled, so no item click follows it.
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

				CompanyProfileDao cpd = new CompanyProfileDao();
				List<CompanyProfileBean> objs = new ArrayList<CompanyProfileBean>();
				// Read by index before the remove call below, which then drops the first list
				// element equal to this bean.
				CompanyProfileBean companyProfileBean = listData.get(index);
				companyProfileBean.setIsCollect(ConstantValue.CANCEL_COLLECT);// 0为不收藏
				objs.add(companyProfileBean);
				// The changed IsCollect value is saved through upsert before the row leaves the
				// list.
				cpd.upsert(getActivity(), objs);
				listData.remove(companyProfileBean);
				meExhibitorsListViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COLLECT_COMPANY_PROFILE_UI = 1;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_COMPANY_PROFILE_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as
				// the notice.
				listData.addAll((List<CompanyProfileBean>) msg.obj);
				meExhibitorsListViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
}
