/*
 * Drives a pull-to-refresh list that loads data one page at a time, on top of the base activity.
 * onRefresh resets to page 1 and onLoadMore moves to the next page, and both go through
 * requestData. The response comes back through success or failed. The isRefresh flag decides
 * whether a page replaces or extends the adapter, whether the empty layout changes state, and
 * whether the progress dialog shows. init hands mAdapter to the list, so mAdapter must be assigned
 * before init runs.
 */
package com.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.app.ui.adapter.MyBaseAdapter;
import com.app.ui.view.likenetease.LikeNeteasePull2RefreshListView;
import com.csh.fitnessconverge.R;

import java.util.List;

public abstract class MyRefreshActivity<T> extends MyBaseActivity<List<T>>
        implements LikeNeteasePull2RefreshListView.OnRefreshListener,
        LikeNeteasePull2RefreshListView.OnLoadMoreListener {

    protected LikeNeteasePull2RefreshListView mLikeListView;
    /**
     * Starts at 1; onRefresh resets it, onLoadMore raises it and failed moves it back.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    protected MyBaseAdapter<T> mAdapter;
    protected boolean isRefresh = true;

    protected void init() {
        mLikeListView = findViewById(R.id.app_listview);
        mLikeListView.setOnRefreshListener(this);
        mLikeListView.setOnLoadListener(this);
        // Load-more stays off until a full page arrives in success.
        mLikeListView.setAutoLoadMore(false);
        mLikeListView.setCanLoadMore(false);
        mLikeListView.setCanRefresh(true);
        mLikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // the list's header row shifts positions by one
                itemClick(mAdapter.getItem(position - 1));
            }
        });
        mLikeListView.setAdapter(mAdapter);
    }

    protected void itemClick(T ob) {

    }

    @Override
    protected void requestData() {
        // A refresh shows the empty layout's loading state instead of the dialog; loading more
        // shows the dialog. A refresh with no empty layout shows neither.
        if (isRefresh) {
            if (mEmptyLayout != null) {
                isVisableView(3);
            }
        } else {
            super.requestData();
        }
    }

    @Override
    public void success(List<T> ob) {
        if (isRefresh) {
            // Only a refresh switches between content and the no-data state, so a failed or empty
            // load-more leaves the list as it is.
            if (ob != null && ob.size() > 0) {
                isVisableView(0);
            } else {
                isVisableView(1);
            }
        }
        mLikeListView.stopCommplete();
        if (ob != null) {
            if (ob.size() > 0) {
                if (isRefresh)
                    mAdapter.clearAll();
                // Returns to refresh mode, so any later request that does not come through
                // onLoadMore replaces the list.
                isRefresh = true;
                // A page shorter than pageSize is taken as the last one. With pageSize 20, 15
                // items turn load-more off and 20 items keep it on.
                if (ob.size() < pageSize) {
                    mLikeListView.setAutoLoadMore(false);
                    mLikeListView.setCanLoadMore(false);
                } else {
                    mLikeListView.setAutoLoadMore(true);
                    mLikeListView.setCanLoadMore(true);
                }
                mAdapter.addData(ob);
            } else {
                noThisData();
            }
        } else {
            noThisData();
        }
        // Called last so the base class hides the progress dialog.
        super.success(ob);
    }

    protected void noThisData() {

    }

    @Override
    protected void emptyLayoutClick() {
        // Tapping the empty or error layout reloads from page 1.
        onRefresh();
        super.emptyLayoutClick();
    }

    @Override
    public void failed(VolleyError error) {
        if (isRefresh) {
            isVisableView(2);
        }
        // Undoes the increment from onLoadMore so the same page is asked for again. Page 3 goes
        // back to 2, and page 1 stays 1.
        pageIndex = pageIndex == 1 ? 1 : pageIndex - 1;
        if (mLikeListView != null)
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

    protected String getCurrentPage(int type) {
        // Type 0 starts a query string, for example "?pageSize=20&pageIndex=1"; any other type
        // gives the "&" form to add to a URL that already has a query.
        return type == 0 ? "?pageSize=" + pageSize + "&pageIndex=" + pageIndex
                : ("&pageSize=" + pageSize + "&pageIndex=" + pageIndex);
    }
}
