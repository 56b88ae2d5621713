/*
 * Shows a home screen of nine tiles, each opening a different module screen, with a panel that
 * switches the app between simplified Chinese and US English. The panel's choice is saved under
 * the "language" preference, and the home screen is then restarted. On creation it also reads
 * stored behavior records on a worker-thread handler. If at least one record exists and the last
 * successful upload is over an hour old or was never recorded, it hands them to a main-thread
 * handler that posts them as JSON. A successful upload records the time and deletes the rows that
 * were sent. Static helpers pick a layout by the current event edition, falling back to the plain
 * layout name.
 */
package com.obvetor.reedhuabai;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.BehaviorMessageBean;
import com.obvetor.axon.common.bean.BehaviorResult;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.AppActivity;
import com.obvetor.axon.framework.AxonMainActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.contact_us.ContactUs;
import com.obvetor.axon.module.exhibit.ExhibitActivity;
import com.obvetor.axon.module.guide.GuideActivity;
import com.obvetor.axon.module.hot.HotRecommendActivity;
import com.obvetor.axon.module.meeting.MeetingMainActivity;
import com.obvetor.axon.module.news.NewsHomeActivity;
import com.obvetor.axon.module.preregistration.PreRegistrationActivity;
import com.obvetor.axon.module.splash.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppActivity {
	
	/**
	 * The nine tiles get their backgrounds and click targets in onCreate; each click builds a new
	 * Intent into the shared intent field.
	 */
	private RelativeLayout tab1;
	private RelativeLayout tab2;
	private RelativeLayout tab3;
	private RelativeLayout tab4;
	private RelativeLayout tab5;
	private RelativeLayout tab6;
	private RelativeLayout tab7;
	private RelativeLayout tab8;
	private RelativeLayout tab9;
	private Intent intent;
	private Resources resources;
	private Configuration config;
	private DisplayMetrics dm;
	/**
	 * The sharedPreferences, resources, config and dm fields are filled only by the language
	 * listener, each time a language is tapped.
	 */
	private SharedPreferences sharedPreferences;
	private LinearLayout llTranslate;
	/**
	 * Width of the language panel, measured once in initUI and used as the slide distance by both
	 * panel animations.
	 */
	private int llWidth;
	private MyDialog dialog1;
	private TextView tvMessage;
	private TextView tvLeft;
	private TextView tvRight;
	private LinearLayout back;
	
	private ImageButton imgbtnBack;
	private ImageView hoemLog;  
	 
	private ImageView imgLeft;
	private LinearLayout llRight;
	private TextView tvChinese;
	private TextView tvEnglish;
	private long start;
	private long stop;
	
	private UIHandler mUIHanler;
	private BackgroundHandler mBackgroundHandler;
	
	/**
	 * Written by BackgroundHandler on the worker looper, then read on the main thread by UIHandler
	 * and MessagesListener, so those two see the list from the latest query.
	 */
	private List<BehaviorMessageBean> querry ;
	/**
	 * The layout is resolved by residLayout before any view lookup. initUI runs before the tiles
	 * are wired, and the upload check is started last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(residLayout("home_activity"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		initUI();
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false); //目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该语句
		UmengUpdateAgent.update(this);
		
		tab1 = (RelativeLayout) findViewById(R.id.tab1); 
		tab2 = (RelativeLayout) findViewById(R.id.tab2);
		tab3 = (RelativeLayout) findViewById(R.id.tab3);
		tab4 = (RelativeLayout) findViewById(R.id.tab4);
		tab5 = (RelativeLayout) findViewById(R.id.tab5);  
		tab6 = (RelativeLayout) findViewById(R.id.tab6);  
		tab7 = (RelativeLayout) findViewById(R.id.tab7);  
		tab8 = (RelativeLayout) findViewById(R.id.tab8);
		tab9 = (RelativeLayout)	findViewById(R.id.tab9);
		back = (LinearLayout) findViewById(R.id.back);
		back.setBackgroundResource(ResHelper.resid(this, "back"));
		tab1.setBackgroundResource(ResHelper.resid(this, "b_03"));
		tab2.setBackgroundResource(ResHelper.resid(this, "b_05"));
		tab3.setBackgroundResource(ResHelper.resid(this, "b_07"));
		tab4.setBackgroundResource(ResHelper.resid(this, "b_13"));
		tab5.setBackgroundResource(ResHelper.resid(this, "b_15"));
		tab6.setBackgroundResource(ResHelper.resid(this, "b_17"));
		tab7.setBackgroundResource(ResHelper.resid(this, "b_22"));
		tab8.setBackgroundResource(ResHelper.resid(this, "b_24"));
		tab9.setBackgroundResource(ResHelper.resid(this, "b_25"));
		
		
		ImageView log = (ImageView) findViewById(R.id.log);
		log.setImageResource(ResHelper.resid(this, "icon_03"));
		ImageView log1 = (ImageView) findViewById(R.id.log1);
		log1.setImageResource(ResHelper.resid(this, "icon_05"));
		ImageView log2 = (ImageView) findViewById(R.id.log2);
		log2.setImageResource(ResHelper.resid(this, "icon_07"));
		ImageView log3 = (ImageView) findViewById(R.id.log3);
		log3.setImageResource(ResHelper.resid(this, "icon_12"));
		ImageView log4 = (ImageView) findViewById(R.id.log4);
		log4.setImageResource(ResHelper.resid(this, "icon_13"));
		ImageView log5 = (ImageView) findViewById(R.id.log5);
		log5.setImageResource(ResHelper.resid(this, "icon_14"));
		ImageView log6 = (ImageView) findViewById(R.id.log6);
		log6.setImageResource(ResHelper.resid(this, "icon_18"));
		ImageView log7 = (ImageView) findViewById(R.id.log7);
		log7.setImageResource(ResHelper.resid(this, "icon_19"));
		ImageView log8 = (ImageView) findViewById(R.id.log8);
		log8.setImageResource(ResHelper.resid(this, "icon_20"));
		// Tabs 3 and 2 both open AxonMainActivity and differ only in the "index" extra, MapTag here
		// and ProductTag for tab2.
		tab3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this, AxonMainActivity.class);
				intent.putExtra("index", ConstantValue.MapTag);
				startActivity(intent);
			}
		});
		tab4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this, NewsHomeActivity.class);
				startActivity(intent);
			}
		});
		tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this,AxonMainActivity.class);
				intent.putExtra("index", ConstantValue.ProductTag);
				startActivity(intent);
			}
		});
		tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this, ExhibitActivity.class);
				startActivity(intent);
			}
			
		});
		tab5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this, GuideActivity.class);
				startActivity(intent);
			}
		});
		
		tab6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intent = new Intent(HomeActivity.this, MeetingMainActivity.class);
				startActivity(intent);
			}
		});
		
		tab7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this, HotRecommendActivity.class);
				startActivity(intent);
				
			}
		});
		tab8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(HomeActivity.this,PreRegistrationActivity.class);
				startActivity(intent);
			}
		});
		tab9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(HomeActivity.this, ContactUs.class);
				startActivity(intent);
			}
		});
		Initbehaviormessage();
	}
	
	/**
	 * 清楚行为数据并上传数据服务器
	 */
	private void Initbehaviormessage() {
		//异步加载
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		// mUIHanler is assigned before the message below is sent, so the background handler never
		// reads it unset. Built with no looper argument on the main thread, it delivers to the
		// main thread.
		mUIHanler = new UIHandler();
		//1.查询数据库数据库
		mBackgroundHandler.sendEmptyMessage(BackgroundHandler.BEHAVIORMESSAGE);
	}
	
	private void InitData(List<BehaviorMessageBean> bean) {
		String jsonPost = RequestJson.behaviormessage(bean);
		// The behavior JSON goes as the POST body and the reply is parsed as BehaviorResult.
		// MessagesListener handles success and Error handles failure.
		HttpAPI.createAndStartPostStringRequest(HomeActivity.this, "behaviormessage1_1", null, null, jsonPost, BehaviorResult.class, new MessagesListener(), new Error());
	}
	

	/**
	 * 处理上传数据数据返回结果
	 */
	private class MessagesListener implements Response.Listener<BehaviorResult>{
		@Override
		public void onResponse(BehaviorResult response) {
			//上传成功 ,标记时间并清楚数据库
			Editor preferencesEditor = AxonApplication.getDefaultSharedPreferencesEditor();
			// Storing the current time starts a new one-hour wait before BackgroundHandler will
			// trigger another upload.
			preferencesEditor.putLong("BehaviorMessage", System.currentTimeMillis());
			preferencesEditor.commit();
			SQLiteHelper sqLiteHelper = SQLiteHelper.getInstanceUpsert(HomeActivity.this);
			// Only the rows that were sent are deleted; rows stored since wait for the next upload.
			for (BehaviorMessageBean sent : querry) {
				sqLiteHelper.delete(BehaviorMessageBean.class, "TIMESTAMP=?", sent.getTIMESTAMP());
			}
		}
		
	}
	/**
	 * 上传失败时不做处理
	 */
	private class Error implements Response.ErrorListener{
		/**
		 * Leaving the timestamp and rows untouched means the next launch of this screen finds them
		 * still due and tries again.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			
		
		}
		
	}
	
	/**
	 * Runs on the looper passed in, not the main thread, so the database query stays off the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak") 
	class BackgroundHandler extends Handler{

		
		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		public static final int BEHAVIORMESSAGE = 1;
		private BehaviorMessageDao messageDao;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BEHAVIORMESSAGE: 
				//1.查询行为数据
					messageDao = new BehaviorMessageDao();
					// A null or empty result ends here, so no upload and no main-thread message
					// happen.
					querry = messageDao.querry(HomeActivity.this);
					if(querry != null && querry.size()>0){
						//2.判断是否满一个小时
						SharedPreferences sharedPreferences = AxonApplication.getDefaultSharedPreferences();
						long currentTimeMillis = System.currentTimeMillis();
						// With no stored time, the default equals currentTimeMillis, so the
						// difference is 0 and the branch below treats it as a first run.
						long messageTime = sharedPreferences.getLong("BehaviorMessage",currentTimeMillis);
						// Strictly more than 3,600,000 ms. For example, a stored time of 1,000 and
						// now 3,601,001 gives exactly 3,600,000, so nothing is sent; one
						// millisecond later it uploads.
						if((currentTimeMillis - messageTime) > (60 * 60 * 1000)){
							mUIHanler.sendEmptyMessage(UIHandler.BEHAVIORMESSAGE_UI);
						}else if((currentTimeMillis - messageTime) == 0){//第一次安装打开的场合 也执行上传
							mUIHanler.sendEmptyMessage(UIHandler.BEHAVIORMESSAGE_UI);
						}
					}
				break;

			default: 
				break;
			}
		
		}
	}
	
	/**
	 * Lets the worker thread hand the upload back to the main thread, where InitData starts the
	 * network request.
	 */
	@SuppressLint("HandlerLeak") 
	class UIHandler extends Handler{
		public static final int BEHAVIORMESSAGE_UI = 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BEHAVIORMESSAGE_UI:
				// Sends the list kept in querry, not one carried in the message, so it is whatever
				// BackgroundHandler stored last.
				InitData(querry);
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Wires the back button, the language toggle and the two language choices, and picks the
	 * header image from the current locale.
	 */
	private void initUI() {
		imgbtnBack = (ImageButton) findViewById(R.id.imgbtnback);
		imgbtnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeActivity.this.finish();
			}
		});
		
		hoemLog = (ImageView) findViewById(R.id.home_log);
		
		imgLeft = (ImageView) findViewById(R.id.imgleft);
		imgLeft.setOnClickListener(new OnLanguageClickListener());
		llRight = (LinearLayout) findViewById(R.id.llright);
		// The panel starts hidden, and showSelectLanguage later makes it visible.
		llRight.setVisibility(View.GONE);
		llTranslate = (LinearLayout) findViewById(R.id.lltranslate);
		tvChinese = (TextView) findViewById(R.id.tvchinese);
		tvChinese.setOnClickListener(new OnLanguageClickListener());
		tvEnglish = (TextView) findViewById(R.id.tvenglish);
		tvEnglish.setOnClickListener(new OnLanguageClickListener());
		// Measuring with UNSPECIFIED specs gives the panel's natural width even though it is GONE
		// and has never been laid out.
		int w = View.MeasureSpec.makeMeasureSpec(0,  
		        View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
		        View.MeasureSpec.UNSPECIFIED);  
		llRight.measure(w, h);
		llWidth = llRight.getMeasuredWidth();
		
		final Configuration config = this.getResources().getConfiguration();
		Locale local = config.locale;
		String strLang =  local.getLanguage();
		// Only the language code is checked, so any zh or en locale picks an image; other
		// languages leave the header image unchanged.
		if(strLang.equals("zh")){
			hoemLog.setImageResource(ResHelper.resid(this, "hebing_cn"));
		}else if(strLang.equals("en")){
			hoemLog.setImageResource(ResHelper.resid(this, "hebing_en"));
		}
		
		
	}
	
	
	/**
	 * Slides llTranslate from llWidth pixels right back to its place with a slight overshoot, and
	 * shows the panel at the same time.
	 */
	public void showSelectLanguage(){
        Animation anim = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, llWidth, 
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator(0.6f));
        llTranslate.startAnimation(anim);
        llRight.setVisibility(View.VISIBLE);
    }
    /**
     * The reverse slide, from its place to llWidth pixels right; the panel is hidden only when the
     * animation ends.
     */
    public void hideSelectLanguage(){
        Animation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.ABSOLUTE, llWidth, 
                TranslateAnimation.RELATIVE_TO_SELF, 0, 
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(300);
        anim.setInterpolator(new OvershootInterpolator(0.6f));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding at the end keeps the panel visible while it slides out. Clearing the
                // animation stops llTranslate from staying drawn at the offset.
                llRight.setVisibility(View.GONE);
                llTranslate.clearAnimation();
            }
        });
        llTranslate.startAnimation(anim);
    }
	
	/**
	 * One instance is made per view, and the view id picks the action. Its own intent field hides
	 * the activity's intent field.
	 */
	class OnLanguageClickListener implements View.OnClickListener{
		private Intent intent;
		private ComponentName cn;
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.imgleft:
				// The toggle uses visibility as its state: GONE means the panel is closed.
				if(llRight.getVisibility() == View.GONE)
					showSelectLanguage();
				else
					hideSelectLanguage();
				break;
			case R.id.tvchinese:
				sharedPreferences = getSharedPreferences("language", MODE_PRIVATE);
				// The text "null" is the default, meaning no language has been chosen in this app
				// yet.
				String name_c = sharedPreferences.getString("language", "null");
				
				
				resources = getResources();
				config = resources.getConfiguration();
				dm = resources.getDisplayMetrics();
				// No change is needed when the user already chose Chinese, or never chose and the
				// device locale is already simplified Chinese; the panel just closes.
				if((name_c.equals("null") && config.locale.equals(Locale.SIMPLIFIED_CHINESE)) || name_c.equals("china")){
					hideSelectLanguage();
				}else{
					Editor editor = sharedPreferences.edit();
					editor.putString("language", "china");
					editor.commit();
					config.locale = Locale.SIMPLIFIED_CHINESE;
					// Saving the choice first means it is already stored when the restarted screen
					// appears. Changing the shared Configuration affects resources loaded from now
					// on.
					resources.updateConfiguration(config, dm);
					// 重新启动首页以应用新语言
					intent = new Intent(Intent.ACTION_MAIN);  
		            // CLEAR_TOP with NEW_TASK relaunches HomeActivity from the top of its task, so
		            // its views are rebuilt with the new locale.
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		            intent.setClass(HomeActivity.this, HomeActivity. class);
		            startActivity(intent); 

				}
				break;
			case R.id.tvenglish:
				sharedPreferences = getSharedPreferences("language", MODE_PRIVATE);
				String name = sharedPreferences.getString("language", "null");
				resources = getResources();
				config = resources.getConfiguration();
				dm = resources.getDisplayMetrics();
				// Same test as for Chinese, using the stored "english" value and Locale.US.
				if((name.equals("null") && config.locale.equals(Locale.US)) || name.equals("english")){
					hideSelectLanguage();
				}else{
					Editor editor = sharedPreferences.edit();  
					editor.putString("language", "english");
					editor.commit();
					config.locale = Locale.US;
					resources.updateConfiguration(config, dm);
					// 重新启动首页以应用新语言
					intent = new Intent(Intent.ACTION_MAIN);  
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		            intent.setClass(HomeActivity.this, HomeActivity. class);
		            startActivity(intent); 
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fills a dialog view with the message and hides the left button. The right button dismisses
	 * the dialog kept in dialog1.
	 */
	private void initDialogUI(View view,String strMeaasge,String strLeft,String strRight){
		tvMessage = (TextView) view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		tvLeft.setVisibility(View.GONE);
		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);
		tvRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				
			}
		});
	}
	
	/**
	 * Returns 0 when neither name exists in R.layout. For example, with edition id "abc-12" and
	 * "home_activity", it tries axon12home_activity first and then home_activity.
	 */
	public static int residLayout(String drawResourceName) {
		String resName = axonResName();
		Field field;
		int resId = 0;
		try {
			field = R.layout.class.getField(resName + drawResourceName);
			// The field is static, so the object passed to getInt is ignored; any exception from
			// the first lookup just leaves resId at 0.
			resId = field.getInt(field.getName());
		} catch (Exception e) {
		}
		// 没有届次专属布局时使用默认布局
		if (resId == 0) {
			try {
				field = R.layout.class.getField(drawResourceName);
				resId = field.getInt(field.getName());
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		return resId;
	}
	
	public static String axonResName() {
		SharedPreferences defaultSharedPreferences = AxonApplication
				.getDefaultSharedPreferences();
		// The stored edition index defaults to 0, the first entry of Versions.EVENTEDITIONID.
		int position = defaultSharedPreferences.getInt(
				"EVENTEDITIONINDEX", 0);
		String axonName = axonResName(position);
		return axonName;
	}

	public static String axonResName(int position) {
		String eventeditionid = getEventeditionid(position);
		// The id must contain a "-": the prefix is "axon" plus the text after the first hyphen, up
		// to any second one, so "abc-12-x" gives "axon12".
		String[] split = eventeditionid.split("-");
		return "axon" + split[1];
	}
	
	public static String getEventeditionid(int position) {
		// position must lie within the array, or an ArrayIndexOutOfBoundsException is thrown.
		String eventeditionid = Versions.EVENTEDITIONID[position];
		return eventeditionid;
	}

}
