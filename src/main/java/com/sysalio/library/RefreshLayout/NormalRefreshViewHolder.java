/*
 * Builds two centred TextViews on demand and changes their text as BGARefreshLayout reports
 * states: the header for pull-down states, the footer for load-more states. The change methods
 * write to the views directly. The header must therefore have been created by getRefreshHeaderView
 * before any header state change, and the footer by getLoadMoreFooterView before
 * changeToLoadingMore or changeToNoMoreData.
 */
package com.sysalio.library.RefreshLayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The plain text header (pull down / release / refreshing) and footer (loading more / no more
 * data) of a BGARefreshLayout.
 */
public class NormalRefreshViewHolder {
    private final Context mContext;
    /**
     * When false, no footer is created, so the layout never starts loading more.
     */
    private final boolean mIsLoadingMoreEnabled;
    private TextView mRefreshHeaderView;
    private TextView mLoadMoreFooterView;

    public NormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    private TextView createTextView() {
        TextView textView = new TextView(mContext);
        // 15 dp at the top and bottom; this padding is part of the header height the layout
        // measures.
        int padding = (int) (15 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = createTextView();
            // Sets the initial text, so the header has content when the layout measures it.
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    /**
     * Null when loading more is disabled.
     */
    public View getLoadMoreFooterView() {
        // Created once; later calls return the same view.
        if (mLoadMoreFooterView == null && mIsLoadingMoreEnabled) {
            mLoadMoreFooterView = createTextView();
            mLoadMoreFooterView.setText("加载中...");
        }
        return mLoadMoreFooterView;
    }

    public void changeToIdle() {
        mRefreshHeaderView.setText("下拉刷新");
    }

    public void changeToReleaseRefresh() {
        mRefreshHeaderView.setText("释放更新");
    }

    public void changeToRefreshing() {
        mRefreshHeaderView.setText("加载中...");
    }

    public void changeToLoadingMore() {
        mLoadMoreFooterView.setText("加载中...");
    }

    public void changeToNoMoreData() {
        mLoadMoreFooterView.setText("没有更多数据了");
    }
}
