/*
 * Wraps one content view in a vertical LinearLayout, with a refresh header above it and an
 * optional load-more footer below, both supplied by a NormalRefreshViewHolder. Touches reach
 * onInterceptTouchEvent first, which takes over the gesture once a downward drag passes the touch
 * slop while the content is at its top. onTouchEvent then moves the header by changing its top
 * padding and, on release, starts or cancels a refresh. Upward drags at the content's end, and a
 * RecyclerView going idle at its bottom, call beginLoadingMore. mIsRefreshing and mIsLoadingMore
 * stay set until endRefreshing or endLoadingMore is called, and setRefreshViewHolder must run
 * before any pull can start.
 */
package com.sysalio.library.RefreshLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one content view (its only child in XML): pulling down at the top of
 * the content and releasing past the header's height refreshes, pulling up (or scrolling a
 * RecyclerView) at its end loads more, both through the BGARefreshDelegate.
 */
public class BGARefreshLayout extends LinearLayout {
    /** The pull distance is divided by this before it moves the header. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * May stay null: beginRefreshing still switches to the refreshing state without it, but
     * beginLoadingMore returns at once.
     */
    private BGARefreshDelegate mDelegate;
    private NormalRefreshViewHolder mRefreshViewHolder;
    private View mRefreshHeaderView;
    /**
     * Measured height of the header in pixels. A top padding of minus this hides the header above
     * the layout's top, 0 shows it exactly, and a positive value stretches it.
     */
    private int mRefreshHeaderHeight;
    private View mCustomHeaderView;
    private View mContentView;
    private View mLoadMoreFooterView;
    private TextView mNoNetworkView;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    private boolean mIsPulling;
    /** Load more is asked once per gesture. */
    private boolean mPullUpHandled;
    /**
     * Y of the last ACTION_DOWN. Both touch handlers set it, because either may be the one that
     * sees the down event.
     */
    private float mDownY = -1;
    private final int mTouchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from XML is the content. The header, custom header, footer and
        // no-network view are added later around it by index.
        mContentView = getChildAt(0);
        if (mContentView == null) {
            throw new IllegalStateException("BGARefreshLayout needs one content view");
        }
        // A height of 0 with weight 1 makes the content fill whatever space the header, custom
        // header and footer leave.
        LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fires when the list stops scrolling with no rows below and a non-empty
                    // adapter. beginLoadingMore itself drops the call while a load or refresh is
                    // running.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                            && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setDelegate(BGARefreshDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Adds the holder's header above everything (hidden until pulled) and its footer below the
     * content.
     */
    public void setRefreshViewHolder(NormalRefreshViewHolder refreshViewHolder) {
        // Replacing the holder first removes the previous header and footer, so only one pair is
        // ever attached.
        mRefreshViewHolder = refreshViewHolder;
        if (mRefreshHeaderView != null) {
            removeView(mRefreshHeaderView);
        }
        mRefreshHeaderView = refreshViewHolder.getRefreshHeaderView();
        // measure(0, 0) is UNSPECIFIED in both directions, giving the text view's natural height
        // including its padding. It runs before the negative padding is applied, so that padding
        // is not counted.
        mRefreshHeaderView.measure(0, 0);
        mRefreshHeaderHeight = mRefreshHeaderView.getMeasuredHeight();
        // Hides the header by pushing its content above the top edge instead of making it GONE, so
        // a pull can reveal it gradually.
        setHeaderPadding(-mRefreshHeaderHeight);
        addView(mRefreshHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mLoadMoreFooterView != null) {
            removeView(mLoadMoreFooterView);
        }
        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(GONE);
            // The footer goes directly after the content and stays GONE until a load starts or
            // no-more-data is shown.
            addView(mLoadMoreFooterView, indexOfChild(mContentView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A view shown between the refresh header and the content. scrollable is kept for the
     * callers' sake; the view always stays in place.
     */
    public void setCustomHeaderView(View customHeaderView, boolean scrollable) {
        if (mCustomHeaderView != null) {
            removeView(mCustomHeaderView);
        }
        mCustomHeaderView = customHeaderView;
        // Inserted at the content's index, which puts it between the refresh header at index 0 and
        // the content.
        addView(customHeaderView, indexOfChild(mContentView), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void setHeaderPadding(int top) {
        // Only the top padding changes; the other three sides are kept.
        mRefreshHeaderView.setPadding(mRefreshHeaderView.getPaddingLeft(), top, mRefreshHeaderView.getPaddingRight(), mRefreshHeaderView.getPaddingBottom());
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    private boolean canPullDown() {
        // A pull down needs no refresh in progress, a header, visible content (not replaced by the
        // no-network view) and content that cannot scroll any further up.
        return !mIsRefreshing && mRefreshHeaderView != null && mContentView != null
                && mContentView.getVisibility() == VISIBLE && !mContentView.canScrollVertically(-1);
    }

    private void checkPullUp(float dy) {
        // A negative dy is upward finger movement. Load more is requested once the move passes the
        // slop while the content cannot scroll further down.
        if (!mPullUpHandled && dy < -mTouchSlop && mContentView != null && !mContentView.canScrollVertically(1)) {
            mPullUpHandled = true;
            beginLoadingMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both handlers reset the gesture state on DOWN. Whether this method or onTouchEvent gets
        // it depends on whether a child is handling the touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsPulling = false;
                mPullUpHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mIsPulling = true;
                    // Returning true takes the rest of the gesture from the content. Later moves
                    // arrive at onTouchEvent with mIsPulling already true.
                    return true;
                }
                checkPullUp(dy);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsPulling = false;
                mPullUpHandled = false;
                // Claiming DOWN keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mIsPulling && dy > mTouchSlop && canPullDown()) {
                    mIsPulling = true;
                }
                if (mIsPulling) {
                    // Example: header 90 px, drag 270 px: 270 / 1.8 = 150, minus 90 gives 60,
                    // capped at 90, so the header is fully shown with 60 px extra. With a 90 px
                    // drag, 50 - 90 = -40 and the header is still partly hidden.
                    int paddingTop = Math.min((int) (dy / PULL_RATIO) - mRefreshHeaderHeight, mRefreshHeaderHeight);
                    setHeaderPadding(paddingTop);
                    // The padding reaches 0 once dy / 1.8 reaches the header height, which is 162
                    // px of drag for a 90 px header.
                    if (paddingTop >= 0) {
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mRefreshViewHolder.changeToIdle();
                    }
                    return true;
                }
                checkPullUp(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    // The release decision uses the padding set by the last move.
                    if (mRefreshHeaderView.getPaddingTop() >= 0) {
                        beginRefreshing();
                    } else {
                        // Hides the header again; no refresh was running, because canPullDown
                        // required that.
                        endRefreshing();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the header as refreshing and asks the delegate for the first page.
     */
    public void beginRefreshing() {
        // Re-entry is ignored, and code can call this to show refreshing without any pull.
        if (mIsRefreshing || mRefreshHeaderView == null) {
            return;
        }
        mIsRefreshing = true;
        // A padding of 0 keeps the header exactly visible while the refresh runs.
        setHeaderPadding(0);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * Safe to call with no refresh running; the header is hidden and reset to its idle text.
     */
    public void endRefreshing() {
        mIsRefreshing = false;
        if (mRefreshHeaderView != null) {
            setHeaderPadding(-mRefreshHeaderHeight);
            mRefreshViewHolder.changeToIdle();
        }
    }

    /**
     * Asks the delegate for more; the footer shows while it loads.
     */
    public void beginLoadingMore() {
        // Refresh and load more never overlap, and without a footer loading more is disabled.
        if (mIsLoadingMore || mIsRefreshing || mDelegate == null || mLoadMoreFooterView == null) {
            return;
        }
        // The flag and footer change only when the delegate returns true. On false nothing
        // changes, and a later gesture asks again.
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            mRefreshViewHolder.changeToLoadingMore();
            mLoadMoreFooterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the footer to GONE whatever text it shows, including the no-more-data notice.
     */
    public void endLoadingMore() {
        mIsLoadingMore = false;
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(GONE);
        }
    }

    /**
     * Shows (true) or hides (false) the footer telling that there is no more data.
     */
    public void showNoMoreData(boolean show) {
        if (mLoadMoreFooterView == null) {
            return;
        }
        if (show) {
            // Changes only the footer's text and visibility; mIsLoadingMore is left as it is.
            mRefreshViewHolder.changeToNoMoreData();
            mLoadMoreFooterView.setVisibility(VISIBLE);
        } else if (!mIsLoadingMore) {
            mLoadMoreFooterView.setVisibility(GONE);
        }
    }

    /**
     * Replaces the content with a "no network" notice; a pull is not possible meanwhile.
     */
    public void showNoNetworkView() {
        if (mNoNetworkView == null) {
            // Created on the first call and appended with weight 1, so it takes the content's
            // space while the content is GONE.
            mNoNetworkView = new TextView(getContext());
            mNoNetworkView.setGravity(Gravity.CENTER);
            mNoNetworkView.setText("当前网络不可用，请检查网络");
            addView(mNoNetworkView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        mNoNetworkView.setVisibility(VISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
        }
    }

    /**
     * With the content visible again, canPullDown allows pulls.
     */
    public void hideNoNetworkView() {
        if (mNoNetworkView != null) {
            mNoNetworkView.setVisibility(GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(VISIBLE);
        }
    }
}
