package com.garvedor.view.util.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. Its one header, at position 0, is the refresh
 * row: it has no height until pulled, and pulling it past REFRESH_HEIGHT dp and letting go calls
 * onRefresh. With pull-load enabled a "load more" footer follows the rows; scrolling to the end or
 * tapping it calls onLoadMore. Each state lasts until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Told when the user asks for a refresh or for more rows.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HEADER_NORMAL = "下拉刷新";
	private static final String HEADER_READY = "松开刷新数据";
	private static final String HEADER_REFRESHING = "正在刷新...";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";
	/** The pull in dp past which letting go refreshes; the header stays this high meanwhile. */
	private static final int REFRESH_HEIGHT = 60;
	/** The header grows by the finger's move divided by this. */
	private static final float PULL_RATIO = 1.8f;

	private TextView mHeaderText;
	private TextView mFooterView;
	private int mRefreshHeight;
	private float mLastY = -1;

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;

	private IXListViewListener mListener;
	/** The caller's scroll listener; this list keeps the real one for itself. */
	private OnScrollListener mScrollListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (REFRESH_HEIGHT * density);

		// The header row wraps the text, whose height is how far the header is pulled open.
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeaderText.setPadding(0, 0, 0, (int) (16 * density));
		mHeaderText.setText(HEADER_NORMAL);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText(FOOTER_NORMAL);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable
						&& getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * Pull-down refresh is on unless turned off here.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			mRefreshing = false;
			resetHeader();
		}
	}

	/**
	 * Load-more is off unless turned on here; on, the footer row is shown.
	 */
	public void setPullLoadEnable(boolean enable) {
		if (enable && !mPullLoadEnable) {
			addFooterView(mFooterView, null, false);
		} else if (!enable && mPullLoadEnable) {
			removeFooterView(mFooterView);
			mLoading = false;
			mFooterView.setText(FOOTER_NORMAL);
		}
		mPullLoadEnable = enable;
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterView.setText(FOOTER_NORMAL);
		}
	}

	private void startLoadMore() {
		if (!mLoading && mListener != null) {
			mLoading = true;
			mFooterView.setText(FOOTER_LOADING);
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}

	private void resetHeader() {
		setHeaderHeight(0);
		mHeaderText.setText(HEADER_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top of the list a pull down opens the header, and a push up closes it again.
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
				mHeaderText.setText(getHeaderHeight() > mRefreshHeight ? HEADER_READY
						: HEADER_NORMAL);
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPullRefreshEnable && !mRefreshing && getHeaderHeight() > 0) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& getHeaderHeight() > mRefreshHeight && mListener != null) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					mHeaderText.setText(HEADER_REFRESHING);
					mListener.onRefresh();
				} else {
					resetHeader();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
