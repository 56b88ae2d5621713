/*
 * Base FragmentActivity that applies SwitchTheme and offers a lazily started background looper
 * plus one tracked progress dialog shared by its show and dismiss methods; onDestroy quits the
 * looper thread but leaves the dialog alone.
 */
package com.obvetor.axon.framework;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

public class AppActivity extends FragmentActivity {

    protected ProgressDialog mProgressDialog;
    private HandlerThread mWorker;
    private static final String TAG = AbsBaseActivity.class.getName();
    private AbsBaseActivity.CustomAlertDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place when the activity is created.
        setTheme(ResHelper.residStyles("SwitchTheme"));
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        // The worker started by getWorkLooper ends with the activity.
        if (mWorker != null) {
            mWorker.quit();
        }
        super.onDestroy();
    }

    /**
     * Creates and starts the thread, named after TAG, on the first call; later calls reuse it.
     */
    public Looper getWorkLooper() {
        if (mWorker == null) {
            mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
            mWorker.start();
        }
        return mWorker.getLooper();
    }

    protected int getWorkLooperThreadPriority() {
        return android.os.Process.THREAD_PRIORITY_BACKGROUND;
    }

    /**
     * Reuses the existing dialog, made cancelable again when it is shown. A message passed while
     * it is showing is ignored.
     */
    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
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

    /**
     * Replaces the tracked dialog each call with one that touching outside closes; an earlier
     * dialog still showing is no longer reached by dismissProgressDialog.
     */
    public ProgressDialog showDialog(String message) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
        return mProgressDialog;

    }

    /**
     * Shows a fresh non-cancelable dialog only when the tracked one is not showing; otherwise the
     * message is ignored.
     */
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


    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Requires a dialog from an earlier show call.
     */
    public void dismissDialog() {
        mProgressDialog.dismiss();
    }

}
