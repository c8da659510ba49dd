/*
 * Drives BGARefreshLayout with synthetic touch drags and checks that pulls call the delegate's
 * refresh and load-more hooks. It also checks that the footer view follows the load-more state.
 * The layout is built in code and given one content child, a holder and a recording delegate. It
 * is then measured and laid out at 480 by 800 so the drags have room.
 */
package com.sysalio.library.RefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sysalio.library.TAApplication;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = TAApplication.class)
public class BGARefreshLayoutTest {

    /**
     * Sends down, a move to the midpoint, a move to the target, then up, 50 ms apart at a fixed x
     * of 100.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreThroughDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        // A one-element array, so the anonymous delegate can read a value the test changes later.
        final boolean[] hasMore = {true};
        BGARefreshLayout layout = new BGARefreshLayout(app);
        layout.addView(new View(app));
        // Called by hand because the layout is created in code rather than inflated.
        layout.onFinishInflate();
        NormalRefreshViewHolder holder = new NormalRefreshViewHolder(app, true);
        layout.setRefreshViewHolder(holder);
        layout.setDelegate(new BGARefreshDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                events.add("refresh");
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                events.add("more");
                return hasMore[0];
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // A 10 px pull causes no event. A 600 px pull starts refreshing, which lasts until
        // endRefreshing.
        drag(layout, 100, 110);
        assertTrue(events.isEmpty());
        drag(layout, 100, 700);
        assertEquals(Arrays.asList("refresh"), events);
        assertTrue(layout.isRefreshing());
        layout.endRefreshing();
        assertFalse(layout.isRefreshing());

        // Dragging up from 700 to 100 calls the load-more hook. Its true result keeps the layout
        // loading, with the footer shown, until endLoadingMore hides it.
        drag(layout, 700, 100);
        assertEquals(Arrays.asList("refresh", "more"), events);
        assertTrue(layout.isLoadingMore());
        assertEquals(View.VISIBLE, holder.getLoadMoreFooterView().getVisibility());
        layout.endLoadingMore();
        assertEquals(View.GONE, holder.getLoadMoreFooterView().getVisibility());

        // When the hook returns false, the layout does not stay loading and the footer stays
        // hidden.
        hasMore[0] = false;
        drag(layout, 700, 100);
        assertFalse(layout.isLoadingMore());
        assertEquals(View.GONE, holder.getLoadMoreFooterView().getVisibility());
    }
}
