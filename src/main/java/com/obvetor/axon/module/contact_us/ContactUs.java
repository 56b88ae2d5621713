/*
 * Shows the contact details of the event edition chosen by the saved edition index and the device
 * language. It also checks and posts a feedback message, and offers shortcuts to call, browse,
 * email, WeChat and social pages. onCreate runs InitUI once, which fills the labels from Versions
 * arrays, wires every listener and then has focusInit build the social icon rows. Sending goes
 * from InitData to an HttpAPI POST and then to CommetListener, which on SUCCESS stores the message
 * as an inbox record and closes the screen. The dialog fields dialog1, tvLeft, tvRight and
 * tvMessage belong to whichever dialog was built last, and later click handlers read language and
 * EVENTEDITIONINDEX as InitUI set them.
 */
package com.obvetor.axon.module.contact_us;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.CommitCommetBean;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.db.dao.InboxDao;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.util.helper.android.app.DisplayUtil;
import com.obvetor.axon.common.util.helper.android.app.SystemHelper;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.guide.GuideWebActivity;
import com.obvetor.axon.module.me.MyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系我们
 */
public class ContactUs extends BaseActivity {
	
	private EditText contact_email_edit;
	private EditText contact_opinion_edit;
	private EditText contact_phone_edit;
	private Button contact_send;
	private TextView contact_name;
	private Button contact_team_btn;
	
	private Intent intent;
	private Bundle bundle;
	private LinearLayout linear_first;
	private LinearLayout linear_second;
	private ImageView contact_weixin;
	private ImageView contact_weibo;
	private ImageView contact_LinkedIn;
	private ImageView contact_Instagram;
	private ImageView contact_Twitter;
	private ImageView contact_Facebook;
	/**
	 * Page opened in place of the WeChat app when the package com.tencent.mm is not installed.
	 */
	private String url = "http://weixin.qq.com/";
	
