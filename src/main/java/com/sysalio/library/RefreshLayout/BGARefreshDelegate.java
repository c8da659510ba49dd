package com.sysalio.library.RefreshLayout;

/**
 * Receives the pull-down refresh and the pull-up load-more of a BGARefreshLayout.
 */
public interface BGARefreshDelegate {

    /**
     * Pulled down and released: load the first page, then call endRefreshing().
     */
    void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

    /**
     * Pulled up at the end of the content. Return true when more is being loaded (then call
     * endLoadingMore()), false when there is nothing more.
     */
    boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
}
