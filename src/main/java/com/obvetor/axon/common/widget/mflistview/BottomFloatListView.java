/*
 * A ListView that slides a caller-supplied top bar and bottom bar out of sight when a drag moves
 * the finger upward, and back in on a downward drag, when the list stops at its top, or when the
 * last row comes on screen during a scroll. onTouchEvent measures the vertical movement between
 * touch events and decides when the finger is lifted. onScroll and onScrollStateChanged, which run
 * because the view registers itself as its own scroll listener, handle the top and bottom cases.
 * An optional TextView shows a "position/total" counter while dragging. The list's top and bottom
 * padding follows the bars, so rows are not drawn under them.
 */
package com.obvetor.axon.common.widget.mflistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class BottomFloatListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Y of the previous touch event. Each down and each move overwrite it, so a delta covers one
     * event, not the whole gesture.
     */
    private float mMotionY;

    private Context context;
    /**
     * Latest state from onScrollStateChanged, read by showBottomViewOnBottom on the following
     * onScroll calls.
     */
    private int mCurrentScrollState;

    /**
     * Set together by setBottomBar. The show and hide methods null-check only mBottomBar, so
     * mTopBar must be non-null whenever mBottomBar is.
     */
    public View mBottomBar;
    public View mTopBar;

    private boolean bIsMoved = false;
    /**
     * Pixels moved in the last ACTION_MOVE; negative when the finger went up. It is read when the
     * finger is lifted.
     */
    private int mDeltaY;

    private boolean bIsDown = false;

    private int oldFirstVisibleItem = 0;
    private Handler mHandler = new Handler();
    private TextView tvNum = null;
    private static final String TAG = "BottomFloatListView";

    public BottomFloatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Registering itself through super is what drives the counter and the automatic showing of
        // the bars.
        super.setOnScrollListener(this);
    }

    public BottomFloatListView(Context context) {
        this(context, null);
        this.context = context;
        super.setOnScrollListener(this);
    }

    public BottomFloatListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
        this.context = context;
        super.setOnScrollListener(this);
    }

    /**
     * The counter stays hidden until a drag moves more than 5 px in one event.
     */
    public void setListNum(TextView tvNum) {
        this.tvNum = tvNum;
        this.tvNum.setVisibility(View.GONE);
    }

    private void setTVNumVisibility(int tvStyle) {
        if (tvNum != null)
            tvNum.setVisibility(tvStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (tvNum != null) {
            // An empty list shows "0/0". Otherwise the first visible row is shown 1-based, e.g.
            // index 9 of 40 gives "10/40".
            if (totalItemCount == 0)
                tvNum.setText(firstVisibleItem + "/" + totalItemCount);
            else
                tvNum.setText((firstVisibleItem + 1) + "/" + totalItemCount);
        }
        showBottomViewOnBottom(visibleItemCount, totalItemCount, firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        showBottomViewOnScrollStateChanged(view, scrollState);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        Log.d("FloatListView", "onTouchEvent" + x + y);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                action_down(y);

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                final int deltaY_tmp = (int) (y - mMotionY); // 每次偏移量
                mDeltaY = deltaY_tmp;
                bIsMoved = true;
                mHandler.removeCallbacks(showBottomBarRunnable);
                // Resetting the reference Y here makes the next delta relative to this event, e.g.
                // 400 then 380 gives -20.
                action_down(y);
                // A move within ±5 px (e.g. -3) leaves the counter as it is; a larger one shows
                // it.
                if (mDeltaY + 5 >= 0 && mDeltaY - 5 <= 0) {

                } else {

                    setTVNumVisibility(View.VISIBLE);
                }


                break;
            }
            case MotionEvent.ACTION_UP:
                setTVNumVisibility(View.GONE);
                bIsMoved = false;
                bIsDown = false;
                // Uses only the last move's delta: -20 + 15 < 0 hides the bars, 20 - 15 > 0 shows
                // them, and anything from -15 to 15 changes nothing.
                if (mDeltaY + 15 < 0) {
                    hideBottomBar();
                } else if (mDeltaY - 15 > 0) {
                    showBottomBar();
                }
                bIsMoved = false;
                break;
        }
        // The event is always passed on, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);

    }


    /**
     * Shared by down and move: it sets the new reference Y and removes any queued
     * showBottomBarRunnable.
     */
    private void action_down(float y) {
        mMotionY = y;
        bIsDown = true;
        Log.d(TAG, "action down execed");
        mHandler.removeCallbacks(showBottomBarRunnable);
    }

    /**
     * Deferred form of showBottomBar; touch handling removes it from the handler queue on every
     * down and move.
     */
    private Runnable showBottomBarRunnable = new Runnable() {

        @Override
        public void run() {
            showBottomBar();
        }
    };

    /*
     * 列表停在顶部时自动显示上下栏
     */

    private void showBottomViewOnScrollStateChanged(AbsListView view, int scrollState) {
        // The state is saved first, so showBottomViewOnBottom sees it on the next onScroll.
        mCurrentScrollState = scrollState;
        if (view != null) {
            // Only an idle list whose first visible row is position 0 qualifies; passing the top
            // mid-fling does not.
            if (view.getFirstVisiblePosition() == 0 && scrollState == SCROLL_STATE_IDLE) {
                showBottomBar();
                Log.d(TAG, "hide bottom view");
            }
        }
    }

    /**
     * Acts only while the bottom bar is GONE. Both bars are made INVISIBLE first, so they take up
     * space but are not drawn. Further show calls during the 300 ms slide are ignored, and
     * hideBottomBar, which needs VISIBLE, cannot start until the slide ends.
     */
    public void showBottomBar() {
        if (mBottomBar == null)
            return;
        if (mBottomBar.getVisibility() == View.GONE) {
            mBottomBar.setVisibility(View.INVISIBLE);
            mTopBar.setVisibility(View.INVISIBLE);
            // Padding equal to the bar heights keeps the first and last rows out from under the
            // bars. It is set again with the heights current when each animation ends.
            setPadding(0, mTopBar.getHeight(), 0, mBottomBar.getHeight());
            // The bottom bar starts one of its own heights lower (Y factor 1) and moves to its
            // resting place. The overshoot interpolator with tension 0.6 carries it slightly past
            // that place before it settles.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new OvershootInterpolator(0.6f));
            mBottomBar.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBottomBar.setVisibility(View.VISIBLE);
                    setPadding(0, mTopBar.getHeight(), 0, mBottomBar.getHeight());

                }
            });
            // Mirrors the bottom slide: the top bar comes down from one of its own heights above
            // (factor -1).
            TranslateAnimation translateAnimationtop = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimationtop.setDuration(300);
            translateAnimationtop.setInterpolator(new OvershootInterpolator(0.6f));
            mTopBar.startAnimation(translateAnimationtop);
            translateAnimationtop.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTopBar.setVisibility(View.VISIBLE);
                    setPadding(0, mTopBar.getHeight(), 0, mBottomBar.getHeight());

                }
            });
        }
    }

    /**
     * Acts only while the bottom bar is VISIBLE. Both bars stay VISIBLE during the 300 ms slide;
     * only at the end are they set GONE and the padding cleared, which lets showBottomBar work
     * again.
     */
    private void hideBottomBar() {
        if (mBottomBar == null)
            return;
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            // The bottom bar moves down by its own height; the top bar, further on, moves up by
            // its own height.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new OvershootInterpolator(0.6f));
            mBottomBar.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBottomBar.setVisibility(View.GONE);
                    setPadding(0, 0, 0, 0);

                }
            });
            TranslateAnimation translatetopAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            translatetopAnimation.setDuration(300);
            translatetopAnimation.setInterpolator(new OvershootInterpolator(0.6f));
            mTopBar.startAnimation(translatetopAnimation);
            translatetopAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTopBar.setVisibility(View.GONE);
                    setPadding(0, 0, 0, 0);

                }
            });
        }
    }

    /**
     * Shows the bars when the adapter's last row is on screen while the list is dragged or
     * flinging, e.g. 40 rows with last visible position 39. Once the list is idle, this method
     * does nothing.
     */
    private void showBottomViewOnBottom(final int visibleItemCount,
                                        final int totalItemCount, final int firstVisibleItem) {
        Log.d(TAG, "visible bottem item count" + ":firstVisibleItem:"
                + firstVisibleItem + "oldFirstVisibleItem:"
                + oldFirstVisibleItem + mBottomBar);

        if (getLastVisiblePosition() == (totalItemCount - 1)) {
            if (mCurrentScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                showBottomBar();
            }
        }
    }

    /**
     * Until this is called, every show and hide returns at once because mBottomBar is null.
     */
    public void setBottomBar(ViewGroup layout, View topBar) {
        mBottomBar = layout;
        mTopBar = topBar;
    }
}
