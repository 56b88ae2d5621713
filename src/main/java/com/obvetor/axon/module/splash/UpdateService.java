/*
 * A background service that keeps local exhibition data in step with the server. On creation it
 * compares the installed version code with the stored one, and on an increase it wipes preferences
 * and the database but keeps the edition index. After a wipe it copies the bundled map and
 * exhibition assets to external storage for each edition, copies the bundled database, and then
 * asks "updateFile_1" for newer files, which UpFileListener downloads. A posted check sends
 * "updateMoreFile" at most every three hours. WAIT and SYSTEM answers start a polling timer, while
 * SUCCESS downloads the data files, upserts them through the DAOs, records the time and stops the
 * service.
 */
package com.obvetor.axon.module.splash;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.AppBean;
import com.obvetor.axon.common.bean.DeleteFileBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.bean.UpFileBean;
import com.obvetor.axon.common.bean.UpdateBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.EventDao;
import com.obvetor.axon.common.db.dao.EventEditionDao;
import com.obvetor.axon.common.db.dao.FloorPlanDao;
import com.obvetor.axon.common.db.dao.PersonDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.SessionDao;
import com.obvetor.axon.common.db.dao.SessionTypeDao;
import com.obvetor.axon.common.db.dao.StandDao;
import com.obvetor.axon.common.db.dao.VenueDao;
import com.obvetor.axon.common.http.volleyHelper.DownLoaderTask;
import com.obvetor.axon.common.http.volleyHelper.DwnloadRequest;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.http.volleyHelper.JacksonObjectMapper;
import com.obvetor.axon.common.http.volleyHelper.Listener;
import com.obvetor.axon.common.util.helper.android.app.PackageManagerHelper;
import com.obvetor.axon.common.util.helper.java.util.FileUtil;
import com.obvetor.axon.configuration.Versions;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service {
	/**
	 * Empty until onStartCommand copies the "versions" extra into it; it is sent as the first
	 * field of every updateMoreFile request.
	 */
	private String versions = "";
	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences.Editor defaultSharedPreferencesEditor;
	/**
	 * "0" forces the bundled assets and database to be copied again; it is set to "1" once that
	 * copy has started.
	 */
	private String UpData;
	/**
	 * Indexes the Versions arrays and is the suffix of every per-edition preference key, so it
	 * must lie within those arrays.
	 */
	private int EVENTEDITIONINDEX;
	/**
	 * When this or EXHIBITIONDATE equals "0", the bundled copy for that kind of file is skipped.
	 */
	private String MAPDATE;
	private String EXHIBITIONDATE;
	/**
	 * Sent as FROMDATE in updateMoreFile requests; a fixed default is used when no time is stored
	 * for the edition.
	 */
	private String RequestTime;
	/**
	 * The id from the last SUCCESS response, sent back by deletefile.
	 */
	private String randomuuid;
	private Timer heartBeatTimer;
	private TimerTask heartBeatTask;
	/**
	 * Counts the data files imported so far, across all download threads, under the
	 * UpdateTipActivity.class lock.
	 */
	private int index;

	@Override
	public void onCreate() {
		defaultSharedPreferences = AxonApplication
				.getDefaultSharedPreferences();
		defaultSharedPreferencesEditor = AxonApplication
				.getDefaultSharedPreferencesEditor();
		EVENTEDITIONINDEX = defaultSharedPreferences.getInt("EVENTEDITIONINDEX", 0);
        // The stored code defaults to 1, so a first install with a higher code also takes the wipe
        // branch.
        int versionCode = PackageManagerHelper.getVersionCode(UpdateService.this);	
		int SaveCode = defaultSharedPreferences.getInt("versionCode", 1);
		UpData = defaultSharedPreferences.getString("UpData", "0");
		// A newer app version wipes stored preferences and the database, keeping only the selected edition
		if(versionCode>SaveCode){
			// Read before clear so that the chosen edition survives the wipe.
			int EVENTEDITIONINDEX = defaultSharedPreferences.getInt("EVENTEDITIONINDEX", 0);
			// Editor.clear is applied before the puts when commit runs, so the edition index and
			// versionCode written afterwards are kept.
			defaultSharedPreferencesEditor.clear();
			SQLiteHelper instance = SQLiteHelper.getInstanceUpsert(UpdateService.this);
			instance.deleteDatabase(this);
			UpData="0";
			defaultSharedPreferencesEditor.putInt("EVENTEDITIONINDEX", EVENTEDITIONINDEX);
		}
		// Stored on every run, so each upgrade wipes only once; for example, installed 5 against
		// stored 4 wipes and stores 5, and the next start finds 5 > 5 false.
		defaultSharedPreferencesEditor.putInt("versionCode", versionCode);
		defaultSharedPreferencesEditor.commit();
		EVENTEDITIONINDEX = defaultSharedPreferences.getInt("EVENTEDITIONINDEX", 0);
		// Read after a wipe, so that everything is asked for again.
		RequestTime = defaultSharedPreferences.getString("RequestTime" + EVENTEDITIONINDEX, "1468233260193");
		MAPDATE = defaultSharedPreferences.getString("RequestMapTime" + EVENTEDITIONINDEX, Versions.RequestMapTime[EVENTEDITIONINDEX]);
		EXHIBITIONDATE = defaultSharedPreferences.getString("RequestExhibitionTime" + EVENTEDITIONINDEX, Versions.RequestExhibitionTime[EVENTEDITIONINDEX]);
		if(UpData.equals("0")){
			new Thread() {
				// The SD path and edition ids are fixed when the thread object is built, on the
				// calling thread.
				String SD = Environment.getExternalStorageDirectory() + "/";							
			    String[] eventeditionid = Versions.EVENTEDITIONID;
				@Override
				public void run() {					
					for (int i = 0; i < eventeditionid.length; i++) {
						// Directory names join the storage root, the package name, the edition id
						// and "html" or "exhibition".
						File dirmap = new File(SD + getPackageName() + eventeditionid[i] + "html");
						File direxhibition = new File(SD + getPackageName() + eventeditionid[i] + "exhibition");
						// Old directories are removed first, so the copy does not mix with stale
						// files.
						if (dirmap.exists() && dirmap.isDirectory()) {
							FileUtil.deleteDirectory(dirmap.getAbsolutePath());
						}
						if (direxhibition.exists() && direxhibition.isDirectory()) {
							FileUtil.deleteDirectory(direxhibition.getAbsolutePath());
						}
						if (!MAPDATE.equals("0")) {
							// A copy that returns false is tried exactly once more, and the second
							// result is not checked.
							if (!FileUtil.copyFilesFassets(UpdateService.this, eventeditionid[i] + "map", dirmap.getAbsolutePath())) {
								FileUtil.copyFilesFassets(UpdateService.this, eventeditionid[i] + "map", dirmap.getAbsolutePath());
							}
						}
						if (!EXHIBITIONDATE.equals("0")) {
							if (!FileUtil.copyFilesFassets(UpdateService.this, eventeditionid[i] + "exhibition", direxhibition.getAbsolutePath())) {
								FileUtil.copyFilesFassets(UpdateService.this, eventeditionid[i] +"exhibition", direxhibition.getAbsolutePath());
							}
						}
						
					}
					// Runs on this background thread after every edition's assets are copied, but
					// asks only about the selected edition.
					RequestUpdateFile(MAPDATE, Versions.EVENTEDITIONID[EVENTEDITIONINDEX], EXHIBITIONDATE);

				}
			}.start();
			// The database copy runs on its own thread, alongside the asset copy, and is retried
			// once on IOException.
			if (!RequestTime.equals("0")) {
				new Thread() {
					@Override
					public void run() {
						try {
							SQLiteHelper.copyBigDataBase(UpdateService.this);
						} catch (IOException e) {
							try {
								SQLiteHelper.copyBigDataBase(UpdateService.this);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					}
				}.start();
			}
			// Marked done as soon as the threads start, not when they finish.
			defaultSharedPreferencesEditor.putString("UpData", "1");
			defaultSharedPreferencesEditor.commit();
		}else{
			// Later starts skip the copying and only ask about newer map and exhibition files.
			RequestUpdateFile(MAPDATE, Versions.EVENTEDITIONID[EVENTEDITIONINDEX], EXHIBITIONDATE);
		}
		// Ask for a data update at most every three hours
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
				long currentTimeMillis = System.currentTimeMillis();
				// With no stored time the default equals now, so the equality branch below still
				// sends the first request.
				long RequesDataMessageTime = defaultSharedPreferences.getLong("RequesDataMessageTime"+ EVENTEDITIONINDEX, currentTimeMillis);
				// 3*60*60*1000 is 10,800,000 ms; for example, stored 10:00 and now 14:00 sends a
				// request, while now 12:00 stops the service.
				if(currentTimeMillis-RequesDataMessageTime>3*60*60*1000){
					// The empty RANDOMUUID marks a fresh request rather than a poll.
					InitData(versions, Versions.EVENTCODE[EVENTEDITIONINDEX], "" , RequestTime);
				}else if(currentTimeMillis==RequesDataMessageTime){
					InitData(versions, Versions.EVENTCODE[EVENTEDITIONINDEX], "" , RequestTime);
				}else{
					stopService(new Intent(getApplication(), UpdateService.class));	
				}
			}
		});
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A non-null intent must carry extras; a null intent leaves versions unchanged.
			versions = intent.getExtras().getString("versions");

		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// A stopped service polls no more: its timer thread ends with it.
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs by being started.
		return null;
	}
	
	/**
	 * Posts the JSON from RequestJson.UpdataJson to "updateMoreFile", hands the parsed UpdateBean
	 * to UpdataListener, and stops the service on error.
	 */
	private void InitData(String EVENTEDITIONID,String EVENTCODE,String RANDOMUUID,String FROMDATE) {				
			String mData = RequestJson.UpdataJson(EVENTEDITIONID,EVENTCODE,RANDOMUUID,FROMDATE);
			HttpAPI.createAndStartPostStringRequest(this, "updateMoreFile", null,null, mData, UpdateBean.class,
					new UpdataListener(), new UpdataerrorListener());
	}
	
	/**
	 * Sends the map and exhibition times with the edition id to "updateFile_1"; UpFileListener
	 * starts the downloads, and errors are ignored.
	 */
	private void RequestUpdateFile(String MAPDATE,String EVENTEDITIONID,String EXHIBITIONDATE){
		String mDatas = RequestJson.UpdataFileJson(MAPDATE,EVENTEDITIONID,EXHIBITIONDATE);
		HttpAPI.createAndStartPostStringRequest(this,"updateFile_1", null,null, mDatas, UpFileBean.class,
				new UpFileListener(), new VerrorListener());
	}
	
	/**
	 * Repeats the updateMoreFile request every 10 s after a 10 s delay, on the Timer's own thread,
	 * with the RANDOMUUID from the WAIT answer.
	 */
	private void startHeartBeatThread(final String RANDOMUUID) {
		heartBeatTimer = new Timer();
		heartBeatTask = new TimerTask() {
			public void run() {
				// Read again on each tick, so a change of edition is picked up by the next poll.
				int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
				InitData(versions, Versions.EVENTCODE[EVENTEDITIONINDEX], RANDOMUUID, RequestTime+"");
			}
		};
		heartBeatTimer.schedule(heartBeatTask, 10000, 10000);
	}
	
	/**
	 * Same polling as the WAIT case, but at 300000 ms, which is every five minutes.
	 */
	private void startHeartBeatThreadSystem(final String RANDOMUUID) {
		heartBeatTimer = new Timer();
		heartBeatTask = new TimerTask() {
			public void run() {
				int EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
				InitData(versions, Versions.EVENTCODE[EVENTEDITIONINDEX], RANDOMUUID, RequestTime+"");
			}
		};
		heartBeatTimer.schedule(heartBeatTask, 300000, 300000);
	}

	/**
	 * True only when the top activity of the most recent task belongs to this package.
	 */
	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (currentPackageName != null
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}


	/**
	 * Dispatches on RESULT: SYSTEM and WAIT start polling, SUCCESS may import data, and anything
	 * else stops the service.
	 */
	private class UpdataListener implements Response.Listener<UpdateBean> {

		@Override
		public void onResponse(UpdateBean response) {
			String result= response.getRESULT();
			if (result.equals("SYSTEM")) {
				final String RANDOMUUID = response.getDATA().getRANDOMUUID();
				// At most one polling timer per service instance: the field is never reset, even
				// after the timer is cancelled.
				if(heartBeatTimer == null ){
					startHeartBeatThreadSystem(RANDOMUUID);
				}
			}else if (result.equals("WAIT")) {
				final String RANDOMUUID = response.getDATA().getRANDOMUUID();
				if(heartBeatTimer == null ){
					startHeartBeatThread(RANDOMUUID);
				}
			} else if (result.equals("SUCCESS")) {
				// Polling ends once the server reports SUCCESS.
				if(heartBeatTimer != null ){
					heartBeatTimer.cancel();
				}
				UpdateBean.DATABean data = response.getDATA();
				if (data != null) {
					String isdataupded = response.getDATA().getISDATAUPDED();
				// Kept so that deletefile can name this batch to the server.
				randomuuid = response.getDATA().getRANDOMUUID();
					if(isdataupded.equals("YES")){
						// Files are downloaded only while an activity of this app is in front.
						if(isRunningForeground(UpdateService.this)){
							final String datafileid[] = response.getDATA().getDATAFILEID();
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									updateData(datafileid);
								}
							});
						}
					}else{
						stopService(new Intent(getApplication(), UpdateService.class));	
					}
				}	
			}else{
				// An unknown RESULT ends the service, and onDestroy cancels any timer.
				stopService(new Intent(getApplication(), UpdateService.class));	
			}
		}
	}
	
	/**
	 * Starts one DwnloadRequest for each file id, giving each one the whole array and its own
	 * position; each finished download calls accomplish.
	 */
	private void updateData(final String[] callIntent) {
		for (int i = 0; i < callIntent.length; i++) {
			DwnloadRequest dwnloadRequest = new DwnloadRequest(callIntent,i,new Listener() {
				@Override
				public void accomplish(String txt,String[] paths, int count) {
					// The lock makes imports from concurrent downloads run one at a time and
					// guards the shared index counter.
					synchronized (UpdateTipActivity.class) {
						AppBean appBean;
						try {
							// Each file's JSON becomes one AppBean whose lists are upserted table
							// by table in the order below.
							appBean = JacksonObjectMapper.getInstance().readValue(txt, AppBean.class);
							CategoryDao categoryDao=new CategoryDao();
							categoryDao.upsert(UpdateService.this, appBean.getApp_Category());
							
							CompanyProfileDao companyProfileDao=new CompanyProfileDao();
							companyProfileDao.upsert(UpdateService.this, appBean.getApp_CompanyProfile());
							
							EventDao eventDao=new EventDao();
							eventDao.upsert(UpdateService.this, appBean.getApp_Event());
							
							EventEditionDao eventEditionDao=new EventEditionDao();
							eventEditionDao.upsert(UpdateService.this, appBean.getApp_EventEdition());
							
							FloorPlanDao floorPlanDao=new FloorPlanDao();
							floorPlanDao.upsert(UpdateService.this, appBean.getApp_FloorPlan());
							
							PersonDao personDao=new PersonDao();
							personDao.upsert(UpdateService.this, appBean.getApp_Person());
							
							ProductDao productDao=new ProductDao();
							productDao.upsert(UpdateService.this, appBean.getApp_Product());
							
							SessionDao sessionDao=new SessionDao();
							sessionDao.upsert(UpdateService.this, appBean.getApp_Session());
							
							SessionTypeDao sessionTypeDao=new SessionTypeDao();
							sessionTypeDao.upsert(UpdateService.this, appBean.getApp_SessionType());
							
							StandDao standDao=new StandDao();
							standDao.upsert(UpdateService.this, appBean.getApp_Stand());
							
							VenueDao venueDao=new VenueDao();
							venueDao.upsert(UpdateService.this, appBean.getApp_Venue());
							
							AdvertisementDao advertisementDao=new AdvertisementDao();
							advertisementDao.upsert(UpdateService.this, appBean.getApp_Advertisement());
							// For example, with three files the third finished import makes index
							// equal paths.length.
							index++;
							// All downloaded files imported: record the time and stop
							if (index == paths.length) {
								deletefile();		
								long currentTimeMillis = System.currentTimeMillis();
								// The next request sends this time as FROMDATE, so the server only
								// has to report later changes.
								defaultSharedPreferencesEditor.putString("RequestTime" + EVENTEDITIONINDEX, currentTimeMillis+"");
								// Also restarts the three-hour wait checked in onCreate.
								defaultSharedPreferencesEditor.putLong("RequesDataMessageTime"+EVENTEDITIONINDEX, System.currentTimeMillis());
								defaultSharedPreferencesEditor.commit();
								stopService(new Intent(getApplication(), UpdateService.class));	
							}
						} catch (Exception e) {
							// A failed download, parse or upsert ends the batch: "deleteMoreFile"
							// is sent and the three-hour wait applies, but RequestTime stays, so
							// the next update asks for the same data again. The service stops.
							deletefile();		
							defaultSharedPreferencesEditor.putLong("RequesDataMessageTime"+EVENTEDITIONINDEX, System.currentTimeMillis());
							defaultSharedPreferencesEditor.commit();
							e.printStackTrace();
							stopService(new Intent(getApplication(), UpdateService.class));	
						}
					}
				}
			});
			dwnloadRequest.start();
		}
	}
	
	/**
	 * Reports the batch's randomuuid to "deleteMoreFile"; the answer and any error are both
	 * ignored.
	 */
	private void deletefile(){
		String mDatas = RequestJson.deleteFileJson(randomuuid);
		HttpAPI.createAndStartPostStringRequest(this,"deleteMoreFile", null,null, mDatas, DeleteFileBean.class,
				new DeleteFileListener(), new VerrorListener());
	}
	/**
	 * Any failed updateMoreFile request, including a polling one, stops the service.
	 */
	private class UpdataerrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			stopService(new Intent(getApplication(), UpdateService.class));	
		}
	}
	
	private class DeleteFileListener implements Response.Listener<DeleteFileBean> {

		@Override
		public void onResponse(DeleteFileBean arg0) {
			
		}
	}
	
	/**
	 * Used for updateFile_1 and deleteMoreFile, so their failures change nothing.
	 */
	private class VerrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			
		}
	}
	
	/**
	 * For each flag that equals YES, ignoring case, downloads that file id to the external storage
	 * root as "map" or "exhibition", but only while storage is mounted.
	 */
	private class UpFileListener implements Response.Listener<UpFileBean> {

		@Override
		public void onResponse(UpFileBean response) {
			UpFileBean.FileBean data = response.getDATA();
			// A null flag counts as not updated; the service is not stopped from here.
			String isfoolplanupded = data.getISFOOLPLANUPDED();
			String isexhibitionupded = data.getISEXHIBITIONUPDED();
			if(isfoolplanupded!=null&&isfoolplanupded.equalsIgnoreCase("YES")){
				String floorplanfileid = data.getFLOORPLANFILEID();					
				String sdCardarState = Environment.getExternalStorageState();
				if (android.os.Environment.MEDIA_MOUNTED.equals(sdCardarState)) {
					DownLoaderTask task = new DownLoaderTask(floorplanfileid, Environment.getExternalStorageDirectory().toString(),UpdateService.this,"map");
					task.execute();
				}
			}
			if(isexhibitionupded!=null&&isexhibitionupded.equalsIgnoreCase("YES")){
				String exhibitionfileid = data.getEXHIBITIONFILEID();
				String sdCardarState = Environment.getExternalStorageState();
				if (android.os.Environment.MEDIA_MOUNTED.equals(sdCardarState)) {
					DownLoaderTask task = new DownLoaderTask(exhibitionfileid, Environment.getExternalStorageDirectory().toString(),UpdateService.this,"exhibition");
					task.execute();
				}
			}
		}
	}
	
}
