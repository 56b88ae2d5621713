/*
 * Shows a map page in a WebView and lets the page's JavaScript call back into the activity through
 * the object registered as ReedJS. When the page selects a stand, the stand reference is stored in
 * venueId and a message goes to BackgroundHandler. BackgroundHandler looks up the companies for
 * that stand and edition and passes the list to UIHandler, which shows a dialog listing them, or a
 * toast when there are none. The page-switch calls rebuild url from the start, target and floor
 * extras and ask UIHandler to load it. venueId, url and dialog1 are therefore shared by the
 * handlers and the JavaScript callbacks.
 */
package com.obvetor.axon.module.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bricolsoftconsulting.webview.WebViewClientEx;
import com.bricolsoftconsulting.webview.WebViewEx;
import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.ExhibitInformationActivity;
import com.obvetor.axon.module.me.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MapWebActivity extends BaseActivity implements
		View.OnKeyListener {
	
	private WebViewEx web;//加载html
	private String url;//加载html路径
	private Handler mHandler=new Handler();
	@SuppressWarnings("unused")
	private boolean isLoadUrl=false;
	/**
	 * Sends the company lookup to the looper returned by getWorkLooper rather than to the main
	 * looper that UIHandler uses.
	 */
	private BackgroundHandler mBackgroundHandler;
	/**
	 * Created with no looper argument in InitWeb, which runs on the main thread, so its messages
	 * are handled there; every page reload and every dialog goes through it.
	 */
	private UIHandler mUIHanler;
	/**
	 * The last stand reference sent by the page; BackgroundHandler's query reads it and
	 * initDialogUI shows it as the dialog header.
	 */
	private String venueId;
	/**
	 * Route endpoints and floors from the launching intent; selectIndex and selectFloorPlan copy
	 * them into the query strings they build.
	 */
	private String start, target, start_floor,target_floor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_web);
		InitTitle();
		InitWeb();
	}
	
	/**初始化头部**/
	private void InitTitle() {
		Init(this);
		setTitleText(getResources().getString(R.string.map_text));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@SuppressLint("JavascriptInterface")
	private void InitWeb() {
		web = (WebViewEx) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new ICheWebViewClient(this));
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setBuiltInZoomControls(true);  
		web.getSettings().setSupportZoom(true);
		// The handlers and the ReedJS object are set up before loadUrl, because the page's script
		// can call them as soon as it runs.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler =new UIHandler();
		// Page scripts reach the methods of WebAppInterface marked @JavascriptInterface through
		// the global name ReedJS.
		web.addJavascriptInterface(new WebAppInterface(this), "ReedJS");
		url = getIntent().getStringExtra("url");
		start=getIntent().getStringExtra("start");
		target=getIntent().getStringExtra("target");
		start_floor=getIntent().getStringExtra("start_floor");
		target_floor=getIntent().getStringExtra("target_floor");
		web.loadUrl(url);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed, so the default handling still runs.
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler{
		public static final int COLLECT_SESSION_UI=1;
		public static final int WEB_SESSION=19;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION_UI:
				List<CompanyProfileBean> findCompanyByVenueId = (List<CompanyProfileBean>) msg.obj;
				// A null or empty result shows the no-detail toast instead of an empty dialog.
				if(findCompanyByVenueId != null&&findCompanyByVenueId.size()>0){
					// Each result builds a new dialog and replaces dialog1, which the close button
					// and item clicks then dismiss.
					dialog1 = new MyDialog(MapWebActivity.this, R.style.MyDialogStyleBottom);
					Window window = dialog1.getWindow();
					View inflate = LayoutInflater.from(MapWebActivity.this).inflate(R.layout.map_dialog, null, false);
					initDialogUI(inflate, venueId, findCompanyByVenueId);
					window.setContentView(inflate);
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					WindowManager.LayoutParams p = window.getAttributes();
					// The dialog spans the full screen width, and its height follows the inflated
					// list.
					p.height = WindowManager.LayoutParams.WRAP_CONTENT;
					p.width =WindowManager.LayoutParams.MATCH_PARENT;
					window.setAttributes(p);
					// A touch outside does not close it; the x button and item clicks do.
					dialog1.setCanceledOnTouchOutside(false);
					dialog1.show();
				}else{
					Toast.makeText(MapWebActivity.this, getResources().getString(R.string.no_detail), Toast.LENGTH_LONG).show();
				}
				
				break;
			case WEB_SESSION:
				// loadUrl runs here on the main thread because WebView calls @JavascriptInterface
				// methods on a different thread, and those methods change url.
				web.loadUrl(url);
				break;
			default:
				break;
			}
		}
	}
	private MyDialog dialog1;

	/**
	 * Resolves name against base and tells whether the canonical result stays under base. For
	 * example, with base /sdcard/p/html, a.html gives /sdcard/p/html/a.html and true, while
	 * ../b.html gives /sdcard/p/b.html and false. The trailing separator keeps a sibling folder
	 * such as html2 from matching, and an IOException counts as outside.
	 */
	private boolean isInsideFolder(File base, String name) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, name).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The header shows the stand reference and the list shows one row per company; the listeners
	 * capture company, so a clicked position maps straight to its bean.
	 */
	private void initDialogUI(View inflate, String venueId, final List<CompanyProfileBean> company) {
		ImageView x=(ImageView) inflate.findViewById(R.id.x_btn);
		TextView mapMark=(TextView) inflate.findViewById(R.id.map_mark);
		ListView list=(ListView) inflate.findViewById(R.id.list);
		StandRefAdapte adapte=new StandRefAdapte(company,this);
		list.setAdapter(adapte);
		mapMark.setText(venueId);
		x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(MapWebActivity.this, ExhibitInformationActivity.class);
				// The row position indexes the same list the adapter shows, so it picks the
				// clicked company; the dialog closes once the exhibitor page has been started.
				intent.putExtra("companyID", company.get(position).getCompanyProfileId());
				intent.putExtra("isfinsh", true);
				startActivity(intent);
				dialog1.dismiss();
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		public static final int COLLECT_SESSION = 18;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_SESSION:
				CompanyProfileDao profileDao = new CompanyProfileDao();
				List<CompanyProfileBean> findCompanyByVenueId = profileDao.findCompanyByStandRef(MapWebActivity.this,venueId, ResHelper.SharedEVENTEDITIONIN());
				Message message = new Message();
				message.obj =findCompanyByVenueId;
				message.what = UIHandler.COLLECT_SESSION_UI;
				mUIHanler.sendMessage(message);
				break;

			default:
				break;
			}
		}

		public BackgroundHandler(Looper looper) {
			super(looper);
		}
	}

	private class ICheWebViewClient extends WebViewClientEx
    {
        public ICheWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        	super.onReceivedSslError(view,handler, error);
        }
        
		@Override
		public boolean shouldOverrideUrlLoadingEx(WebView view, String url) {
			if(view instanceof WebViewEx) {((WebViewEx) view).getNonCacheUrl(url);}
			return false;
		}
    }
	/**
	 * 给要使用的方法添加注解 @JavascriptInterface,让JavaScript可以调用
	 *  供网页调用的加载页面的方法
	 *
	 */
	public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page script with a stand reference; a null or empty reference only shows the
         * no-detail toast.
         */
        @JavascriptInterface
        public void selectStandRef(String standRef) {
        	if(standRef != null&&!standRef.equals("")){
        		// Set before the message is sent because the handler reads this field, not the
        		// message.
        		venueId = standRef;
    			mBackgroundHandler.sendEmptyMessage(BackgroundHandler.COLLECT_SESSION);
        	}else{
        		Toast.makeText(MapWebActivity.this, getResources().getString(R.string.no_detail), Toast.LENGTH_LONG).show();
        	}
        }
        @JavascriptInterface
        public void selectIndex() {
        	if(start_floor != null&&target_floor != null){
        		url = "file:///sdcard//" + getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/index.html?start="+start+"&target="+target+"&start_floor="+start_floor+"&target_floor="+target_floor;
        	}else if(start_floor != null&&target_floor == null){
        		url = "file:///sdcard//" + getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/index.html?start="+start+"&start_floor="+start_floor;
        	}else if(target_floor != null&&start_floor == null){
        		url = "file:///sdcard//" + getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/index.html?target="+target+"&target_floor="+target_floor;
        	}else{
        		url = "file:///sdcard//" + getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/index.html";
        	}
        	mUIHanler.sendEmptyMessage(UIHandler.WEB_SESSION);
        }
        @JavascriptInterface
        public void selectFloorPlan(String roomNum ) {
        	File folder = new File("/sdcard//" + getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/");
        	if (!isInsideFolder(folder, Uri.decode(roomNum) + ".html")) {
        		return;
        	}
        	url = "file:///sdcard//" + getPackageName() + ResHelper.SharedEVENTEDITIONIN() + "html/"+roomNum+".html?start="+start+"&target="+target;
        	mUIHanler.sendEmptyMessage(UIHandler.WEB_SESSION);
        }
        
    }
	/**
	 * Shows one row per company, with the name passed through LanguageHelper.ShowLanguageText; the
	 * dialog's click handler reads the list directly instead of using getItem or getItemId.
	 */
	public class StandRefAdapte extends BaseAdapter{
		private List<CompanyProfileBean> bean;
		private LayoutInflater inflater;
		public StandRefAdapte(List<CompanyProfileBean> company,Context mContext){
			this.inflater = LayoutInflater.from(mContext);
			this.bean = company;
		}
		@Override
		public int getCount() {
			// bean must not be null; the dialog is only built for a non-empty list.
			return bean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view = inflater.inflate(R.layout.map_reed_list_item, null, false);
			TextView company=(TextView) view.findViewById(R.id.company_btn);
			company.setText(LanguageHelper.ShowLanguageText(MapWebActivity.this, bean.get(position).getName()));
			return view;
		}
		
	}
}
