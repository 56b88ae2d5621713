/*
 * Shows the news home: an auto-scrolling ad carousel as a list header above a paged news list.
 * onCreate shows a toast and loads nothing when offline; otherwise InitData builds the header and
 * list and sends one message to a work-looper handler. That handler loads ads into Urls and
 * signals UIHandler on the main thread. UIHandler adds the header if there are ads, creates the
 * adapter, requests the first page and builds the carousel. NewsListener appends pages and
 * onLoadMore asks for more until MAXPAGE. A repeating 4-second alarm broadcast advances the
 * carousel, and onDestroy cancels the alarm and unregisters its receiver.
 */
package com.obvetor.axon.module.news;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.WebActivity;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.bean.NewHomeBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.http.volleyHelper.RequestError;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.util.helper.android.net.ConnectivityManagerHelper;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.common.widget.mflistview.MFListView;
import com.obvetor.axon.common.widget.viewpager.CircleViewPager;
import com.obvetor.axon.common.widget.viewpager.ViewPagerScroller;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.meeting.MeetingActivityInfo;
import com.obvetor.axon.module.product.ProductInformationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MFListView.OnRefreshListener{
	private int PAGESIZE = 10;
	/**
	 * PAGE is the next page to request: it starts at 1 and grows only on a SUCCESS response.
	 * MAXPAGE stays 0 until the first response sets it.
	 */
	private int PAGE = 1;
	private int MAXPAGE;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	private CircleViewPager circleViewPager;
	private ArrayList<AdvertisementBean> Urls;  //图片链接
	private ArrayList<ImageView> images;
	private int displayHeight; // 得到显示屏的高度
	private MyAlarmBroadCast alarmBroadCast;
	private PendingIntent pendingIntent;
	private AlarmManager am;
	private boolean PagerTouchFlag = false;// 触摸时停止轮播 false为非触摸状态
	private TextView newstitle;
	private NewsHomeAdapter adapter;
	private MFListView listview;
	private ArrayList<NewHomeBean.DATAbean.ListData> list;
	private View headline;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		InitUI();
		// Offline, InitData never runs, so there are no handlers, adapter, header or request.
		if(ConnectivityManagerHelper.isConnected(NewsHomeActivity.this)){
			InitData();
		}else{
			Toast.makeText(this, getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
		}
	}
	private void InitData() {
		headline = getLayoutInflater().inflate(R.layout.news_header_headline, null);
		circleViewPager = (CircleViewPager) headline.findViewById(R.id.mViewpager);
		newstitle = (TextView) headline.findViewById(R.id.title);
		list = new ArrayList<NewHomeBean.DATAbean.ListData>();
		listview = (MFListView) findViewById(R.id.list);
		MyOnItemClickListener listener = new MyOnItemClickListener();
		listview.setOnItemClickListener(listener);
		Urls = new ArrayList<AdvertisementBean>();
		mBackgroundHandler = new BackgroundHandler(this.getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessage(BackgroundHandler.COLLECT_SESSION);
	}
	private void InitNewsData(String EVENTEDITIONNUM,int PAGESIZE, int PAGE) {
		showProgressDialog(getResources().getString(R.string.loading));
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Both branches assign the value already held, so any language code reaches the request
		// unchanged.
		if(language.equals("zh")){
			language = "zh";
		}else if(language.equals("en")){
			language = "en";
		}
		String requestCode="news_news_1";
		String jstr=RequestJson.NewsHomeJson(EVENTEDITIONNUM, PAGESIZE, PAGE,language);
		// The response is parsed into NewHomeBean and delivered to NewsListener; failures go to
		// NewserrorListener.
		HttpAPI.createAndStartPostStringRequest(this,requestCode, null, null, jstr, NewHomeBean.class, new NewsListener(), new NewserrorListener());
	}
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(NewsHomeActivity.this, NewParticularsActivity.class);
			NewHomeBean.DATAbean.ListData listData;
			// When the ad header is shown it takes position 0, so rows shift by one. Example:
			// tapping position 3 opens list item 2.
			if (currentHeaderCount == 1) {
				listData = list.get(position - 1);
			}else {
				listData = list.get(position);
			}
			intent.putExtra("NEWS", listData);
			startActivity(intent);
		}
		
	}
	/**
	 * Set to 1 only in UIHandler, when there is at least one ad and the header is added.
	 */
	private int currentHeaderCount = 0;
	
	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.news));
		setLeftVisiable(true);
		setLeftnOnClickListener(this);
		}
	
	private void SetPic() {
        displayHeight = WindowManagerHelper.getPixelsHeight(this); 
        
        images = new ArrayList<ImageView>();
        // Builds one NetworkImageView per ad. The title is overwritten on each pass, so it ends on
        // the last ad's text until SetViewPagerIndexSelect runs.
        for (int i = 0; i < Urls.size(); i++) {
			final int index = i;
			NetworkImageView imageView = new NetworkImageView(this);
			 // The placeholder drawable is looked up by the name "logo" in the package passed here
			 // and shows until the network image loads.
			 imageView.setDefaultImageResId((ResHelper.getResourceId(this, "logo", "drawable", "com.obvetor.reedhuabai")));
        	 imageView.setImageUrl(Urls.get(i).getImageUrl(), ImageCacheManager.getInstance().getImageLoader());
        	 newstitle.setText(LanguageHelper.ShowLanguageText(this, Urls.get(i).getText()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// TYPE chooses the target screen. "link" opens getLink() when it has one; its
					// objectId may be empty.
					String TYPE = Urls.get(index).getType();
					String objectId = Urls.get(index).getObjectId();
					if(TYPE.equals("prd")){
						if(objectId != null){
							Intent intent = new Intent(NewsHomeActivity.this,ProductInformationActivity.class);
							intent.putExtra("ProductId", objectId);
							startActivity(intent);
						}
					}else if(TYPE.equals("exh")){
						if(objectId != null){
							Intent intent = new Intent(NewsHomeActivity.this,ExhibitInformationActivity.class);
							intent.putExtra("companyID",objectId);
							startActivity(intent);
						}
					}else if(TYPE.equals("ses")){
						if(objectId != null){
							Intent intent = new Intent(NewsHomeActivity.this,MeetingActivityInfo.class);
							intent.putExtra("SessionId", objectId);
							startActivity(intent);
						}
						
					}else if(TYPE.equals("link")){
						String URL = Urls.get(index).getLink();
						if(URL != null && !URL.equals("")){
							Intent intent = new Intent(NewsHomeActivity.this,WebActivity.class);
							intent.putExtra("URL",URL);
							startActivity(intent);
						}
						
					}
				}
			});
			images.add(imageView);

		}
        circleViewPager.SetData(images);

        for (int i = 0; i < images.size(); i++) {
			// Each dot is a square of displayHeight / 90 pixels. Example: a 1920-pixel-high
			// display gives 21-pixel dots, with 10-pixel margins on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayHeight / 90, displayHeight / 90);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;

			View view = new View(this);
			view.setLayoutParams(layoutParams);
			((LinearLayout) headline.findViewById(R.id.ViewPagerIndex)).addView(view);

			// Every dot starts with the dot1 background; dot2 marks the selected one.
			view.setBackgroundResource(R.drawable.dot1);

		}
		// With one ad or none there is no page listener, scroller, alarm, receiver or touch
		// listener; am, pendingIntent and alarmBroadCast stay null.
		if (Urls.size() > 1) {// 多于一张实现VP轮播
			circleViewPager.setOnPageChangeListener(this);
			ViewPagerScroller scroller = new ViewPagerScroller(this);
			scroller.setScrollDuration(1500);
			scroller.initViewPagerScroll(circleViewPager);
			SetViewPagerIndexSelect(circleViewPager.getCurrentItem(), images.size());
			// Start far from zero; SetViewPagerIndexSelect reduces the position modulo the image
			// count. Example: 3 images give item 300, and 300 % 3 = 0 selects the first dot.
			circleViewPager.setCurrentItem(images.size() * 100);
			
			alarmBroadCast = new MyAlarmBroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConstantValue.PicScrollBroadCastAction);
			registerReceiver(alarmBroadCast, intentFilter);
			
			Intent intent = new Intent(ConstantValue.PicScrollBroadCastAction);
			pendingIntent = PendingIntent.getBroadcast(NewsHomeActivity.this.getApplicationContext(), 0, intent, 0);
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The RTC alarm first fires now and then about every 4000 ms, without waking the
			// device; each firing sends PicScrollBroadCastAction to MyAlarmBroadCast.
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 4 * 1000, pendingIntent);

			circleViewPager.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View arg0, MotionEvent arg1) {
					PagerTouchFlag = true;
					// Returning false lets the pager still handle the touch; the flag only tells
					// the next alarm tick to skip.
					return false;
				}
			});
			
		}
	}
	public class MyAlarmBroadCast extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConstantValue.PicScrollBroadCastAction))
			{
				// A touch since the last tick costs one advance: the flag is cleared instead of
				// scrolling, so auto-scroll resumes on the following tick.
				if (!PagerTouchFlag) {
					circleViewPager.setCurrentItem(circleViewPager.getCurrentItem() + 1, true);
				}else {
					PagerTouchFlag = false;
				}
				
			}
		}
	}

	protected void SetViewPagerIndexSelect(int posotion, int size) {
		for (int i = 0; i < ((LinearLayout) headline.findViewById(R.id.ViewPagerIndex)).getChildCount(); i++) {
			// The dot whose index equals position % size gets dot2, and the title shows that ad's
			// text; all other dots get dot1.
			if (i == posotion % size) {
				((LinearLayout) headline.findViewById(R.id.ViewPagerIndex)).getChildAt(i).setBackgroundResource(R.drawable.dot2);
				newstitle.setText(LanguageHelper.ShowLanguageText(this, Urls.get(i).getText()));
			} else {
				((LinearLayout) headline.findViewById(R.id.ViewPagerIndex)).getChildAt(i).setBackgroundResource(R.drawable.dot1);
			}

		}
	}

	public void onPageScrollStateChanged(int arg0) {
	
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	public void onPageSelected(int position) {
		// Keeps the dots and title in step with the pager, whether the change comes from a swipe
		// or from the alarm.
		SetViewPagerIndexSelect(position, images.size());
	}
	public void onClick(View v) {
		// Set as the left title-button listener in InitUI, so that button closes the screen.
		finish();
	}
	private class NewsListener implements Response.Listener<NewHomeBean> {
		public void onResponse(NewHomeBean response) {
			dismissDialog();
			String code = response.getRESULT();
			// The load-more footer is stopped on both success and failure so it can be triggered
			// again.
			listview.stopLoadMore();
			if (code.equals("SUCCESS")) {
				listview.setPullLoadEnable(true);
				list.addAll(response.getDATA().getLIST());
				// PAGE advances only here, so a failed or non-SUCCESS reply leaves it alone and
				// the next load-more asks for the same page.
				PAGE++;
				MAXPAGE = response.getDATA().getMAXPAGE();
				adapter.notifyDataSetChanged();
			}else {
				// On a non-SUCCESS result nothing is appended and the server's DESC text is shown
				// instead.
				showToast(response.getDESC());
			}
		}
	}
	private class NewserrorListener implements Response.ErrorListener {
		public void onErrorResponse(VolleyError error) {
			dismissDialog();
			RequestError.Error(error);
			listview.stopLoadMore();
		}
	}
	
	public void onRefresh() {
		
	}
	public void onLoadMore() {
		// Requests continue while PAGE ≤ MAXPAGE. Example: with MAXPAGE 3, loading pages 1 to 3
		// leaves PAGE at 4, so the next pull turns load-more off.
		if (MAXPAGE >= PAGE) {
			
			InitNewsData(ResHelper.SharedEVENTEDITIONIN(), PAGESIZE, PAGE);
		}else {
			listview.setPullLoadEnable(false);
		}
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int COLLECT_SESSION = 18;

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION:
				AdvertisementDao dao = new AdvertisementDao();
				// Runs on the work looper; the ad query uses the fixed argument "3" and the
				// current event edition.
				List<AdvertisementBean> querryAdvertisement = dao.querryAdvertisement(NewsHomeActivity.this, "3", ResHelper.SharedEVENTEDITIONIN());
				// Urls is filled on the worker thread and read on the main thread only after the
				// message below is handled.
				Urls.addAll(querryAdvertisement);
				mUIHanler.sendEmptyMessage(UIHandler.COLLECT_SESSION_UI);
				
				break;

			default:
				break;
			}
		}
	}
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COLLECT_SESSION_UI = 1;
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION_UI:
				if (Urls.size() > 0) {
					currentHeaderCount = 1;
					// The header is added before the adapter is set a few lines below.
					listview.addHeaderView(headline);
				}
				adapter = new NewsHomeAdapter(NewsHomeActivity.this, list);
				// The adapter exists before this request starts, so NewsListener can call
				// notifyDataSetChanged on it when page 1 arrives.
				InitNewsData(ResHelper.SharedEVENTEDITIONIN(), PAGESIZE, PAGE);
				listview.setAdapter(adapter);
				listview.setOnRefreshListener(NewsHomeActivity.this);
				listview.setPullRefreshEnable(false);
				// Pull-to-refresh stays off; load-more stays off until the first SUCCESS response
				// turns it on.
				listview.setPullLoadEnable(false);
				// With no ads, SetPic adds no images or dots and starts no alarm. Nor does it run
				// once the screen is leaving: onDestroy would not release what it registers.
				if (!isFinishing()) {
					SetPic();
				}
				break;

			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止轮播定时器
		if (am != null && pendingIntent != null) {
			am.cancel(pendingIntent);
		}
		if (alarmBroadCast != null) {
			unregisterReceiver(alarmBroadCast);
		}
	}
}
