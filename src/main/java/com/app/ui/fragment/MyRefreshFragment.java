/*
 * Paged pull-to-refresh list fragment. init wires the list view, the adapter and the empty/error
 * layout together. onRefresh and onLoadMore set isRefresh and pageIndex, then call requestData,
 * which subclasses override to request the page described by getCurrentPage. success either
 * replaces (on refresh) or appends the adapter contents, and enables load-more only when a full
 * page arrived. failed steps pageIndex back. isRefresh decides whether loading shows in the empty
 * layout or in the base progress dialog.
 */
package com.app.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.app.ui.adapter.MyBaseAdapter;
import com.app.ui.view.EmptyLayout;
import com.app.ui.view.likenetease.LikeNeteasePull2RefreshListView;
import com.app.utils.DebugUntil;
import com.csh.fitnessconverge.R;

import java.util.List;

public abstract class MyRefreshFragment<T> extends
		MyBaseFragment<List<T>> implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	// 列表适配器
	protected MyBaseAdapter<T> mAdapter;

	// 分页的当前页
	protected int pageIndex = 1;

	// 分页数量
	protected int pageSize = 20;

	// 空数据页面View
	protected EmptyLayout mEmptyLayout;

	// 第一次访问网络，如果没有访问网络不显示默认界面
	protected boolean isFirstSuccess;

	// 成功结果View
	protected View mSuccessView;

	// 数据是否刷新
	protected boolean isNotify;

	// 列表
	protected LikeNeteasePull2RefreshListView mLikeListView;

	public MyRefreshFragment() {
	}

	// MyRefreshFragment的View id
	public MyRefreshFragment(int viewId) {
		super(viewId);
	}

	/**
	 * The subclass must assign mAdapter before this runs, because it is set on the list here. The
	 * layout must contain these three ids. Load-more starts disabled until a full page arrives.
	 */
	protected void init() {
		mSuccessView = mView.findViewById(R.id.view_holder_id);
		mEmptyLayout = mView.findViewById(R.id.error_layout);
		mLikeListView = mView
				.findViewById(R.id.app_listview);
		mLikeListView.setOnRefreshListener(this);
		mLikeListView.setOnLoadListener(this);
		mLikeListView.setAutoLoadMore(false);
		mLikeListView.setCanLoadMore(false);
		mLikeListView.setCanRefresh(true);
		mLikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before indexing the adapter, so list
				// row 1 maps to adapter item 0.
				itemClick(mAdapter.getItem(position - 1), position - 1);
			}

		});
		mLikeListView.setAdapter(mAdapter);
		initEmptyLayout();
	}

	protected void itemClick(T data, int pos) {

	}

	@Override
	protected void requestData() {
		// A refresh shows its loading state in the empty layout (type 2) instead of the dialog;
		// load-more falls through to the base progress dialog.
		if (isRefresh) {
			if (mEmptyLayout != null) {
				mEmptyLayout.setErrorType(2);
			}
		} else {
			super.requestData();
		}
	}

	/**
	 * Callers pass 0 for a non-empty refresh result, 1 for an empty one and 2 after a failed
	 * refresh. The content view stays visible only for 0, and nothing changes when the empty
	 * layout is missing.
	 */
	protected void isVisableView(int type) {
		if (mEmptyLayout != null) {
			if (type == 0) {
				mEmptyLayout.setErrorType(4);
				mSuccessView.setVisibility(View.VISIBLE);
			} else if (type == 1) {
				mEmptyLayout.setErrorType(5);
				mSuccessView.setVisibility(View.GONE);
			} else if (type == 2) {
				mEmptyLayout.setErrorType(1);
				mSuccessView.setVisibility(View.GONE);
			}
		}
	}

	private void initEmptyLayout() {
		if (mEmptyLayout != null) {
			mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the empty or error layout retries from page 1.
					onRefresh();
				}
			});
		}
	}

	@Override
	public void success(List<T> data) {
		isFirstSuccess = true;
		// Visibility changes only on refresh, so an empty load-more page leaves the current list
		// on screen.
		if (isRefresh) {
			if (data != null && data.size() > 0) {
				isVisableView(0);
			} else {
				isVisableView(1);
			}
		}
		isNotify = true;
		mLikeListView.stopCommplete();
		if (data != null) {
			if (data.size() > 0) {
				if (isRefresh) {
					mAdapter.clearAll();
				}
				// isRefresh returns to true only when the page had items. After an empty load-more
				// page it stays false until the next onRefresh.
				isRefresh = true;
				// With pageSize 20, a 13-item page turns load-more off and a 20-item page keeps it
				// on. Exactly 20 remaining items therefore cost one more request, which comes back
				// empty.
				if (data.size() < pageSize) {
					mLikeListView.setAutoLoadMore(false);
					mLikeListView.setCanLoadMore(false);
				} else {
					mLikeListView.setAutoLoadMore(true);
					mLikeListView.setCanLoadMore(true);
				}
				mAdapter.addData(data);
			}
		} else {
			DebugUntil.createInstance().toastStr("无可用数据");
		}
		super.success(data);
	}

	@Override
	public void failed(VolleyError error) {
		if (isRefresh) {
			isVisableView(2);
		}
		// Undoes the increment from onLoadMore, so a retry asks for the same page; page 1 never
		// drops below 1. For example, a failed load of page 3 sets pageIndex back to 2.
		pageIndex = pageIndex == 1 ? 1 : pageIndex - 1;
		mLikeListView.stopCommplete();
		super.failed(error);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestData();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestData();
	}

	/**
	 * Type 0 starts a query string and any other type appends to an existing one. For example,
	 * page 2 with type 0 gives "?pageSize=20&pageIndex=2".
	 */
	protected String getCurrentPage(int type) {
		return type == 0 ? "?pageSize=" + pageSize + "&pageIndex=" + pageIndex
				: "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
	}

	/**
	 * @Title: notifyData
	 * @Description: 再次请求网络
	 * @return void
	 */
	public void notifyData() {
		// Requests again only if no success has arrived yet, after 500 ms on a Handler tied to the
		// calling thread's looper.
		if (!isNotify) {
			if (mEmptyLayout != null) {
				mEmptyLayout.setErrorType(2);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestData();
				}
			}, 500);
		}
	}

	protected void notifyDataRefresh() {
		// Retries only until the first success, with a shorter 150 ms delay and without touching
		// the empty layout.
		if (!isFirstSuccess) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestData();
				}
			}, 150);
		}
	}
}
