/*
 * ListView with a pull-down header row and an optional load-more footer. onTouchEvent drives a
 * state machine (DONE, PULL, RELEASE, REFRESHING). While the list is at its top, dragging grows
 * the header by half the finger distance. Lifting past mThreshold moves to REFRESHING and calls
 * the refresh listener. Load more starts from a footer tap or, if auto load is on, when scrolling
 * goes idle on the last row; isLoading blocks repeats. Callers must call stopCommplete when either
 * operation ends, because it is the only place that clears REFRESHING and isLoading.
 */
package com.app.ui.view.likenetease;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 仿网易的下拉刷新列表：第0行是下拉头，底部是加载更多
 */
public class LikeNeteasePull2RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * DONE means the header is collapsed, PULL means dragging below the threshold, RELEASE means
	 * dragged past it, and REFRESHING means waiting for stopCommplete.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private TextView mHeader, mFooter;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private boolean isAutoLoadMore, isCanLoadMore, isCanRefresh, isLoading;
	private int mState = DONE;
	/**
	 * Y of the touch where the pull began, or -1 while no pull is armed.
	 */
	private float mStartY = -1;
	/** 松开刷新的距离 */
	private int mThreshold;

	public LikeNeteasePull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels. At density 3 that is 180 px of header height, which takes 360 px of
		// finger travel because of the halving in onTouchEvent.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = newTextView(context);
		// Height 0 hides the header row until a pull starts.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setHeader(0, "下拉刷新");
		// Passing false makes the header row unselectable, so it does not act as a list item.
		addHeaderView(mHeader, null, false);
		mFooter = newTextView(context);
		// The footer has a fixed height equal to the refresh threshold.
		mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
		mFooter.setText("点击加载更多");
		// A tap loads more even when auto load is off; loadMore still blocks repeat calls.
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	private TextView newTextView(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	/** 只改高度：换掉LayoutParams会让ListView把头部当普通行复用；高度0时ListView按内容测量，用最大高度压到0 */
	private void setHeader(int height, String text) {
		mHeader.getLayoutParams().height = height;
		mHeader.setMaxHeight(height);
		mHeader.requestLayout();
		mHeader.setText(text);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	public void setAutoLoadMore(boolean is) {
		isAutoLoadMore = is;
	}

	/** 可以加载更多时才显示底部 */
	public void setCanLoadMore(boolean is) {
		isCanLoadMore = is;
		// Adds mFooter only when the list has no footers, so it is not added twice; any other
		// footer also prevents the add.
		if (is && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		} else if (!is) {
			// Also runs when the footer is not attached; ListView then finds nothing to remove and
			// changes nothing.
			removeFooterView(mFooter);
		}
	}

	public void setCanRefresh(boolean is) {
		isCanRefresh = is;
	}

	/** 刷新、加载完成，恢复头部和底部 */
	public void stopCommplete() {
		// Resets both the refresh and the load-more state, whichever of them was running.
		mState = DONE;
		isLoading = false;
		setHeader(0, "下拉刷新");
		mFooter.setText("点击加载更多");
	}

	private void loadMore() {
		if (isLoading || mLoadMoreListener == null) {
			return;
		}
		// The flag is set before the callback, so a load-more call made from inside the listener
		// returns at once.
		isLoading = true;
		mFooter.setText("正在加载...");
		mLoadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing or with refresh off, touches go straight to ListView and the header
		// keeps its current height.
		if (isCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Arms the pull only when the header row is the first visible row; otherwise -1
				// leaves it unarmed.
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began mid-list arms once it scrolls back to the top, taking the
				// current Y as its start.
				if (mStartY < 0 && getFirstVisiblePosition() == 0) {
					mStartY = ev.getY();
				}
				// 阻尼：头部只长手指移动的一半
				int dy = mStartY < 0 ? 0 : (int) ((ev.getY() - mStartY) / 2);
				// Example at density 2, where the threshold is 120: a finger 300 px below the
				// start gives dy 150, so the state is RELEASE with a 150 px header. A finger 200
				// px below gives dy 100, so the state is PULL.
				if (dy > 0) {
					mState = dy >= mThreshold ? RELEASE : PULL;
					setHeader(dy, mState == RELEASE ? "松开刷新" : "下拉刷新");
					// Keeps the list pinned to the header row while the header grows.
					setSelection(0);
				} else if (mState != DONE) {
					mState = DONE;
					setHeader(0, "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				// Only a real lift in RELEASE starts a refresh; CANCEL collapses the header even
				// from RELEASE.
				if (mState == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
					mState = REFRESHING;
					// The header stays open at the threshold height until stopCommplete.
					setHeader(mThreshold, "正在刷新...");
					if (mRefreshListener != null) {
						mRefreshListener.onRefresh();
					}
				} else if (mState != DONE) {
					mState = DONE;
					setHeader(0, "下拉刷新");
				}
				break;
			}
		}
		// Every event still reaches ListView, so normal scrolling works alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && isAutoLoadMore && isCanLoadMore
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so this fires once the last row,
			// usually the footer, is visible.
			loadMore();
		}
	}

	/**
	 * Auto load reacts only to the idle state, so the scroll position is not needed here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
