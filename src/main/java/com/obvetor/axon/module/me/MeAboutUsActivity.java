/*
 * Builds the about-us screen: a poster banner sized from the screen width, plus rows that open
 * web, microblog-follow and technical-support screens or show a follow dialog for a public
 * account. initUI reads the saved edition index and the device language once into fields, and the
 * click handlers read those fields later. getWindowMetrics must run before the poster and the
 * dialog are sized, because both use width. The follow row copies the edition's account string to
 * the clipboard, then builds a dialog through initDialogUI. That dialog's right button launches an
 * installed app or falls back to a web page.
 */
package com.obvetor.axon.module.me;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.common.util.helper.android.app.CheckAppHelper;
import com.obvetor.axon.configuration.Versions;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;

import java.util.Locale;

public class MeAboutUsActivity extends BaseActivity {
	private RelativeLayout rlPostersContainer, rlAccessWeb,
			rlFocusOnWebBo, rlFocusOnWeChat, rlTechnologySupport;
	private ImageView imgPosters;
	private MyDialog dialog1;
	private TypedArray attrs;
	private int EVENTEDITIONINDEX;
	private Locale locale;
	private String language;
	private TextView tvMessage, tvLeft, tvRight;
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_aboutus);
		// Both entries are color_9, so index 1, read in initUI for the poster background, resolves
		// to color_9.
		attrs = obtainStyledAttributes(new int[] { R.attr.color_9, R.attr.color_9 });
		initUI();
	}

	@SuppressLint("NewApi")
	private void initUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.about_us));
		setLeftVisiable(true);
		EVENTEDITIONINDEX = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
		locale=this.getResources().getConfiguration().locale;
		language = locale.getLanguage();
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Sets width here because the poster size below and the dialog width in the follow handler
		// both use it.
		getWindowMetrics();
		imgPosters = new ImageView(MeAboutUsActivity.this);
		rlPostersContainer = (RelativeLayout) findViewById(R.id.rlposterscontainer);
		// Height is width / 2.5. For example, a 1080 px wide screen gives a 1080 by 432 px poster.
		imgPosters.setLayoutParams(new ViewGroup.LayoutParams(width,
				(int) (width / 2.5)));
		imgPosters.setBackgroundColor(attrs.getColor(1, Color.BLACK));
		imgPosters.setPadding(10,10,10,10);
		imgPosters.setScaleType(ScaleType.FIT_CENTER);
		// Looks up the drawable by name at run time. A result of 0 or less means there is no
		// poster, so the image view is hidden, but it is still added to the container.
		int resourceId = ResHelper.getResourceId(this,
				"aboutus_posters", "drawable", "com.obvetor.reedhuabai");
		if (resourceId > 0) {
			imgPosters.setVisibility(View.VISIBLE);
			imgPosters.setImageResource(resourceId);
		} else {
			imgPosters.setVisibility(View.GONE);
		}
		// This call replaces the FIT_CENTER set above, so the image stretches to fill the whole
		// view.
		imgPosters.setScaleType(ImageView.ScaleType.FIT_XY);
		rlPostersContainer.addView(imgPosters);
		rlAccessWeb = (RelativeLayout) findViewById(R.id.rlaccessweb);
		rlAccessWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MeAboutUsActivity.this, MeAccessWebActivity.class);
				startActivity(intent);
			}
		});
		rlFocusOnWebBo = (RelativeLayout) findViewById(R.id.rlfocusonweibo);
		rlFocusOnWebBo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MeAboutUsActivity.this, MeFocusOnWeiBoActivity.class);
				startActivity(intent);
			}
		});
		rlFocusOnWeChat = (RelativeLayout) findViewById(R.id.rlfocusonwechat);
		rlFocusOnWeChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) MeAboutUsActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the account string for the saved edition to the clipboard before the
				// dialog opens.
				cmb.setText(Versions.thepublic[EVENTEDITIONINDEX]);
				dialog1 = new MyDialog(MeAboutUsActivity.this,
						R.style.MyDialogStyleBottom);
				Window window = dialog1.getWindow();

				View view = LayoutInflater.from(MeAboutUsActivity.this).inflate(
						R.layout.dialog_layout, null, false);
				
				// The message text comes from accounts_cn for "zh" and from accounts_en for "en".
				// Both arrays are indexed by the saved edition.
				if (language.equals("zh")) {
					initDialogUI(
							view,
							Versions.accounts_cn[EVENTEDITIONINDEX],
							getResources().getString(
									R.string.cancel),
							getResources().getString(
									R.string.switch_to_wechat));
				} else if (language.equals("en")) {
					initDialogUI(
							view,
							Versions.accounts_en[EVENTEDITIONINDEX],
							getResources().getString(
									R.string.cancel),
							getResources().getString(
									R.string.switch_to_wechat));
				}
				
				window.setContentView(view);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// The dialog is 80% of the screen width, for example 864 px on a 1080 px screen,
				// with its height fitted to the content.
				lp.width = (int) (width * 0.8);
				window.setAttributes(lp);
				// Touching outside does not close the dialog; only its two buttons dismiss it.
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
			}
		});
		rlTechnologySupport= (RelativeLayout) findViewById(R.id.rltechnologysupport);
		rlTechnologySupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MeAboutUsActivity.this, MeTechnologySupportActivity.class);
				startActivity(intent);
			}
		});
		
		// If this edition's public account string is empty, the follow row and its divider line
		// are hidden; otherwise the row is shown.
		if (Versions.thepublic[EVENTEDITIONINDEX].equals("")) {
			findViewById(R.id.rlfocusonwechat_line).setVisibility(View.GONE);
			rlFocusOnWeChat.setVisibility(View.GONE);
		} else {
			rlFocusOnWeChat.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Reads the pixel width of the default display into the width field.
	 */
	private void getWindowMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
	}
	/**
	 * Fills the inflated dialog layout with the message and button labels. The left button only
	 * dismisses the dialog; the right one dismisses it and then opens the app or the site.
	 */
	private void initDialogUI(View view, String strMeaasge, String strLeft,
			String strRight) {
		tvMessage = (TextView) view
				.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		tvLeft.setText(strLeft);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				// If the package is installed, its launcher activity is started explicitly in a
				// new task. Otherwise the page is opened with ACTION_VIEW by whatever handles web
				// links.
				if (CheckAppHelper.checkApkExist(MeAboutUsActivity.this,
						"com.tencent.mm")) {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivityForResult(intent, 0);
				} else {
					Uri uri = Uri.parse("http://weixin.qq.com/");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}
		});
		// Both entries are color_2, so index 1 gives color_2 for both button texts and the
		// divider. This local variable hides the attrs field.
		TypedArray attrs = obtainStyledAttributes(new int[] { R.attr.color_2, R.attr.color_2 });
		attrs.getColor(1, Color.BLACK);
		View viewlins = view.findViewById(R.id.view_lins);
		tvLeft.setTextColor(attrs.getColor(1, Color.BLACK));
		tvRight.setTextColor(attrs.getColor(1, Color.BLACK));
		viewlins.setBackgroundColor(attrs.getColor(1, Color.BLACK));
	}
}