	private Locale locale;
	private String language;
	/**
	 * Index into the Versions arrays, read from the shared preference key "EVENTEDITIONINDEX";
	 * with no saved value it is 0, the first entry of each array.
	 */
	private int EVENTEDITIONINDEX;
	/**
	 * The single dialog reference used by both dialog builders; the button listeners dismiss
	 * through this field, so they act on the dialog created most recently.
	 */
	private MyDialog dialog1;
	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvMessage;
	private TextView phone;
	private TextView web;
	private TextView email;
	/**
	 * The legacy android.text clipboard manager, filled by copyWeixin.
	 */
	private ClipboardManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitUI, because every findViewById there looks in it.
		setContentView(R.layout.contact_us);
		InitUI();
	}
	/**
	 * 初始化界面
	 */
	private void InitUI()
	{
		Init(this);
		setTitleText(this.getResources().getString(R.string.contact_us));
		this.setLeftVisiable(true);
		
		// getLanguage gives the bare language code, so any Chinese locale yields "zh" whatever its
		// region.
		locale = this.getResources().getConfiguration().locale;
		language = locale.getLanguage();
		SharedPreferences sp=AxonApplication.getDefaultSharedPreferences();
		EVENTEDITIONINDEX=sp.getInt("EVENTEDITIONINDEX", 0);
		
		TextView name= (TextView) findViewById(R.id.contact_name);
		TextView address= (TextView) findViewById(R.id.address);
		TextView postcode= (TextView) findViewById(R.id.postcode);
		phone= (TextView) findViewById(R.id.phone);
		web= (TextView) findViewById(R.id.web);
		email= (TextView) findViewById(R.id.email);
		contact_team_btn = (Button) findViewById(R.id.contact_team_btn);
		
		// "zh" shows the Chinese details; any other language the English ones, as for the team
		// page, the WeChat dialog and the inbox record's name.
		if (language.equals("zh")) {
			name.setText(Versions.name_cn[EVENTEDITIONINDEX]);
			address.setText(Versions.address_cn[EVENTEDITIONINDEX]);
			postcode.setText(Versions.postcode[EVENTEDITIONINDEX]);
			phone.setText(Versions.tel[EVENTEDITIONINDEX]);
			web.setText(Versions.web_CN[EVENTEDITIONINDEX]);
			email.setText(Versions.email[EVENTEDITIONINDEX]);
			contact_team_btn.setText(Versions.tteam_cn[EVENTEDITIONINDEX]);
		}else{
			name.setText(Versions.name_en[EVENTEDITIONINDEX]);
			address.setText(Versions.address_en[EVENTEDITIONINDEX]);
			postcode.setText(Versions.postcode[EVENTEDITIONINDEX]);
			phone.setText(Versions.tel[EVENTEDITIONINDEX]);
			web.setText(Versions.web_EN[EVENTEDITIONINDEX]);
			email.setText(Versions.email[EVENTEDITIONINDEX]);
			contact_team_btn.setText(Versions.tteam_en[EVENTEDITIONINDEX]);
		}
		
		setLeftnOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		contact_send = (Button)findViewById(R.id.contact_send);
		int resour = ResHelper.resid(this, "button_s");
		contact_send.setBackgroundResource(resour);
		// Checks run in order and the first match wins: the message must be non-blank, then a
		// valid phone or a valid email allows sending, and otherwise a toast names what is wrong.
		contact_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(getInfo(contact_opinion_edit).trim().equals("")){
					showToast(R.string.leave_comments);
				}
				else if (OpinionHelper.isMobileNO(getInfo(contact_phone_edit)) && !getInfo(contact_opinion_edit).trim().equals("") ||!getInfo(contact_opinion_edit).trim().equals("") && OpinionHelper.isEmail(getInfo(contact_email_edit))){
					// The edition id comes from ResHelper rather than from EVENTEDITIONINDEX; the
					// object type is fixed to "EXHIBITION" and the object id is empty.
					InitData(ResHelper.SharedEVENTEDITIONIN(), getInfo(contact_phone_edit), getInfo(contact_email_edit), getInfo(contact_opinion_edit), "EXHIBITION", "");
				}
				else if ((getInfo(contact_email_edit).trim().equals("")) && (getInfo(contact_phone_edit).trim().equals("")) ) {
					showToast(R.string.leave_contact_information);}
				else if (getInfo(contact_phone_edit).trim().equals("") && !OpinionHelper.isEmail(getInfo(contact_email_edit))) {
					showToast(R.string.address_correctly);
				}
				else if (!OpinionHelper.isMobileNO(getInfo(contact_phone_edit))) {
					showToast(R.string.mobile_phone_number);
				}
				else if (!OpinionHelper.isEmail(getInfo(contact_email_edit))) {
					showToast(R.string.address_correctly);
				}
			}

			
		});


		// The send listener reads these fields only when clicked, which is after InitUI has
		// assigned them; the TextWatcher added below does need contact_opinion_edit to be set
		// first.
		contact_email_edit = (EditText)findViewById(R.id.contact_email_edit);
		contact_opinion_edit = (EditText)findViewById(R.id.contact_opinion_edit);
		contact_phone_edit = (EditText)findViewById(R.id.contact_phone_edit);
		contact_name = (TextView)findViewById(R.id.contact_name);
		
		int resource = ResHelper.resid(this, "button_s");
		contact_send.setBackgroundResource(resource);
		contact_team_btn.setBackgroundResource(resource);

		contact_team_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(ContactUs.this, GuideWebActivity.class);
				String EVENTEDITIONID = ResHelper.SharedEVENTEDITIONIN();
				intent.putExtra("Tilte",getResources().getString(R.string.contact_information));
				if(language.equals("zh")){
					intent.putExtra("URL", "file:///sdcard//"+getPackageName()+EVENTEDITIONID+"exhibition/contactCN.html");
				}
				else{
				intent.putExtra("URL", "file:///sdcard//"+getPackageName()+EVENTEDITIONID+"exhibition/contactEN.html");
				}
				startActivity(intent);
			}
		});
		/* 对评论的TextWatcher */
		contact_opinion_edit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cursor range is taken before any deletion so the character just before the
				// cursor can be removed.
				editStart = contact_opinion_edit.getSelectionStart();
				editEnd = contact_opinion_edit.getSelectionEnd();
				// limitWords counts the whole text and returns true at 65 units or more; the
				// character before the cursor, together with any selected text, is then deleted.
				if (limitWords(getInfo(contact_opinion_edit))) {
					showToast("你输入的字数已经超过了限制！");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					// setText fires this watcher again, so a further deletion happens only while
					// the count is still 65 or more.
					contact_opinion_edit.setText(s);
					contact_opinion_edit.setSelection(tempSelection);
				}
			}

		});
		contact_email_edit.clearFocus();
		contact_opinion_edit.clearFocus();
		contact_phone_edit.clearFocus();
		
		
		linear_first = (LinearLayout)this.findViewById(R.id.linear_first);
		linear_second = (LinearLayout)this.findViewById(R.id.linear_second);
		// The social icons are built in code, not in the layout; focusInit adds to a row only
		// those whose key is present in the contact map, so the others are never shown even though
		// they get listeners.
		contact_weixin =new ImageView(this);
		contact_weibo =new ImageView(this);
		contact_Facebook =new ImageView(this);
		contact_Instagram =new ImageView(this);
		contact_Twitter =new ImageView(this);
		contact_LinkedIn =new ImageView(this);
		
		
		// Must run after the two rows are found and the icons are created, since it adds the icons
		// to those rows.
		focusInit();
		contact_weixin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				 copyWeixin();
				 showWeixinDialog();
			}
		});
		

		
		contact_weibo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
						// Weibo passes its localized name, while the other networks pass fixed
						// English names as the "Name" extra.
						turnToFocus(getResources().getString(R.string.weibo));
					}
			});
		
		contact_Twitter.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
						turnToFocus("Twitter");
					}
			});
		contact_Facebook.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
						turnToFocus("Facebook");
					}
			});
		contact_LinkedIn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
						turnToFocus("LinkedIn");
					}
			});
		contact_Instagram.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
						turnToFocus("Instagram");
					}
			});
		
		ScrollView scroll = (ScrollView)findViewById(R.id.scroll);
		// Starts the scroll view 40 pixels down from the top.
		scroll.scrollTo(0, 40);
		 // Making the name label focusable in touch mode gives the screen a non-input view able to
		 // hold focus after the three edit fields clear theirs.
		 contact_name.setFocusable(true);
         contact_name.setFocusableInTouchMode(true);
         
         phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dashes are stripped before dialing, so "010-1234-5678" becomes "01012345678" and
				// is passed on as "tel:01012345678".
				final String strNum = phone.getText().toString().replaceAll("-", "");
				dialog1 = new MyDialog(ContactUs.this, R.style.MyDialogStyleBottom);
				Window window = dialog1.getWindow();
				View view1 = LayoutInflater.from(ContactUs.this).inflate(R.layout.dialog_layout,null, false);
				// The five-argument initDialogUI is used, so the dialog's right button places the
				// call instead of opening WeChat.
				initDialogUI(view1, getResources().getString(R.string.if_call_to) + strNum,getResources().getString(R.string.cancel), getResources().getString(R.string.ok), "tel:" + strNum);
				window.setContentView(view1);
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				LayoutParams p = window.getAttributes();
				p.height = LayoutParams.WRAP_CONTENT;
				// The dialog width is 80% of the screen width, for example 864 pixels on a
				// 1080-pixel-wide display.
				p.width = (int) (metric.widthPixels * 0.8);
				window.setAttributes(p);
				// Unlike the WeChat dialog, this one stays open when the user touches outside it.
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
			}
		});
         
         web.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SystemHelper.SystemWebView(ContactUs.this, web.getText().toString());
			}
			
		});
         
         email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] reciver = { email.getText().toString() };
				Intent myIntent = new Intent(Intent.ACTION_SEND);
				// The "message/rfc822" type limits the chooser to apps that handle email; the
				// shown address becomes the only recipient in EXTRA_EMAIL.
				myIntent.setType("message/rfc822");
				myIntent.putExtra(Intent.EXTRA_EMAIL, reciver);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.email_)));
	
			}
		});
         
	}


	/**
	 * Places up to six social icons in two rows of four, in the fixed order WeiXin, WeiBo,
	 * Twitter, FaceBook, LinkedIn, Instagram, skipping any key whose map value is null. For
	 * example, a map with the first five keys fills row one with four icons and puts LinkedIn
	 * alone in row two.
	 */
	private void focusInit(){
		SharedPreferences sp=AxonApplication.getDefaultSharedPreferences();
		EVENTEDITIONINDEX=sp.getInt("EVENTEDITIONINDEX", 0);
		
		
		Map<String,Object> map = Versions.getContactMap(EVENTEDITIONINDEX);
		LinearLayout linearLayout =null;
		int Index = 0;
		new LinearLayout(this);
				linearLayout=linear_first;
				// The second row is hidden whenever the map has four or fewer entries; the count
				// covers every entry in the map, not just the six keys checked below.
				if(map.size() <= 4){
					linear_second.setVisibility(View.GONE);
				}
		if(map.get("WeiXin")!= null){
			// Once four icons have been placed, all later icons go to the second row.
			if(Index >= 4){
				linearLayout = linear_second;
			}
				setImgSource(contact_weixin, linearLayout, R.drawable.guanzu_03);
				Index++;
		}
		if(map.get("WeiBo")!= null){
			if(Index >= 4){
				linearLayout = linear_second;
			}
			setImgSource(contact_weibo, linearLayout, R.drawable.guanzu_05);
			Index++;
		}
		if(map.get("Twitter")!= null){
			if(Index >= 4){
				linearLayout = linear_second;
			}
			
			setImgSource(contact_Twitter, linearLayout, R.drawable.guanzu_07);
			Index++;
		}
		if(map.get("FaceBook")!= null){
			if(Index >= 4){
				linearLayout = linear_second;
			}
			setImgSource(contact_Facebook, linearLayout, R.drawable.guanzu_09);
			Index++;
		}
		if(map.get("LinkedIn")!= null){
			if(Index >= 4){
				linearLayout = linear_second;
			}
			setImgSource(contact_LinkedIn, linearLayout, R.drawable.guanzu_15);
			Index++;
		}
		if(map.get("Instagram")!= null){
			if(Index >= 4){
				linearLayout = linear_second;
			}
			setImgSource(contact_Instagram, linearLayout, R.drawable.guanzu_16);
			Index++;
		}
		
	}
	
	/**
	 * Shows the image with 7-pixel padding and appends it to the given row as a 68dp square.
	 */
	public void setImgSource(ImageView imageView,LinearLayout linear,int imgId){
		imageView.setImageResource(imgId);
		imageView.setPadding(7, 7, 7, 7);
		// The view must be added to the row before getLayoutParams is read, because an ImageView
		// created in code has no layout params until a parent assigns default ones.
		linear.addView(imageView);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = DisplayUtil.dip2px(this, 68);
		params.width = DisplayUtil.dip2px(this, 68);
		imageView.setLayoutParams(params);
	}
	/**
	 * 提交留言到服务器
	 */
	private void InitData(String EVENTEDITIONID, String PHONE, String EMAIL,
			String MESSAGE, String OBJECTTYPE, String OBJECTID) {
		// The JSON body is built from the six values and posted; a parsed CommitCommetBean goes to
		// CommetListener and a request failure goes to commetErrorListener.
		String commetJson = RequestJson.CommitComment(EVENTEDITIONID, PHONE, EMAIL, MESSAGE, OBJECTTYPE, OBJECTID);
		HttpAPI.createAndStartPostStringRequest(this, "commet", null, null, commetJson, CommitCommetBean.class, new CommetListener(), new commetErrorListener());
	}

	/**
	 * 显示微信公众号对话框
	 */
	private void showWeixinDialog(){
		
		// Uses the four-argument initDialogUI, whose right button opens WeChat or falls back to
		// the web page in url; the message is the account text for the current language and
		// edition.
		dialog1 = new MyDialog(ContactUs.this, R.style.MyDialogStyleBottom);
		Window window = dialog1.getWindow();
		View view1 = LayoutInflater.from(ContactUs.this).inflate(R.layout.dialog_layout,null, false);
		if(language.equals("zh")){
			initDialogUI(view1, Versions.accounts_cn[EVENTEDITIONINDEX],getResources().getString(R.string.cancel), getResources().getString(R.string.switch_to_wechat));
		}
		else{
			initDialogUI(view1, Versions.accounts_en[EVENTEDITIONINDEX],getResources().getString(R.string.cancel), getResources().getString(R.string.switch_to_wechat));
		}

		window.setContentView(view1);
		LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT;
		p.width =(int) (WindowManagerHelper.getDisplayWidth(this) * 0.8);    //宽度设置为屏幕的0.8
		window.setAttributes(p);     //设置生效
		// This dialog can be dismissed by touching outside it.
		dialog1.setCanceledOnTouchOutside(true);
		dialog1.show();
	}
	@SuppressLint("NewApi")
	private void copyWeixin(){
		// Puts the edition's Versions.thepublic entry on the clipboard; the click handler calls
		// this just before showing the WeChat dialog.
		manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setText(Versions.thepublic[EVENTEDITIONINDEX]);
	}

	/**
	 * Fills the shared dialog layout; the left button only dismisses, and the right button
	 * dismisses and then launches the WeChat launcher activity if checkApkExist finds its package,
	 * or otherwise opens url.
	 */
	private void initDialogUI(View view,String strMeaasge, String strLeft,String strRight) {
		tvMessage = (TextView) view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		tvLeft.setText(strLeft);
		tvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}

		});
		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);
		tvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				if (checkApkExist(ContactUs.this, "com.tencent.mm")) {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivityForResult(intent, 0);
				}else{
					SystemHelper.SystemWebView(ContactUs.this, url);
				}
			}

		});
		
		// Both requested attributes are color_2, so index 1 gives that theme color, with black as
		// the fallback, for both buttons and the divider.
		TypedArray a = obtainStyledAttributes(new int[] { R.attr.color_2,
				R.attr.color_2 });
		a.getColor(1, Color.BLACK);
		View viewlins = view.findViewById(R.id.view_lins);
		tvLeft.setTextColor(a.getColor(1, Color.BLACK));
		tvRight.setTextColor(a.getColor(1, Color.BLACK));
		viewlins.setBackgroundColor(a.getColor(1, Color.BLACK));
	}

	/**
	 * 检查应用是否已安装
	 */
	public  boolean  checkApkExist(Context context, String packageName)  
    {  
        // A null or empty package name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName))  
           return false;  
        try  
        {  
           // getApplicationInfo throws NameNotFoundException for an unknown package, which yields
           // false; GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept
           // their data.
           context.getPackageManager().getApplicationInfo(packageName,  
                   PackageManager.GET_UNINSTALLED_PACKAGES);  
           return true;  
        }   
        catch (PackageManager.NameNotFoundException e)   
        {  
           return false;  
        }  
    }  

	/**
	 * 添加到收件箱数据库
	 */
	private void addInBoxDao(){
		// Builds one inbox record from the current field text; it is called only after the server
		// reports SUCCESS and before finish, so the edit fields still hold the sent values.
		InboxDao cpd=new InboxDao();
		List<InboxBean> dpbList=new ArrayList<InboxBean>() ;
		InboxBean cpbean=new InboxBean();
		
		if (language.equals("zh")) {
			cpbean.setName(Versions.name_cn[EVENTEDITIONINDEX]);
		}else{
			cpbean.setName(Versions.name_en[EVENTEDITIONINDEX]);
		}
		// Both the updated time and the inbox time are set from the current time.
		cpbean.setUpdated(OpinionHelper.formatCurrenTime());
		cpbean.setPhone(getInfo(contact_phone_edit));
		cpbean.setObjectType("EXHIBITION");
		cpbean.setInboxTime(OpinionHelper.formatCurrenTime());
		cpbean.setEmail(getInfo(contact_email_edit));
		cpbean.setContent(getInfo(contact_opinion_edit));
		cpbean.setIsDelete(ConstantValue.NO_DELETE);
		dpbList.add(cpbean);
		// The record is upserted as a one-element list.
		cpd.upsert(this, dpbList);	
	}
	
	
	
	public void turnToFocus(String focusName){
		// Opens ContactUsFocus with the chosen network name in the "Name" extra.
		intent=new Intent(ContactUs.this,ContactUsFocus.class);
		bundle = new Bundle();
		bundle.putString("Name", focusName);
		intent.putExtras(bundle);
	    startActivity(intent);
	}
	
	private class CommetListener implements Listener<CommitCommetBean> {

		@Override
		public void onResponse(CommitCommetBean response) {
			// Only the exact RESULT "SUCCESS" counts as sent; any other value shows the server's
			// DESC text as the toast.
			if (response.getRESULT().equals("SUCCESS")) {
				showToast(R.string.sent_successfully);
				// The record is stored before finish so the edit fields are read while the
				// activity is still open.
				addInBoxDao();
				finish();
			} else {
				showToast(response.getDESC());
			}
		}

	}
	
	private class commetErrorListener implements ErrorListener{

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Volley reports a network or parse failure here, and the user sees only a generic
			// failure toast.
			showToast(R.string.send_failed);
			
		}
		
	}
	public String getInfo(EditText editText)
	{
		// Returns the raw, untrimmed text; callers trim it themselves when testing for blank
		// input.
		return editText.getText().toString();
	}
