/*
 * Shows an "updating" notice while it downloads each data file named in the callIntent extra and
 * writes the contents into the local database. onCreate posts a runnable that reads the extra and
 * calls updateData, which starts one download per entry. Each finished download is parsed into an
 * AppBean and upserted table by table. The shared index field counts the files handled; when it
 * reaches the array length, deletefile asks the server to remove the files and the request time is
 * saved.
 */
package com.obvetor.axon.module.splash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.bean.AppBean;
import com.obvetor.axon.common.bean.DeleteFileBean;
import com.obvetor.axon.common.bean.RequestJson;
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
import com.obvetor.axon.common.http.volleyHelper.DwnloadRequest;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.http.volleyHelper.JacksonObjectMapper;
import com.obvetor.axon.common.http.volleyHelper.Listener;

/**
 * 显示更新提示，并下载传入的数据文件写入数据库
 */
public class UpdateTipActivity extends Activity {
	private TextView tvUpdate;
	private boolean load = true;
	/**
	 * Identifiers of the files to fetch; each download request receives the whole array plus its
	 * own position in it.
	 */
	private String[] callIntent;
	/**
	 * Count of downloads stored so far; it only changes inside the class-wide lock in the download
	 * callback, so completions are counted one at a time.
	 */
	private int index;
	private int datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_checkupdate_dialog);
		initUI();
		Handler handlerUpImage = new Handler();
		// The Handler is created on the main thread, so this runs on the main looper after
		// onCreate has returned.
		handlerUpImage.post(new Runnable() {
			@Override
			public void run() {
				finish();
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					callIntent = bundle.getStringArray("callIntent");
				}
				// Without the extra, no download starts and the activity simply closes.
				if (callIntent != null) {
					updateData();
				}
			}
		});

	}

	private void initUI() {
		tvUpdate = (TextView) findViewById(R.id.tvtoast);
		tvUpdate.setText(R.string.updatedatanow);

	}

	/**
	 * 访问服务器更新数据
	 */
	private void updateData() {
		// All requests are started in this loop before any result is handled; the callback depends
		// only on how many have finished, not on which position finishes first.
		for (int i = 0; i < callIntent.length; i++) {

			DwnloadRequest request = new DwnloadRequest(callIntent, i,
					new Listener() {

						@Override
						public void accomplish(String text, String[] callIntent,
								int id) {
							// Locking on the class keeps the parsing, the database writes and the
							// count from different callbacks from interleaving.
							synchronized (UpdateTipActivity.class) {
							try {
								// The whole response text is parsed once, and every table below is
								// filled from its own section of that bean.
								AppBean appBean = JacksonObjectMapper
										.getInstance().readValue(text,
												AppBean.class);
								
								// Tables are upserted in turn; if one throws, the later tables for
								// this file are skipped and the count is not advanced.
								CategoryDao categoryDao = new CategoryDao();
								categoryDao.upsert(UpdateTipActivity.this,appBean.getApp_Category());
								
								CompanyProfileDao companyProfileDao = new CompanyProfileDao();
								companyProfileDao.upsert(UpdateTipActivity.this,appBean.getApp_CompanyProfile());
								
								EventDao eventDao = new EventDao();
								eventDao.upsert(UpdateTipActivity.this,appBean.getApp_Event());
								
								EventEditionDao eventEditionDao =new EventEditionDao();
								eventEditionDao.upsert(UpdateTipActivity.this,appBean.getApp_EventEdition());
								
								FloorPlanDao floorPlanDao = new FloorPlanDao();
								floorPlanDao.upsert(UpdateTipActivity.this,appBean.getApp_FloorPlan());
								
								PersonDao personDao = new PersonDao();
								personDao.upsert(UpdateTipActivity.this,appBean.getApp_Person());
								
								ProductDao productDao =new ProductDao();
								productDao.upsert(UpdateTipActivity.this,appBean.getApp_Product());
								
								SessionDao sessionDao =new SessionDao();
								sessionDao.upsert(UpdateTipActivity.this,appBean.getApp_Session());
								
								SessionTypeDao sessionTypeDao =new SessionTypeDao();
								sessionTypeDao.upsert(UpdateTipActivity.this,appBean.getApp_SessionType());
								
								StandDao standDao = new StandDao();
								standDao.upsert(UpdateTipActivity.this,appBean.getApp_Stand());
								
								VenueDao venueDao = new VenueDao();
								venueDao.upsert(UpdateTipActivity.this,appBean.getApp_Venue());
								
								AdvertisementDao advertisementDao =new AdvertisementDao();
								advertisementDao.upsert(UpdateTipActivity.this,appBean.getApp_Advertisement());
								
								
								// Reached only after all twelve upserts have succeeded.
								index++;
								// 所有文件都处理完后删除服务器文件并记录请求时间
								if (index == callIntent.length) {
									deletefile();
									
									long time = System.currentTimeMillis();
									SharedPreferences.Editor editor = AxonApplication.getDefaultSharedPreferencesEditor();
									SharedPreferences preferences = AxonApplication.getDefaultSharedPreferences();
									// This local index is the stored event edition position, not
									// the download count. With three files and EVENTEDITIONINDEX
									// at 0, the callback that moves the field to 3 stores the
									// current milliseconds under RequestTime0.
									int index = preferences.getInt("EVENTEDITIONINDEX", 0);
									editor.putString("RequestTime"+index, time+ "");
									// commit writes synchronously, so the time is stored before
									// finish is called.
									editor.commit();
									finish();
								}
							} catch (Exception e) {
								// A download, parse or database failure still deletes the server
								// files and closes the activity, but records no time, so the next
								// update asks for the same data again.
								deletefile();
								e.printStackTrace();
								finish();
								}
								return;

							}
						}

					});
			request.start();
		}

	}

	/**
	 * Wraps the versions extra with RequestJson and posts it to deleteMoreFile; both listeners are
	 * empty, so the result of the delete has no effect here.
	 */
	private void deletefile() {
		Bundle bundle = getIntent().getExtras();
		String versions=bundle.getString("versions");
		String requestJson = RequestJson.deleteFileJson(versions);
		HttpAPI.createAndStartPostStringRequest(
				UpdateTipActivity.this, "deleteMoreFile",
				null, null, requestJson, DeleteFileBean.class,
				new DeleteFileListener(), new DeleteErrorListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first press of Back and shows the updating message instead, so the user
		// cannot leave during the update; key repeats and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Toast.makeText(this, R.string.updatedatanow,
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class DeleteFileListener implements Response.Listener<DeleteFileBean> {

		@Override
		public void onResponse(DeleteFileBean response) {
		}

	}

	private class DeleteErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
		}

	}
}
