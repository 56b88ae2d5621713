/*
 * Base activity for screens with a top bar and a bottom tab bar. onCreate applies SwitchTheme,
 * reads two theme colors and drops the window title; the subclass then sets its layout and calls
 * Init, which binds the views and wires the tab clicks. A tab click either opens another app's
 * launcher activity or restarts AxonMainActivity with an "index" extra, finishing this screen each
 * time, and SetButtonStyle paints the tabs from the stored colors. It also offers a lazily started
 * background looper, one reused toast that any thread can show, and one tracked progress dialog,
 * released in onDestroy.
 */
package com.obvetor.axon.framework;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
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

public class AbsSeekBaseActivity extends AppActivity {
    /**
     * These two fields hide AppActivity's fields of the same names, so the dialog and looper
     * overrides here and AppActivity's own versions work on separate objects; removing one
     * override here would make that method use AppActivity's field instead.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Created on the first getWorkLooper call and quit in onDestroy; stays null if nothing asks
     * for a looper.
     */
    protected HandlerThread mWorker;
    private static final String TAG = AbsSeekBaseActivity.class.getName();

    /**
     * One toast shared by every showToast and showToastLong overload, so a new message replaces
     * the text on screen instead of queueing a second toast. Touched only inside runOnUiThread.
     */
    private Toast mToast;
    /**
     * Position used by the overloads without gravity arguments; an overload with gravity applies
     * its own values for that call only, and the next default call puts these back.
     */
    private int mDefaultToastGravity;
    private int mDefaultToastXOffset;
    private int mDefaultToastYOffset;

    /**
     * Each setter acts only when its view field is non-null and otherwise does nothing.
     */
    public class CustomAlertDialog extends Dialog {

        private TextView Title;
        private TextView MsgTextView;
        private Button OK;
        private Button Cancel;

        /**
         * cancelable and the listener go straight to Dialog, which lets the back key close the
         * dialog only when cancelable is true.
         */
        public CustomAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public void setMessage(String msg) {

            if (MsgTextView != null) {
                MsgTextView.setText(msg);
            }
        }

