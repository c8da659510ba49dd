package com.sysalio.shopping.ui.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 下拉刷新容器 holding a PullableListView. Its users implement OnRefreshListener.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnRefreshListener {
        /** Pulled down: reload. */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** Pulled up: load the next page. */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
