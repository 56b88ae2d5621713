/*
 * Base activity that gives subclasses a themed window, a shared title bar, a four-icon bottom tab
 * bar, toast helpers and progress-dialog helpers. onCreate applies the theme and reads two theme
 * colors. A subclass then sets its layout and calls Init, which binds the tab and title views that
 * SetButtonStyle and the title setters work on. All toast calls share one Toast instance posted to
 * the UI thread. The dialog helpers share mProgressDialog, which onDestroy dismisses while also
 * quitting mWorker.
 */
package com.obvetor.axon.framework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.axon.R;

/**
 * 
 * @ClassName BaseActivity
 * @Description Activity基类
 */
public class BaseActivity extends AppActivity {
	/** log TAG */
	private static final String TAG = AbsBaseActivity.class.getName();
	/**
	 * Shared by every show and dismiss helper below; showDialog and showCannotCacenlProgressDialog
	 * can replace it with a new instance.
	 */
	protected ProgressDialog mProgressDialog = null;
	/**
	 * Gravity and offsets used by the toast overloads that take no position; the positioned
	 * overloads pass their own values but do not store them here.
	 */
	private int mDefaultToastGravity = 0;
	private int mDefaultToastXOffset = 0;
	private int mDefaultToastYOffset = 0;
	/**
	 * One Toast reused by all show methods and created lazily on the UI thread, so a new message
	 * replaces the text of the one on screen instead of queueing another toast.
	 */
	private Toast mToast = null;
	protected HandlerThread mWorker = null;


