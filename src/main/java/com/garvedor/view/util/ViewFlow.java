package com.garvedor.view.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pages from an adapter, one page the size of the view. Page p lies at x = p * width,
 * so the scroll position says which page shows. Only the pages within the side buffer of the
 * current one are kept as children. Swiping moves one page; startAutoFlowTimer moves on by itself.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Told the new page and its position whenever the current page changes.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/** Pages kept loaded on each side of the current one. */
	private int mSideBuffer = 2;
	private int mCurrent;
	/** Adapter positions of the first and last loaded page. */
	private int mFirstLoaded;
	private int mLastLoaded = -1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFling;
	private float mDownX, mDownY, mLastX;
	private boolean mTouching;
	private boolean mDragging;

	private FlowIndicator mIndicator;
	/** The scrolling parent that must not take the touch while a page is dragged. */
	private ViewGroup mViewGroup;

	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			int count = getPageCount();
			// A page held by the finger is not moved away from under it.
			if (!mTouching && count > 1) {
				if (mCurrent + 1 < count) {
					snapToPage(mCurrent + 1);
				} else {
					setSelection(0);
				}
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			removeAllViewsInLayout();
			setSelection(Math.max(0, Math.min(mCurrent, getPageCount() - 1)));
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFling = configuration.getScaledMinimumFlingVelocity();
	}

	public void setViewGroup(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	public void setSideBuffer(int buffer) {
		mSideBuffer = buffer;
		loadPages();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(getSelectedView(), mCurrent);
	}

	/**
	 * @param timeSpan
	 *            milliseconds between two automatic page moves
	 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/**
	 * Moves on one page every time span, from the last page back to the first.
	 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			mHandler.removeCallbacks(mFlowRunnable);
			mHandler.postDelayed(mFlowRunnable, mTimeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlowRunnable);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		int index = mCurrent - mFirstLoaded;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/**
	 * Shows the page at once, without scrolling to it.
	 */
	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mCurrent = position;
		loadPages();
		scrollTo(position * getWidth(), 0);
		notifySwitched();
	}

	private int getPageCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * Makes the children the pages within the side buffer of the current page.
	 */
	private void loadPages() {
		int first = Math.max(0, mCurrent - mSideBuffer);
		int last = Math.min(getPageCount() - 1, mCurrent + mSideBuffer);
		if (first == mFirstLoaded && last == mLastLoaded && getChildCount() == last - first + 1) {
			return;
		}
		removeAllViewsInLayout();
		for (int p = first; p <= last; p++) {
			addViewInLayout(mAdapter.getView(p, null, this), -1, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		mFirstLoaded = first;
		mLastLoaded = last;
		requestLayout();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrent);
		}
	}

	/**
	 * Makes the page current at once and scrolls to it.
	 */
	private void snapToPage(int page) {
		int delta = page * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, 400);
		invalidate();
		if (page != mCurrent) {
			mCurrent = page;
			loadPages();
			notifySwitched();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			int left = (mFirstLoaded + i) * width;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrent * width, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running page move where it is, so the finger takes it over.
			mScroller.forceFinished(true);
			mTouching = true;
			mDragging = false;
			mDownX = mLastX = x;
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - mDownX);
			if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastX = x;
				if (mViewGroup != null) {
					mViewGroup.requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				int to = getScrollX() + (int) (mLastX - x);
				to = Math.max(mFirstLoaded * getWidth(), Math.min(mLastLoaded * getWidth(), to));
				scrollTo(to, 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			if (velocity > mMinFling && mCurrent > 0 && mDragging) {
				snapToPage(mCurrent - 1);
			} else if (velocity < -mMinFling && mCurrent < getPageCount() - 1 && mDragging) {
				snapToPage(mCurrent + 1);
			} else {
				snapToPage(nearestPage());
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToPage(nearestPage());
			endTouch();
			break;
		}
		return true;
	}

	private int nearestPage() {
		int width = getWidth();
		if (width == 0) {
			return mCurrent;
		}
		int page = (getScrollX() + width / 2) / width;
		return Math.max(mFirstLoaded, Math.min(mLastLoaded, page));
	}

	private void endTouch() {
		mTouching = false;
		mDragging = false;
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}
}