// 对输入字数判断
	public static boolean limitWords(String edittext){ // 判断字符个数
		// Each Chinese character, each letter or digit, and each listed punctuation mark counts as
		// one unit when matched by this pattern; whitespace is not in it.
		Pattern p = Pattern
				.compile("[\u4e00-\u9fa5]|([a-zA-Z0-9])|[,\\.\\:\\;\\!\\！\\`\\~\\：\\、\\，\\。\"\\”\\“\\-\\_\\——\\?\\'\\？\\‘\\’]");
		char[] str = edittext.toCharArray();
		int number = 0;
		for (int i = 0; i < str.length; i++) {
			Pattern en_p = Pattern.compile("[a-zA-Z]");
			Pattern zh_pn_p = Pattern
					.compile("[,\\.\\:\\;\\!\\！\\`\\~\\：\\、\\，\\。\"\\”\\“\\-\\_\\——\\?\\'\\？\\‘\\’\\s]|[\u4e00-\u9fa5]");
			Matcher m_en = en_p.matcher(str[i] + "");
			// A run of Latin letters counts as one unit only if a Chinese character, a listed
			// punctuation mark or whitespace appears at or after it; i then jumps to that
			// terminator.
			if (m_en.find()) {
				int index = i;
				for (int j = index; j < str.length; j++) {
					Matcher m_zh_pn = zh_pn_p.matcher(str[j] + "");
					if (m_zh_pn.find()) {
						// For example, "ab c" counts once at 'a' and jumps to the space, which p
						// does not count; the final 'c' finds no terminator, so the total is 1.
						i = i + (j - index);
						number++;
						break;
					}
				}
			}
			// The final character is never counted by this check, so "你好" counts only '你' and
			// yields 1.
			if (!(en_p.matcher(str[i] + "").find()) && !(i == str.length - 1)) { // 如果第i个字符不满足en_p且i不是最后一个
				// 判断第i个str是否满足p
				Matcher m = p.matcher(str[i] + "");
				if (m.find()) {
					number++;
				}
			}
		}
		// The limit is reached at 65 counted units.
		return number >= 65 ? true : false;

	}
	
	/**
	 * Builds the call dialog: the right button starts ACTION_CALL with the given tel: URI and then
	 * dismisses, which needs the CALL_PHONE permission; the colors are set as in the four-argument
	 * version.
	 */
	private void initDialogUI(View view,String strMeaasge, String strLeft,String strRight, final String strNum) {
		tvMessage = (TextView) view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		tvLeft.setText(strLeft);
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  callIntent  =   new  Intent(Intent.ACTION_CALL,Uri.parse(strNum));
				startActivity(callIntent);
				dialog1.dismiss();
			}

		});
		TypedArray a = obtainStyledAttributes(new int[] { R.attr.color_2,R.attr.color_2 });
		a.getColor(1, Color.BLACK);
		View viewlins = view.findViewById(R.id.view_lins);
		tvLeft.setTextColor(a.getColor(1, Color.BLACK));
		tvRight.setTextColor(a.getColor(1, Color.BLACK));
		viewlins.setBackgroundColor(a.getColor(1, Color.BLACK));
	}
}