        public void setTitle(String msg) {

            if (MsgTextView != null) {
                Title.setText(msg);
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

    private Activity activity;
    private CustomAlertDialog builder;
    private Intent intent;

    private LinearLayout home;
    private LinearLayout product;
    private LinearLayout map;
    private LinearLayout me;

    public TextView homeText;
    public TextView productText;
    public TextView mapText;
    public TextView meText;

    private Button rightbtn;
    private ImageView rightbtnImg;
    private ImageView leftbtn;
    public TextView title;
    private RelativeLayout frame;
    private RelativeLayout seekBut;

    public ImageView tabHome;
    public ImageView tabProduct;
    public ImageView tabMap;
    public ImageView tabMe;

    /**
     * Hold the last ids looked up by SetButtonStyle; each call overwrites them, so they carry
     * nothing between calls.
     */
    private int residtab1_psd;
    private int residtab2_psd;
    private int residtab2;
    private int residtab3;
    private int residtab3_psd;
    private int residtab4;
    private int residtab4_psd;
    /**
     * Index 0 is R.attr.color_1, used for the selected tab; index 1 is R.attr.color_5, used for
     * the others.
     */
    private TypedArray typedArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before obtainStyledAttributes so the colors come from SwitchTheme.
        setTheme(ResHelper.residStyles("SwitchTheme"));
        typedArray = this.obtainStyledAttributes(new int[]{
                R.attr.color_1, R.attr.color_5});
        // Window features are accepted only before content is added, so a subclass must call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题

    }

    /**
     * Needs the subclass layout to be set already and to contain every id looked up here; home,
     * product, map, me, frame and seekBut are used at once, so a missing one throws a
     * NullPointerException. The visibility setters below depend on this call having run.
     */
    protected void Init(Activity activity) {
        this.activity = activity;

        home = (LinearLayout) this.findViewById(R.id.home);
        tabHome = (ImageView) this.findViewById(R.id.tab_home);
        tabProduct = (ImageView) this.findViewById(R.id.tab_product);
        tabMap = (ImageView) this.findViewById(R.id.tab_map);
        tabMe = (ImageView) this.findViewById(R.id.tab_me);
        homeText = (TextView) this.findViewById(R.id.home_text);
        productText = (TextView) this.findViewById(R.id.product_text);
        mapText = (TextView) this.findViewById(R.id.map_text);
        meText = (TextView) this.findViewById(R.id.me_text);

        product = (LinearLayout) this.findViewById(R.id.product);
        map = (LinearLayout) this.findViewById(R.id.map);
        me = (LinearLayout) this.findViewById(R.id.me);

        // Back to the host app's home screen
        home.setOnClickListener(new View.OnClickListener() {
            private ComponentName cn;

            @Override
            public void onClick(View arg0) {
                // The shared intent field is replaced on each click. An explicit component with
                // ACTION_MAIN and CATEGORY_LAUNCHER opens the other app's home activity, and
                // finish removes this screen from the back stack.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cn = new ComponentName("com.obvetor.reedhuabai",
                        "com.obvetor.reedhuabai.HomeActivity");
                intent.setComponent(cn);
                startActivity(intent);
                finish();
            }
        });
        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // AxonMainActivity reads the "index" extra to choose its tab; the map and me
                // listeners differ from this one only in the tag.
                intent = new Intent(activity, AxonMainActivity.class);
                intent.putExtra("index", ConstantValue.ProductTag);
                activity.startActivity(intent);
                finish();
            }
        });
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intent = new Intent(activity, AxonMainActivity.class);
                intent.putExtra("index", ConstantValue.MapTag);
                activity.startActivity(intent);
                finish();
            }
        });
        me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intent = new Intent(activity, AxonMainActivity.class);
                intent.putExtra("index", ConstantValue.MeTag);
                activity.startActivity(intent);
                finish();
            }
        });

        frame = (RelativeLayout) activity.findViewById(R.id.axon_oppo_frame);
        leftbtn = (ImageView) activity.findViewById(R.id.axon_leftbtn);
        title = (TextView) activity.findViewById(R.id.axon_title);
        rightbtn = (Button) activity.findViewById(R.id.axon_rightbtn);
        seekBut = (RelativeLayout) activity.findViewById(R.id.seek);

        int resourcetitle_top = ResHelper.resid(activity, "title_top");
        frame.setBackgroundResource(resourcetitle_top);
        int resourcebutton = ResHelper.resid(activity, "button");
        seekBut.setBackgroundResource(resourcebutton);

    }

    /**
     * The index means the same as in the click listeners: 0 product, 1 map, 2 me. The selected tab
     * gets the plain image and color_1 text. Every other tab, home included, gets
     * the "_psd" image and color_5. For example, index 1 sets tabMap to "tab3" and the other three
     * to their "_psd" images. Any other index changes nothing.
     */
    public void SetButtonStyle(int index) {
        // Needs Init to have found the tab views and onCreate to have filled typedArray; getColor
        // falls back to black when the theme lacks the attribute.
        switch (index) {
            case 0:
                residtab1_psd = ResHelper.resid(activity, "tab1_psd");
                tabHome.setImageResource(residtab1_psd);
                homeText.setTextColor(typedArray.getColor(1, Color.BLACK));

                residtab2 = ResHelper.resid(activity, "tab2");
                tabProduct.setImageResource(residtab2);
                productText.setTextColor(typedArray.getColor(0, Color.BLACK));

                residtab3_psd = ResHelper.resid(activity, "tab3_psd");
                tabMap.setImageResource(residtab3_psd);
                mapText.setTextColor(typedArray.getColor(1, Color.BLACK));

                residtab4_psd = ResHelper.resid(activity, "tab4_psd");
                tabMe.setImageResource(residtab4_psd);
                meText.setTextColor(typedArray.getColor(1, Color.BLACK));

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
                mapText.setTextColor(typedArray.getColor(0, Color.BLACK));


                residtab4_psd = ResHelper.resid(activity, "tab4_psd");
                tabMe.setImageResource(residtab4_psd);
                meText.setTextColor(typedArray.getColor(1, Color.BLACK));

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
                meText.setTextColor(typedArray.getColor(0, Color.BLACK));

                break;
            default:
                break;
        }

    }

    /**
     * Builds and starts the thread on the first call only; later calls return the same looper.
     * HandlerThread.getLooper waits until the new thread has prepared its looper.
     */
    @Override
    public Looper getWorkLooper() {
        if (mWorker == null) {
            mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
            mWorker.start();
        }
        return mWorker.getLooper();
    }

    /**
     * Read once, when getWorkLooper creates the thread; an override takes effect only for that
     * first creation.
     */
    @Override
    protected int getWorkLooperThreadPriority() {
        return android.os.Process.THREAD_PRIORITY_BACKGROUND;
    }

    /**
     * 设置标题名
     */
    protected void setTitleText(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * Unlike the listener setters, the three visibility setters have no null check and need Init
     * to have run. GONE also frees the view's layout space.
     */
    protected void setLeftVisiable(boolean isVisible) {
        if (!isVisible) {
            leftbtn.setVisibility(View.GONE);
        } else {
            leftbtn.setVisibility(View.VISIBLE);
        }
    }

    protected void setSeekVisiable(boolean isVisible) {
        if (!isVisible) {
            seekBut.setVisibility(View.GONE);
        } else {
            seekBut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label changes only when the button is shown; hiding it keeps the old text.
     */
    protected void setRightVisiable(boolean isVisible, String rightName) {
        if (!isVisible) {
            rightbtn.setVisibility(View.GONE);
        } else {
            rightbtn.setVisibility(View.VISIBLE);
            rightbtn.setText(rightName);
        }
    }

    /**
     * Before Init the view is null and the listener is dropped without error, so set listeners
     * after Init.
     */
    protected void setLeftnOnClickListener(View.OnClickListener ocl) {
        if (leftbtn != null) {
            leftbtn.setOnClickListener(ocl);
        }
    }

    protected void setSeekOnClickListener(View.OnClickListener ocl) {
        if (seekBut != null) {
            seekBut.setOnClickListener(ocl);
        }
    }

    protected void setrightOnClickListener(View.OnClickListener ocl) {
        if (rightbtn != null) {
            rightbtn.setOnClickListener(ocl);
        }
    }

    /**
     * Uses the focused view's window token; with nothing focused the keyboard is left as it is.
     */
    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is up can hide
     * it.
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Posted through runOnUiThread so a worker thread can call it. Duration is reset each time
     * because the shared toast may last have been shown as short.
     */
    public void showToastLong(final int strResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                }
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
                if (mToast == null) {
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
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
                mToast.setText(strResId);
                mToast.show();
            }
        });
    }

    public void showToast(final CharSequence str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(mDefaultToastGravity, mDefaultToastXOffset, mDefaultToastYOffset);
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    /**
     * gravity, xOffset and yOffset apply to this call only.
     */
    public void showToast(final int strResId, final int gravity, final int xOffset,
                          final int yOffset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, xOffset, yOffset);
                mToast.setText(strResId);
                mToast.show();
            }
        });
    }

    public void showToast(final CharSequence str, final int gravity, final int xOffset,
                          final int yOffset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, xOffset, yOffset);
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    /**
     * Reuses the tracked dialog, and a message passed while it is showing is ignored. Unlike
     * AppActivity's version this does not reset cancelable, so a dialog left by
     * showCannotCacenlProgressDialog stays non-cancelable when shown again here.
     */
    @Override
    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(message);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    @Override
    public ProgressDialog showDialog(String message) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
        return mProgressDialog;
    }

    @Override
    public void showCannotCacenlProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        mProgressDialog.dismiss();
    }

    public boolean isProgressDialogShowing() {
        return (mProgressDialog != null && mProgressDialog.isShowing());
    }

    @Override
    protected void onDestroy() {
        if (mWorker != null) {
            mWorker.quit();
        }
        if (isProgressDialogShowing()) {
            dismissProgressDialog();
        }
        super.onDestroy();
    }


}