	private LinearLayout home,product,map,me;
	private Activity activity;
	public ImageView tabHome,tabProduct,tabMap,tabMe;
	public TextView homeText,productText,mapText,meText;
	private RelativeLayout frame, seekBut;
	public TextView title;
	public ImageView leftbtn;
	private Button rightbtn;
	private ImageView rightbtnImg;
	private TypedArray typedArray;
	private CustomAlertDialog builder;
	private Intent intent;
	private int residtab1_psd,residtab2_psd,residtab3_psd,residtab4_psd;
	private int residtab2, residtab3, residtab4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before any layout is inflated, so the views
		// and the attributes read on the next line resolve against SwitchTheme.
		setTheme(ResHelper.residStyles("SwitchTheme"));
		// Index 0 of typedArray is color_1 and index 1 is color_5; SetButtonStyle reads the colors
		// by these positions.
		typedArray = this.obtainStyledAttributes(new int[] { R.attr.color_1,R.attr.color_5});
		// requestWindowFeature must run before setContentView, so subclasses set their content
		// only after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉窗口标题


	}

	/**
	 * Call after setContentView. The tab views come from this activity's layout and the title-bar
	 * views from the given activity, and frame is used at once, so that layout must contain
	 * axon_oppo_frame.
	 */
	protected void Init(Activity activity) {
		this.activity = activity;

		home = (LinearLayout) findViewById(R.id.home);
		tabHome  = (ImageView) findViewById(R.id.tab_home);
		tabProduct  = (ImageView) findViewById(R.id.tab_product);
		tabMap  = (ImageView) findViewById(R.id.tab_map);
		tabMe  = (ImageView) findViewById(R.id.tab_me);
		homeText = (TextView)findViewById(R.id.home_text);
		productText = (TextView)findViewById(R.id.product_text);
		mapText = (TextView)findViewById(R.id.map_text);
		meText = (TextView)findViewById(R.id.me_text);

		frame = (RelativeLayout) activity.findViewById(R.id.axon_oppo_frame);
		leftbtn = (ImageView) activity.findViewById(R.id.axon_leftbtn);
		title = (TextView) activity.findViewById(R.id.axon_title);
		rightbtn = (Button) activity.findViewById(R.id.axon_rightbtn);

		// The title-bar background is looked up by the name title_top through ResHelper, not by a
		// compiled R id.
		int resid = ResHelper.resid(activity, "title_top");
		frame.setBackgroundResource(resid);

	}

	/**
	 * Marks the selected tab by giving it the drawable without the _psd suffix, while the others
	 * get their _psd drawable: 0 selects the product tab, 1 the map tab and 2 the me tab, and any
	 * other index changes nothing. Unselected labels get color_5 (typedArray index 1, black if
	 * unset), and the selected label keeps whatever color it had. The home tab is never the
	 * selected one here. Init must run first.
	 */
	public void SetButtonStyle(int index) {
		switch(index){
			case 0:
				residtab1_psd = ResHelper.resid(activity, "tab1_psd");
				tabHome.setImageResource(residtab1_psd);
				homeText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab2 = ResHelper.resid(activity, "tab2");
				tabProduct.setImageResource(residtab2);

				residtab3_psd = ResHelper.resid(activity, "tab3_psd");
				tabMap.setImageResource(residtab3_psd);
				mapText.setTextColor(typedArray.getColor(1, Color.BLACK));
				residtab4_psd = ResHelper.resid(activity, "tab4_psd");
				tabMe.setImageResource(residtab4_psd);
				meText.setTextColor(typedArray.getColor(1,Color.BLACK));
				break;
			case 1:
				residtab1_psd = ResHelper.resid(activity, "tab1_psd");
				tabHome.setImageResource(residtab1_psd);
				homeText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab2_psd = ResHelper.resid(activity, "tab2_psd");
				tabProduct.setImageResource(residtab2_psd);
				productText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab3 = ResHelper.resid(activity, "tab3");
				tabMap.setImageResource(residtab3);
				residtab4_psd = ResHelper.resid(activity, "tab4_psd");
				tabMe.setImageResource(residtab4_psd);
				meText.setTextColor(typedArray.getColor(1,Color.BLACK));
				break;
			case 2:
				residtab1_psd = ResHelper.resid(activity, "tab1_psd");
				tabHome.setImageResource(residtab1_psd);
				homeText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab2_psd = ResHelper.resid(activity, "tab2_psd");
				tabProduct.setImageResource(residtab2_psd);
				productText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab3_psd = ResHelper.resid(activity, "tab3_psd");
				tabMap.setImageResource(residtab3_psd);
				mapText.setTextColor(typedArray.getColor(1, Color.BLACK));

				residtab4 = ResHelper.resid(activity, "tab4");
				tabMe.setImageResource(residtab4);
				break;
		}
	}

	// 设置title
	protected void setTitleText(String title1) {
		// Does nothing until Init has found the title view.
		if (title != null) {
			title.setText(title1);
		}
	}

	// 设置左边是否可用
	protected void setLeftVisiable(boolean left) {
		// GONE rather than INVISIBLE, so the button also stops taking space in the title bar;
		// leftbtn must already be bound by Init.
		if (left == false) {
			leftbtn.setVisibility(View.GONE);
		} else {
			leftbtn.setVisibility(View.VISIBLE);
		}
	}

	// 设置右边按钮是否可用
	protected void setRightVisiable(boolean right, String name) {
		// The label is applied only when showing the button; hiding it keeps whatever text it had.
		if (right == false) {
			rightbtn.setVisibility(View.GONE);
		} else {
			rightbtn.setVisibility(View.VISIBLE);
			rightbtn.setText(name);
		}
	}

	/**
	 * Both listener setters do nothing before Init has bound their buttons.
	 */
	protected void setLeftnOnClickListener(View.OnClickListener ocl) {
		if (leftbtn != null) {
			leftbtn.setOnClickListener(ocl);
		}
	}

	protected void setrightOnClickListener(View.OnClickListener ocl) {
		if (rightbtn != null) {
			rightbtn.setOnClickListener(ocl);
		}
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so with nothing focused there is no token
		// and the keyboard is left alone.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is already
		// up hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Show long toast message by resource id.
	 * 
	 * @param strResId
	 *            The show message resource id.
	 */
	public void showToastLong(final int strResId) {
		// Posted to the UI thread so it can be called from worker threads; the shared Toast is
		// also created there.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The duration passed to makeText matters only when the Toast is first created;
				// setDuration below sets it on every call.
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_LONG);
				}
				// Duration and gravity are reset on every call because the Toast is shared with
				// the short and positioned overloads, which change them.
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}

	/**
	 * Show long toast message.
	 * 
	 * @param msg
	 *            The show message.
	 */
	public void showToastLong(final String msg) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_LONG);
				}
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(msg);
				mToast.show();
			}
		});
	}

	/**
	 * Show toast message by resource id.
	 * 
	 * @param strResId
	 *            The show message resource id.
	 */
	public void showToast(final int strResId) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}

	/**
	 * Show toast message.
	 * 
	 * @param text
	 *            The show message char squence.
	 */
	public void showToast(final CharSequence text) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset,
						mDefaultToastYOffset);
				mToast.setText(text);
				mToast.show();
			}
		});
	}

	/**
	 * Show toast message.
	 * 
	 * @param strResId
	 *            The show message resource id.
	 * @param gravity
	 *            The alignnment gravity.
	 * @param xOffset
	 *            The x offset.
	 * @param yOffset
	 *            The y offset.
	 */
	public void showToast(final int strResId, final int gravity,
			final int xOffset, final int yOffset) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				// The position applies to this message only, because the next call to a default
				// overload sets the default gravity again.
				mToast.setGravity(gravity, xOffset, yOffset);
				mToast.setText(strResId);
				mToast.show();
			}
		});
	}

	/**
	 * Show toast message.
	 * 
	 * @param text
	 *            The show message char squence.
	 * @param gravity
	 *            The alignnment gravity.
	 * @param xOffset
	 *            The x offset.
	 * @param yOffset
	 *            The y offset.
	 */
	public void showToast(final CharSequence text, final int gravity,
			final int xOffset, final int yOffset) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT);
				}
				mToast.setDuration(Toast.LENGTH_SHORT);
				mToast.setGravity(gravity, xOffset, yOffset);
				mToast.setText(text);
				mToast.show();
			}
		});
	}

	/**
	 * Show progress dialog
	 */


	@Override
	public void showProgressDialog(String message) {
		// Reuses the existing dialog. The message changes only while the dialog is hidden, so
		// calling again while it shows keeps the old text.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			// The back key cancels the dialog, but a touch outside it does not.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage(message);
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);

			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
	}
	@Override
	public ProgressDialog showDialog(String message){
		// Always builds a new dialog and points mProgressDialog at it. This one also cancels on an
		// outside touch, and the caller gets it back to dismiss or inspect.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();

		return mProgressDialog;
	}

	/**
	 * Show content explain dialog
	 */
	public class CustomAlertDialog extends Dialog {
		private TextView MsgTextView;
		private TextView Title;
		private Button OK;
		private Button Cancel;

		public CustomAlertDialog(Context context, boolean flag,
				DialogInterface.OnCancelListener listener) {
			super(context, flag, listener);
		}

		public void setMessage(String varMessage) {
			if (MsgTextView != null) {
				MsgTextView.setText(varMessage);
			}
		}

		public void setTitle(String varMessage) {
			if (MsgTextView != null) {
				Title.setText(varMessage);
			}
		}

		public void SetOkOnClickListener(View.OnClickListener listener) {
			if (OK != null) {
				OK.setOnClickListener(listener);
			}
		}

		public void SetOkCancelClickListener(View.OnClickListener listener) {
			if (Cancel != null) {
				Cancel.setOnClickListener(listener);
			}
		}
	}

	@Override
	public void showCannotCacenlProgressDialog(String message) {
		// Neither the back key nor an outside touch closes this dialog, so the caller must dismiss
		// it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(message);
		}

		// When nothing is showing, a fresh non-cancelable dialog replaces the one in
		// mProgressDialog, so flags set earlier by showDialog or showProgressDialog do not carry
		// over.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}

	}

	/**
	 * Dismiss progress dialog
	 */
	@Override
	public void dismissProgressDialog() {
		// Does nothing if no dialog was ever made or if it is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	@Override
	public void dismissDialog() {

		// Expects mProgressDialog to have been created by one of the show methods.
		mProgressDialog.dismiss();

	}

	/**
	 * Is progress dialog showing
	 * 
	 * @return If progress is showing return true, otherwise false.
	 */
	public boolean isProgressDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	/**
	 * On Actiity destroy
	 */
	@Override
	protected void onDestroy() {
		// Stops mWorker's looper and closes a showing progress dialog before the framework tears
		// the activity down.
		if (mWorker != null) {
			mWorker.quit();
		}
		if (isProgressDialogShowing()) {
			dismissProgressDialog();
		}
		super.onDestroy();
	}

}
