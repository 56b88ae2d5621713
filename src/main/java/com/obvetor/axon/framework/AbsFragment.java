/*
 * Base fragment that gives subclasses a lazily started background looper thread and quits it in
 * onDestroy. getWorkLooper creates the thread on first use at the priority from
 * getWorkLooperThreadPriority, which subclasses may override.
 */
package com.obvetor.axon.framework;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;

public class AbsFragment extends Fragment {
    /**
     * Takes the activity base class's name, so fragment and activity workers share one thread
     * name.
     */
    private static final String TAG = AbsBaseActivity.class.getName();

    private HandlerThread mWorker;//工作线程

    /**
     * 获取工作线程的Looper
     */
    public Looper getWorkLooper() {
        if (mWorker == null) {
            mWorker = new HandlerThread(TAG, getWorkLooperThreadPriority());
            mWorker.start();
        }
        return mWorker.getLooper();
    }

    @Override
    public void onDestroy() {
        // The worker started by getWorkLooper ends with the fragment.
        if (mWorker != null) {
            mWorker.quit();
        }
        super.onDestroy();
    }

    /**
     * 获取工作线程优先级
     */
    protected int getWorkLooperThreadPriority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }
}
