package com.obvetor.axon.common.widget.mflistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.axon.R;

/**
 * 下拉刷新, 上拉加载更多的 ListView.
 * <p>
 * While pull-to-refresh is enabled (the default) the list holds exactly one header row of its
 * own, the refresh row, in front of any header a caller adds; setPullRefreshEnable(false) takes
 * it out, so the list then holds only the callers' headers. Row positions follow from that.
 * <p>
 * Pulling down at the top and releasing past the threshold calls onRefresh; pulling up at the
 * bottom past it, or tapping the footer row, calls onLoadMore while pull-load is enabled. The
 * refresh and footer rows are not list items: item clicks never report them.
 */
public class MFListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The finger moves this much farther than the row grows. */
	private static final float PULL_RATIO = 1.8f;

	private OnRefreshListener mListener;
	private final int mThreshold;

	private final LinearLayout mHeaderView;
	private final TextView mHeaderText;
	private final LinearLayout mFooterView;
	private final TextView mFooterText;

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	private float mLastY = -1;
	private float mFooterPull = 0;

	public MFListView(Context context) {
		this(context, null);
	}

	public MFListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public MFListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText(R.string.mflistview_pull_refresh);
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setText(R.string.mflistview_load_more);
		mFooterText.setHeight(mThreshold * 2 / 3);
		mFooterText.setVisibility(View.GONE);
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mListener = listener;
	}

	/**
	 * Puts the refresh row in (as the first header, when no other header is there yet) or takes it
	 * out.
	 */
	public void setPullRefreshEnable(boolean enable) {
		if (enable == mPullRefreshEnable) {
			return;
		}
		mPullRefreshEnable = enable;
		if (enable) {
			addHeaderView(mHeaderView, null, false);
		} else {
			mRefreshing = false;
			setHeaderHeight(0);
			removeHeaderView(mHeaderView);
		}
	}

	/**
	 * Shows or hides the "load more" footer; either way a load in progress counts as ended.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mLoading = false;
		mFooterText.setText(R.string.mflistview_load_more);
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a refresh, and a load-more too: callers call it once their page has arrived, whichever
	 * gesture asked for it.
	 */
	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeaderText.setText(R.string.mflistview_pull_refresh);
		stopLoadMore();
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText(R.string.mflistview_load_more);
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mThreshold);
		mHeaderText.setText(R.string.mflistview_refreshing);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText(R.string.mflistview_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Pulling the refresh row open (or pushing it closed) instead of scrolling.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				mHeaderText.setText(getHeaderHeight() > mThreshold ? R.string.mflistview_release_refresh
						: R.string.mflistview_pull_refresh);
				setSelection(0);
				return true;
			}
			if (mPullLoadEnable && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mFooterPull -= deltaY / PULL_RATIO;
			}
			break;
		default:
			mLastY = -1;
			if (mPullRefreshEnable && !mRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mThreshold) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > mThreshold) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
