/*
 * Lets the top child be dragged horizontally with a ViewDragHelper to uncover the bottom child at
 * the right. Touch events are passed to the helper, whose callback keeps the top view between its
 * closed position and an offset of the bottom view's width. The callback also records that offset
 * and reports open and close transitions to the delegate. On release the helper settles to one
 * end, and computeScroll drives that animation frame by frame. The stored offset is reapplied
 * after each layout, so a relayout keeps the row where it was.
 */
package com.sysalio.library.RefreshLayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row of two children: the first (the actions, e.g. delete) lies at the right under the
 * second (the row itself), which is swiped left to uncover it. No swipe while editing is set.
 */
public class BGASwipeItemLayout extends FrameLayout {
    /** While true the row cannot be swiped open. */
    public boolean editing;

    private final ViewDragHelper mDragHelper;
    private SwipeItemLayoutDelegate mDelegate;
    private View mBottomView;
    private View mTopView;
    /** The top view's offset, 0 when closed and minus the bottom view's width when open. */
    private int mTopOffset;
    private boolean mOpened;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the top view can be grabbed.
                return child == mTopView && !editing;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Reported only when a closed row is grabbed, not when an open one is dragged
                // back.
                if (!mOpened && mDelegate != null) {
                    mDelegate.onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout.this);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper treat horizontal drags as drags of this view.
                return mBottomView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: left padding 0 and bottom width 120 clamp the left edge to between -120
                // and 0, so the row cannot move right of its closed position.
                return Math.max(getPaddingLeft() - mBottomView.getWidth(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mTopOffset = left - getPaddingLeft();
                // mOpened makes each callback fire once per transition rather than on every
                // position change at the end.
                if (mTopOffset == -mBottomView.getWidth() && !mOpened) {
                    mOpened = true;
                    if (mDelegate != null) {
                        mDelegate.onBGASwipeItemLayoutOpened(BGASwipeItemLayout.this);
                    }
                } else if (mTopOffset == 0 && mOpened) {
                    mOpened = false;
                    if (mDelegate != null) {
                        mDelegate.onBGASwipeItemLayoutClosed(BGASwipeItemLayout.this);
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens on a leftward fling faster than the minimum velocity, or on a slow release
                // past half the width. Example with a 120 px bottom view: a release at offset -70
                // opens, one at -50 closes, and a rightward fling always closes.
                boolean open = xvel < -mDragHelper.getMinVelocity()
                        || (xvel <= mDragHelper.getMinVelocity() && mTopOffset < -mBottomView.getWidth() / 2);
                mDragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? mBottomView.getWidth() : 0), releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(BGASwipeItemLayout.this);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBottomView = getChildAt(0);
        mTopView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout places the top view at its closed position; this shift moves it back to
        // the stored offset.
        mTopView.offsetLeftAndRight(mTopOffset);
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void closeWithAnim() {
        // smoothSlideViewTo returns true when the view has to move; the animation then continues
        // in computeScroll.
        if (mDragHelper.smoothSlideViewTo(mTopView, getPaddingLeft(), mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle by one step, and invalidations keep being posted until it
        // finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        // Returning true keeps the gesture coming here after DOWN, so the helper sees every move.
        return true;
    }
}
