/*
 * Base activity that applies a switchable theme, wires a four-tab bottom bar and a title header,
 * and gives subclasses toasts, progress dialogs, keyboard control and a lazily started background
 * looper. A subclass calls super.onCreate, then sets its content view, then calls Init with
 * itself. Init finds the tab and header views that SetButtonStyle and the header setters use
 * later, so those calls must come after it. One shared toast and one shared progress dialog field
 * are reused across calls. onDestroy stops the worker thread and dismisses any showing progress
 * dialog.
 */
package com.obvetor.axon.framework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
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
import com.obvetor.axon.application.ConstantValue;

public class AbsBaseActivity extends AppActivity {

    private static final String TAG = AbsBaseActivity.class.getName();
    /**
     * Null until the first getWorkLooper call creates it; onDestroy quits it.
     */
    protected HandlerThread mWorker;//工作线程
    protected ProgressDialog mProgressDialog;

    private CustomAlertDialog builder;

    /**
     * Gravity and offsets used by the toast overloads that take no position of their own.
     */
    private int mDefaultToastGravity;
    private int mDefaultToastXOffset;
    private int mDefaultToastYOffset;
    /**
     * One toast reused by every showToast overload, so a new message replaces the text of the
     * current toast instead of queuing another one; it is only touched on the UI thread.
     */
    private Toast mToast;
    /**
     * Cached drawable ids for the tab icons, looked up again by name on each SetButtonStyle call.
     */
    private int residtab1_psd;
    private int residtab2_psd;
    private int residtab3_psd;
    private int residtab4_psd;
    private int residtab2;
    private int residtab3;
    private int residtab4;
    /**
     * Theme colors read in onCreate: index 0 is color_1 and index 1 is color_5, the indices
     * SetButtonStyle passes to getColor.
     */
    private TypedArray attrs;
    public ImageView tabHome, tabProduct, tabMap, tabMe;
    public TextView homeText, productText, mapText, meText;
    private RelativeLayout frame;
    private ImageView leftbtn;
    public TextView title;
    private Button rightbtn;
    private ImageView rightbtnImg;
    private Activity activity;
    /**
     * Shared by all tab click handlers; each click overwrites it before starting the next screen.
     */
    private Intent intent;
    private LinearLayout me;
    private LinearLayout product;
    private LinearLayout map;
    private LinearLayout home;
    private RelativeLayout seekBut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前界面的主题
        setTheme(ResHelper.residStyles("SwitchTheme"));
        // Runs after setTheme, so the colors are read from the theme just set rather than the one
        // the activity started with.
        attrs = obtainStyledAttributes(new int[]{R.attr.color_1, R.attr.color_5});
        // A window feature must be requested before any content view is set, which is why
        // subclasses set their layout only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Binds the bottom tab bar and the title header. Call it after setContentView: the tab views
     * are used without null checks, so the layout must contain every tab id and the header frame
     * id. All four tabs start on their _psd icon.
     */
    protected void Init(final Activity activity) {
        this.activity = activity;
        home = (LinearLayout) findViewById(R.id.home);
        tabHome = (ImageView) findViewById(R.id.tab_home);
        tabProduct = (ImageView) findViewById(R.id.tab_product);
        tabMap = (ImageView) findViewById(R.id.tab_map);
        tabMe = (ImageView) findViewById(R.id.tab_me);
        homeText = (TextView) findViewById(R.id.home_text);
        productText = (TextView) findViewById(R.id.product_text);
        mapText = (TextView) findViewById(R.id.map_text);
        meText = (TextView) findViewById(R.id.me_text);
        product = (LinearLayout) findViewById(R.id.product);
        map = (LinearLayout) findViewById(R.id.map);
        me = (LinearLayout) findViewById(R.id.me);
        residtab1_psd = ResHelper.resid(activity, "tab1_psd");
        tabHome.setImageResource(residtab1_psd);
        residtab2_psd = ResHelper.resid(activity, "tab2_psd");
        tabProduct.setImageResource(residtab2_psd);
        residtab3_psd = ResHelper.resid(activity, "tab3_psd");
        tabMap.setImageResource(residtab3_psd);
        residtab4_psd = ResHelper.resid(activity, "tab4_psd");
        tabMe.setImageResource(residtab4_psd);
        home.setOnClickListener(new View.OnClickListener() {
            private ComponentName cn;

            @Override
            public void onClick(View v) {
                // This opens the app's own home screen (the manifest's package) by explicit
                // component and clears the activities above it.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cn = new ComponentName("com.obvetor.reedhuabai", "com.obvetor.reedhuabai.HomeActivity");
                intent.setComponent(cn);
                startActivity(intent);
                // finish takes this screen off the back stack once the next one is started.
                finish();
            }
        });
        product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(activity, AxonMainActivity.class);
                // The index extra carries the tab tag from ConstantValue; this handler adds no
                // category or flags.
                intent.putExtra("index", ConstantValue.ProductTag);
                startActivity(intent);
                finish();
                // Zero animation ids suppress the transition so the tab switch looks instant; it
                // has to be called right after startActivity or finish to take effect.
                activity.overridePendingTransition(0, 0);
            }
        });
        map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(activity, AxonMainActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // CLEAR_TOP drops any activities above an AxonMainActivity already in the task
                // before this intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", ConstantValue.MapTag);
                startActivity(intent);
                finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        me.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(activity, AxonMainActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", ConstantValue.MeTag);
                startActivity(intent);
                finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        // The header views are looked up on the passed activity; leftbtn and rightbtn must exist
        // there, because the visibility setters do not check for null.
        frame = (RelativeLayout) activity.findViewById(R.id.axon_oppo_frame);//头部标题框
        leftbtn = (ImageView) activity.findViewById(R.id.axon_leftbtn);//左边按钮
        title = (TextView) activity.findViewById(R.id.axon_title);//标题
        rightbtn = (Button) activity.findViewById(R.id.axon_rightbtn);//右侧按钮
        // The header background drawable is found by name through ResHelper, like the tab icons.
        int resource = ResHelper.resid(activity, "title_top");
        frame.setBackgroundResource(resource);
    }

    /**
     * 设置底部按钮样式
     *
     * @param index 当前选中的标签下标
     */
    public void SetButtonStyle(int index) {
        // Only 0, 1 and 2 do anything, and home always stays on "tab1_psd". The selected tab gets
        // the drawable without "_psd" and color_1 text. The other tabs get their
        // "_psd" drawable and color_5 text, for example index 1 gives product, home and me
        // color_5.
        switch (index) {
            case 0:
                residtab1_psd = ResHelper.resid(activity, "tab1_psd");
                tabHome.setImageResource(residtab1_psd);
                homeText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab2 = ResHelper.resid(activity, "tab2");
                tabProduct.setImageResource(residtab2);
                productText.setTextColor(attrs.getColor(0, Color.BLACK));
                residtab3_psd = ResHelper.resid(activity, "tab3_psd");
                tabMap.setImageResource(residtab3_psd);
                mapText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab4_psd = ResHelper.resid(activity, "tab4_psd");
                tabMe.setImageResource(residtab4_psd);
                meText.setTextColor(attrs.getColor(1, Color.BLACK));
                break;
            case 1:
                residtab1_psd = ResHelper.resid(activity, "tab1_psd");
                tabHome.setImageResource(residtab1_psd);
                homeText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab2_psd = ResHelper.resid(activity, "tab2_psd");
                tabProduct.setImageResource(residtab2_psd);
                productText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab3 = ResHelper.resid(activity, "tab3");
                tabMap.setImageResource(residtab3);
                mapText.setTextColor(attrs.getColor(0, Color.BLACK));

                residtab4_psd = ResHelper.resid(activity, "tab4_psd");
                tabMe.setImageResource(residtab4_psd);
                meText.setTextColor(attrs.getColor(1, Color.BLACK));

                break;
            case 2:
                residtab1_psd = ResHelper.resid(activity, "tab1_psd");
                tabHome.setImageResource(residtab1_psd);
                homeText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab2_psd = ResHelper.resid(activity, "tab2_psd");
                tabProduct.setImageResource(residtab2_psd);
                productText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab3_psd = ResHelper.resid(activity, "tab3_psd");
                tabMap.setImageResource(residtab3_psd);
                mapText.setTextColor(attrs.getColor(1, Color.BLACK));

                residtab4 = ResHelper.resid(activity, "tab4");
                tabMe.setImageResource(residtab4);
                meText.setTextColor(attrs.getColor(0, Color.BLACK));

                break;

        }
    }


    /**
     * 获取工作线程的Looper
     */
    @Override
    public Looper getWorkLooper() {
        // Creates and starts the worker on first use, and later calls return the same looper. The
        // thread is named after this class and runs at the priority that
        // getWorkLooperThreadPriority returns.
        if (mWorker == null) {
            mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
            mWorker.start();
        }
        // getLooper waits until the started thread has prepared its looper, so a live thread never
        // gives null here.
        return mWorker.getLooper();
    }

    /**
     * 获取工作线程优先级
     */
    @Override
    protected int getWorkLooperThreadPriority() {
        // Background priority keeps the worker from competing with the UI thread; subclasses
        // override this to change it.
        return Process.THREAD_PRIORITY_BACKGROUND;
    }


    /**
     * 设置标题文本
     *
     * @param text 文本
     */
    protected void setTitleText(String text) {
        // Null before Init or when the layout has no title view, and then the call does nothing.
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * 设置左侧按钮可见
     */
    protected void setLeftVisiable(boolean isVisible) {
        // Needs Init first, since leftbtn is used without a null check.
        if (!isVisible) {
            leftbtn.setVisibility(View.GONE);
        } else {
            leftbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧按钮可见
     */
    protected void setRightVisiable(boolean isVisible, String rightName) {
        // GONE also frees the button's space in the header; rightName is applied only when the
        // button is shown.
        if (!isVisible) {
            rightbtn.setVisibility(View.GONE);
        } else {
            rightbtn.setVisibility(View.VISIBLE);
            rightbtn.setText(rightName);
        }
    }

    /**
     * 设置左侧按钮的点击事件
     */
    protected void setLeftnOnClickListener(View.OnClickListener ocl) {
        if (leftbtn != null) {
            leftbtn.setOnClickListener(ocl);
        }
    }

    /**
     * 设置右侧按钮的点击事件
     */
    protected void setrightOnClickListener(View.OnClickListener ocl) {
        if (rightbtn != null) {
            // rightbtnImg gets the listener only when it is set; rightbtn always gets it.
            if (rightbtnImg != null) {
                rightbtnImg.setOnClickListener(ocl);
            }
            rightbtn.setOnClickListener(ocl);
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is open
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void showToastLong(final int strResId) {
        // Posted to the UI thread so worker threads may call it; the toast is built with the
        // application context so it does not hold this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                }
                // Duration and gravity are set on every call because the shared toast keeps
                // whatever an earlier overload left, such as a position from the four-argument
                // showToast.
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
                mToast.setText(strResId);
                mToast.show();
            }
        });
    }

    public void showToastLong(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                }
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
                mToast.setText(msg);
                mToast.show();
            }
        });
    }

    public void showToast(final int strResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
                mToast.setText(strResId);
                mToast.show();
            }
        });
    }


    public void showToast(final CharSequence text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
                mToast.setText(text);
                mToast.show();
            }
        });
    }

    /**
     * Sets a one-off position; the next call to an overload without a position puts the defaults
     * back.
     */
    public void showToast(final int strResId, final int gravity, final int xOffset, final int yOffset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, xOffset, yOffset);
                mToast.setText(strResId);
                mToast.show();
            }
        });
    }

    public void showToast(final CharSequence text, final int gravity, final int xOffset, final int yOffset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mToast) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, xOffset, yOffset);
                mToast.setText(text);
                mToast.show();
            }
        });
    }


    @Override
    public void showProgressDialog(String message) {
        // The dialog is reused, and while it is showing a second call changes nothing, so showing
        // with "A" and then calling with "B" keeps "A" on screen.
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setCancelable(true);
            // Back cancels it, but a touch outside does not.
            this.mProgressDialog.setCanceledOnTouchOutside(false);
            this.mProgressDialog.setMessage(message);
        }
        if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.setCancelable(true);
            this.mProgressDialog.setCanceledOnTouchOutside(false);
            this.mProgressDialog.setMessage(message);
            this.mProgressDialog.show();

        }
    }

    @Override
    public ProgressDialog showDialog(String message) {
        // Always builds a new dialog and stores it in the shared field, so dismissProgressDialog
        // and dismissDialog then act on this one; a touch outside also cancels it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
        return mProgressDialog;
    }

    @Override
    public void showCannotCacenlProgressDialog(String message) {//弹出不能取消的对话框
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setCanceledOnTouchOutside(false);
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.setMessage(message);
        }
        // If any progress dialog is already showing, even a cancelable one, nothing changes;
        // otherwise a fresh dialog that neither back nor an outside touch can cancel replaces the
        // field and is shown.
        if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog = new ProgressDialog(this);
            this.mProgressDialog.setCanceledOnTouchOutside(false);
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.setMessage(message);
            this.mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        // Expects one of the show methods to have created a dialog; if none did, the field is null
        // and this call throws.
        mProgressDialog.dismiss();
    }

    public boolean isProgressDialogShowing() {
        return this.mProgressDialog != null && this.mProgressDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        if (mWorker != null) {
            // quit stops the looper and drops any messages still queued for the worker.
            mWorker.quit();
        }
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (isProgressDialogShowing()) {
            dismissProgressDialog();
        }
        super.onDestroy();
    }

    /**
     * Inner dialog with OK, Cancel, message and title views; setMessage and the button setters do
     * nothing while their view is null. As a non-static inner class it keeps a reference to the
     * enclosing activity.
     */
    public class CustomAlertDialog extends Dialog {
        private Button OK;
        private Button Cancel;
        private TextView MsgTextView;
        private TextView Title;

        /**
         * flag and listener are passed to Dialog, where they set whether the dialog can be
         * cancelled and what runs on cancel.
         */
        public CustomAlertDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
            super(context, flag, listener);
        }

        public void setMessage(String msg) {
            if (null != MsgTextView) {
                MsgTextView.setText(msg);
            }
        }

        public void setTitle(String msg) {
            if (null != MsgTextView) {
                Title.setText(msg);
            }
        }

        public void SetOkOnClickListener(View.OnClickListener listener) {
            if (null != OK) {
                OK.setOnClickListener(listener);
            }
        }

        public void SetOkCancelClickListener(View.OnClickListener listener) {
            if (null != Cancel) {
                Cancel.setOnClickListener(listener);
            }
        }
    }
}
