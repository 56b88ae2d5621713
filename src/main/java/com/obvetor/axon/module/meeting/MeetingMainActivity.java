/*
 * Builds the event screen: a three-tab bar (date, category, speaker) that swaps fragments in one
 * frame, above an advertisement carousel. onCreate reads a theme colour, wires the tabs and opens
 * the category tab. It then asks BackgroundHandler, on the base class's work looper, to load ads
 * into Urls. UIHandler, built on the main thread, then shows the ad area and calls SetPic. With
 * more than one ad, SetPic registers MyAlarmBroadCast and starts a repeating alarm whose
 * broadcasts advance the pager, and onDestroy undoes both. Urls, images and PagerTouchFlag are the
 * state these parts share.
 */
package com.obvetor.axon.module.meeting;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.WebActivity;
import com.obvetor.axon.common.bean.AdvertisementBean;
import com.obvetor.axon.common.db.dao.AdvertisementDao;
import com.obvetor.axon.common.http.volleyImage.ImageCacheManager;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.common.widget.viewpager.CircleViewPager;
import com.obvetor.axon.common.widget.viewpager.ViewPagerScroller;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.product.ProductInformationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the page-change callbacks, only onPageSelected does work: it keeps the dots and caption in
 * step with the pager.
 */
public class MeetingMainActivity extends AbsBaseActivity implements
		ViewPager.OnPageChangeListener {

	private FragmentManager fragmentManager;
	private CircleViewPager circleViewPager;
	private MeetingFragmentDate meetingDateFragment;
	private MeetingFragmentCategory meetingCategoryFragment;
	private MeetingFragmentSpeaker meetingSpeakerFragment;
	private RelativeLayout advertisement, meeting_main_date,
			meeting_main_category, meeting_main_speaker;
	private int displayHeight;
	private MyAlarmBroadCast alarmBroadCast;
	/**
	 * am and pendingIntent stay null unless SetPic found more than one ad, which is why onDestroy
	 * checks both before cancelling.
	 */
	AlarmManager am;
	private PendingIntent pendingIntent;
	private TextView meeting_main_speaker_text, meeting_main_date_text,
			meeting_main_category_text, name;
	/**
	 * Any touch on the pager sets this. The next alarm tick clears it instead of advancing, so a
	 * swipe is not followed at once by an automatic page turn.
	 */
	private boolean PagerTouchFlag = false;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	/**
	 * Filled on the background handler and read on the main thread by SetPic, the dot updater and
	 * the ad click handlers; the positions in Urls, images and the dot row line up one to one.
	 */
	private ArrayList<AdvertisementBean> Urls;
	private ArrayList<ImageView> images;
	private TypedArray typedArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_main);
		// Read before InitUI because the setTabSelection(1) call at the end of InitUI colours the
		// selected tab with entry 1 of this array.
		typedArray = obtainStyledAttributes(new int[] { R.attr.color_2,
				R.attr.color_2, });
		InitUI();
		InitData();
	}

	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.event));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		circleViewPager = (CircleViewPager) findViewById(R.id.mViewpager);
		meeting_main_date = (RelativeLayout) findViewById(R.id.meeting_main_date);
		name = (TextView) findViewById(R.id.name);
		meeting_main_category = (RelativeLayout) findViewById(R.id.meeting_main_category);
		meeting_main_speaker = (RelativeLayout) findViewById(R.id.meeting_main_speaker);
		meeting_main_speaker_text = (TextView) findViewById(R.id.meeting_main_speaker_text);
		meeting_main_date_text = (TextView) findViewById(R.id.meeting_main_date_text);
		meeting_main_category_text = (TextView) findViewById(R.id.meeting_main_category_text);
		advertisement = (RelativeLayout) findViewById(R.id.advertisement);
		ImageView view = (ImageView) findViewById(R.id.messting_xian);
		view.setImageResource(ResHelper.resid(this, "xian_n"));
		meeting_main_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setTabSelection(0);
			}
		});
		meeting_main_category.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setTabSelection(1);
			}
		});
		meeting_main_speaker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setTabSelection(2);
			}
		});

		// fragmentManager must be assigned before the first setTabSelection, since showFragment
		// begins its transaction on it.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(1);
	}

	private void InitData() {
		Urls = new ArrayList<AdvertisementBean>();
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		// Only this message starts the ad load; the carousel stays hidden until UIHandler hears
		// back.
		mBackgroundHandler
				.sendEmptyMessage(BackgroundHandler.COLLECT_SESSION);
	}

	private void SetPic() {
		displayHeight = WindowManagerHelper.getPixelsHeight(this);
		images = new ArrayList<ImageView>();
		for (int i = 0; i < Urls.size(); i++) {
			NetworkImageView imageView = new NetworkImageView(this);
			imageView.setDefaultImageResId(ResHelper.resid(MeetingMainActivity.this,
					"logo"));
			imageView.setImageUrl(Urls.get(i).getImageUrl(),
					ImageCacheManager.getInstance().getImageLoader());

			// Each pass overwrites the caption, so after the loop it holds the last ad's text.
			// With one ad that stays; with more, SetViewPagerIndexSelect below replaces it with
			// the text for the current page.
			name.setText(LanguageHelper.ShowLanguageText(this, Urls.get(i)
					.getText()));

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// A final copy of i per pass lets each click listener look up its own ad rather than
			// the loop's last value.
			final int index = i;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String type = Urls.get(index).getType();
					String objectId = Urls.get(index).getObjectId();

					// Types other than these four do nothing on click.
					if (type.equals("prd")) {
						Intent intent = new Intent(MeetingMainActivity.this,
								ProductInformationActivity.class);
						intent.putExtra("ProductId", objectId);
						startActivity(intent);

					} else if (type.equals("exh")) {
						Intent intent = new Intent(MeetingMainActivity.this,
								ExhibitInformationActivity.class);
						intent.putExtra("companyID", objectId);
						startActivity(intent);

					} else if (type.equals("ses")) {
						Intent intent = new Intent(MeetingMainActivity.this,
								MeetingActivityInfo.class);

						intent.putExtra("SessionId", objectId);
						startActivity(intent);

					} else if (type.equals("link")) {
						// A link ad opens its link; its object id may be empty.
						String link = Urls.get(index).getLink();
						if (link != null && !link.equals("")) {
							Intent intent = new Intent(MeetingMainActivity.this,
									WebActivity.class);
							intent.putExtra("URL", link);
							startActivity(intent);
						}
					}

				}
			});
			images.add(imageView);
		}
		// 设置显示数据
		circleViewPager.SetData(images);
		for (int i = 0; i < images.size(); i++) {
			// Each dot is a square one ninetieth of the screen height, e.g. 1920 px high gives 21
			// px dots, with 10 px on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					displayHeight / 90, displayHeight / 90);
			params.gravity = Gravity.CENTER;
			params.leftMargin = 10;
			params.rightMargin = 10;
			View view = new View(this);
			view.setLayoutParams(params);
			((LinearLayout) findViewById(R.id.ViewPagerIndex)).addView(view);
			view.setBackgroundResource(R.drawable.dot1);
		}

		// With a single ad there is no page listener, scroller, receiver or alarm, so that ad is
		// shown without paging.
		if (Urls.size() > 1) {
			circleViewPager.setOnPageChangeListener(this);
			ViewPagerScroller scroller = new ViewPagerScroller(this);
			// Page changes animate over 1500 ms.
			scroller.setScrollDuration(1500);
			scroller.initViewPagerScroll(circleViewPager);
			SetViewPagerIndexSelect(circleViewPager.getCurrentItem(),
					images.size());
			// Starts on a multiple of the ad count so the dot and caption logic maps it to the
			// first ad, e.g. 3 ads give item 300 and 300 % 3 = 0.
			circleViewPager.setCurrentItem(images.size() * 100);
			// 注册广播接收者
			alarmBroadCast = new MyAlarmBroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConstantValue.PicScrollBroadCastAction);
			registerReceiver(alarmBroadCast, intentFilter);
			// 发送广播事件
			Intent intent = new Intent(ConstantValue.PicScrollBroadCastAction);
			pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
					0, intent, 0);
			// 获取时间管理器
			am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC does not wake a sleeping device. The first broadcast is due at once and then
			// every 4000 ms, each one handled by MyAlarmBroadCast.
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 4000,
					pendingIntent);

			// 获取touch事件
			circleViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					PagerTouchFlag = true;
					// Returning false leaves the event to the pager, so swiping still works; the
					// listener only records that a touch happened.
					return false;
				}
			});
		}
	}

	/**
	 * Marks the dot at position modulo Size and shows that ad's caption, e.g. position 7 with 3
	 * ads selects dot 1. Urls.get(i) relies on the dot row having one child per ad.
	 */
	protected void SetViewPagerIndexSelect(int position, int Size) {
		for (int i = 0; i < ((LinearLayout) findViewById(R.id.ViewPagerIndex))
				.getChildCount(); i++) {
			if (i == position % Size) {
				name.setText(LanguageHelper.ShowLanguageText(this, Urls.get(i)
						.getText()));
				((LinearLayout) findViewById(R.id.ViewPagerIndex)).getChildAt(i)
						.setBackgroundResource(R.drawable.dot2);

			} else {
				((LinearLayout) findViewById(R.id.ViewPagerIndex)).getChildAt(i)
						.setBackgroundResource(R.drawable.dot1);
			}
		}
	}

	public class MyAlarmBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConstantValue.PicScrollBroadCastAction)) {
				// Each tick either moves one page forward, animated, or, right after a touch, only
				// resets the flag.
				if (!PagerTouchFlag) {
					circleViewPager.setCurrentItem(
							circleViewPager.getCurrentItem() + 1, true);
				} else {
					PagerTouchFlag = false;
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		/**
		 * Checked against msg.what in this handler only; the same value in BackgroundHandler does
		 * not collide.
		 */
		public static final int COLLECT_SESSION_UI = 1;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION_UI:
				// With no ads the advertisement area is not made visible and SetPic never runs. Nor
				// does it once the screen is leaving: onDestroy would not release what it registers.
				if (Urls.size() > 0 && !isFinishing()) {
					advertisement.setVisibility(View.VISIBLE);
					SetPic();
				}

				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int COLLECT_SESSION = 1;

		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION:
				AdvertisementDao advertisementDao = new AdvertisementDao();
				List<AdvertisementBean> querryAdvertisement = advertisementDao
						.querryAdvertisement(MeetingMainActivity.this, "2",
								ResHelper.SharedEVENTEDITIONIN());
				// Urls is filled before the UI message is sent, so UIHandler sees the loaded list
				// when it checks its size.
				Urls.addAll(querryAdvertisement);
				mUIHanler.sendEmptyMessage(UIHandler.COLLECT_SESSION_UI);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// images is set in SetPic, and this listener is only attached there after images exists.
		SetViewPagerIndexSelect(arg0, images.size());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Switches the visible fragment, then gives the chosen tab the theme colour (opaque black if
	 * the attribute is missing) and its highlight line, and gives the other two black text and the
	 * plain line.
	 */
	private void setTabSelection(int index) {
		ImageView date_lins = (ImageView) findViewById(R.id.date_lins);
		ImageView category_lins = (ImageView) findViewById(R.id.category_lins);
		ImageView speaker_lins = (ImageView) findViewById(R.id.speaker_lins);
		switch (index) {
		case 0:
			showFragment(0);
			meeting_main_date_text.setTextColor(typedArray.getColor(1,
					0xFF000000));
			meeting_main_speaker_text.setTextColor(getResources().getColor(
					R.color.black));
			meeting_main_category_text.setTextColor(getResources().getColor(
					R.color.black));

			date_lins.setImageResource(ResHelper.resid(this, "xian_p"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			speaker_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			break;

		case 1:
			showFragment(1);
			meeting_main_category_text.setTextColor(typedArray.getColor(1,
					0xFF000000));
			meeting_main_speaker_text.setTextColor(getResources().getColor(
					R.color.black));
			meeting_main_date_text.setTextColor(getResources().getColor(
					R.color.black));
			date_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_p"));
			speaker_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			break;

		case 2:
			showFragment(2);
			meeting_main_speaker_text.setTextColor(typedArray.getColor(1,
					0xFF000000));
			meeting_main_date_text.setTextColor(getResources().getColor(
					R.color.black));
			meeting_main_category_text.setTextColor(getResources().getColor(
					R.color.black));
			date_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			category_lins.setImageResource(ResHelper.resid(this, "xian_n"));
			// The speaker tab uses its own highlight image rather than the one the other two tabs
			// use.
			speaker_lins.setImageResource(ResHelper.resid(this, "xian_speaker"));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered only when there was more than one ad; unregistering one that
		// was never registered would throw.
		if (alarmBroadCast != null) {
			unregisterReceiver(alarmBroadCast);
		}
		// Stop the repeating scroll alarm once the screen is gone
		if (am != null && pendingIntent != null) {
			am.cancel(pendingIntent);
		}
	}

	/**
	 * Hides every fragment created so far, in the caller's transaction, so that only the one shown
	 * next stays visible.
	 */
	private void hideAllFragement(FragmentTransaction transaction) {
		if (meetingDateFragment != null) {
			transaction.hide(meetingDateFragment);
		}
		if (meetingCategoryFragment != null) {
			transaction.hide(meetingCategoryFragment);
		}
		if (meetingSpeakerFragment != null) {
			transaction.hide(meetingSpeakerFragment);
		}
	}

	private void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragement(transaction);
		// Each fragment is added to the frame on its first selection and only shown afterwards, so
		// each tab keeps one instance. An index outside 0 to 2 commits nothing.
		switch (index) {
		case 0:
			if (meetingDateFragment != null) {
				transaction.show(meetingDateFragment).commit();
			} else {
				meetingDateFragment = new MeetingFragmentDate();
				transaction.add(R.id.meeting_main_frame, meetingDateFragment)
						.commit();
			}
			break;

		case 1:
			if (meetingCategoryFragment != null) {
				transaction.show(meetingCategoryFragment).commit();
			} else {
				meetingCategoryFragment = new MeetingFragmentCategory();
				transaction.add(R.id.meeting_main_frame,
						meetingCategoryFragment).commit();
			}
			break;
		case 2:
			if (meetingSpeakerFragment != null) {
				transaction.show(meetingSpeakerFragment).commit();
			} else {
				meetingSpeakerFragment = new MeetingFragmentSpeaker();
				transaction.add(R.id.meeting_main_frame,
						meetingSpeakerFragment).commit();
			}
			break;
		}
	}

}
