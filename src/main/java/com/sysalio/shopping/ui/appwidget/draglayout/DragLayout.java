/*
 * Its pages are read in onFinishInflate, so it works only when inflated from XML with at least two
 * children. Layout puts the second page one height below the first, and all movement is a shared
 * negative translationY set through setOffset, which clamps offset to 0..getHeight().
 * onInterceptTouchEvent claims a vertical gesture only when the page in view cannot scroll any
 * further that way, which canScroll checks recursively. onTouchEvent then moves offset with the
 * finger, and on release settle animates to one page or the other. onLayout resets offset from
 * onSecondPage unless a drag or an animation is running.
 */
package com.sysalio.shopping.ui.appwidget.draglayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上拉查看详情: two full-height pages stacked vertically (its first two children). Pulling up
 * at the bottom of the first page moves to the second, pulling down at the top of the second
 * moves back. A drag of less than a fifth of the height springs back. The listener hears each
 * arrival on the second page.
 */
public class DragLayout extends ViewGroup {

    private static final int ANIM_DURATION = 300;

    private View firstPage, secondPage;
    private ShowNextPageNotifier nextPageListener;
    /**
     * The minimum travel before a move can count as a drag, taken from the system touch slop.
     */
    private final int touchSlop;
    /** How far the pages are moved up: 0 = first page, getHeight() = second page. */
    private float offset;
    /**
     * The page the layout rests on; settle sets it when an animation starts, not when it ends.
     */
    private boolean onSecondPage;
    /**
     * True while the finger moves the pages, which keeps onLayout from snapping offset back.
     */
    private boolean dragging;
    private float downY, downX, lastY;
    private ValueAnimator animator;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstPage = getChildAt(0);
        secondPage = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures this view from its own spec; the children are then forced to exactly that
        // size, so each page is as tall as the layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        measureChildren(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        firstPage.layout(0, 0, r - l, height);
        secondPage.layout(0, height, r - l, 2 * height);
        // Snapping here during a drag or an animation would make the pages jump.
        if (!dragging && (animator == null || !animator.isRunning())) {
            setOffset(onSecondPage ? height : 0);
        }
    }

    private void setOffset(float value) {
        // For example, with a height of 1600, a value of -30 becomes 0 and 1700 becomes 1600.
        offset = Math.max(0, Math.min(getHeight(), value));
        firstPage.setTranslationY(-offset);
        secondPage.setTranslationY(-offset);
    }

    /**
     * Whether v, or a view inside it under the same gesture, can still scroll in direction
     * (1 = its content moves up, -1 = down).
     */
    private boolean canScroll(View v, int direction) {
        // Views that are not visible are skipped, so a hidden scrolling child cannot hold the
        // gesture.
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        // Every visible descendant is checked, wherever it sits, so any nested list that can still
        // scroll keeps the gesture for the page.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only a mostly vertical move beyond the slop counts: dy -40 and dx 10 with a slop
                // of 24 qualifies.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // On the first page the finger must move up with nothing left to scroll down
                    // to; on the second page it must move down with the content already at its
                    // top.
                    if (!onSecondPage && dy < 0 && !canScroll(firstPage, 1)) {
                        dragging = true;
                    } else if (onSecondPage && dy > 0 && !canScroll(secondPage, -1)) {
                        dragging = true;
                    }
                    // lastY restarts here, so the first move in onTouchEvent measures from this
                    // point rather than from the down point.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took ACTION_DOWN; returning true keeps the rest of the
                // gesture coming here.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move that reaches here counts as a drag, even without the intercept tests.
                dragging = true;
                // A finger rising 50 pixels (a move of -50) raises offset by 50.
                setOffset(offset - (ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Distance from the resting page: with a height of 1600, on the second page at
                    // offset 1200 it is 400, more than 1600 / 5 = 320, so the pages turn back to
                    // the first.
                    float moved = onSecondPage ? getHeight() - offset : offset;
                    // A cancel never turns the page; the pages spring back instead.
                    boolean turn = ev.getActionMasked() == MotionEvent.ACTION_UP && moved > getHeight() / 5f;
                    // onSecondPage != turn changes the target page only when turn is true.
                    settle(onSecondPage != turn);
                }
                return true;
            default:
                return true;
        }
    }

    private void settle(final boolean toSecondPage) {
        // Captured before onSecondPage changes, so the listener fires only for a move from the
        // first page to the second, never for a spring-back.
        final boolean arriving = toSecondPage && !onSecondPage;
        onSecondPage = toSecondPage;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a settle that interrupts another carries on from
        // where the pages are.
        animator = ValueAnimator.ofFloat(offset, toSecondPage ? getHeight() : 0);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (arriving && nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            }
        });
        animator.start();
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
