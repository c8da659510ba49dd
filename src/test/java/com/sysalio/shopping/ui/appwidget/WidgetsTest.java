/*
 * Tests custom widgets on their own, outside any screen, with hand-made touch events and exact
 * measure specs. Parent records what a child passes to requestDisallowInterceptTouchEvent, so a
 * test can see when a list or web view keeps a gesture and when it hands it to its parent. The
 * tests cover the paging strip MyHorizontalScrollView, the order icon strip ItemLinearLayout,
 * CustRecyclerView and CustWebView inside a parent, and the text scaling in
 * TopSlidingTabView.ViewUtil.
 */
package com.sysalio.shopping.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.ui.appwidget.TopSlidingTabView.ViewUtil;
import com.sysalio.shopping.ui.appwidget.draglayout.CustRecyclerView;
import com.sysalio.shopping.ui.appwidget.draglayout.CustWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records whether its child lets it take the gesture over. */
    static class Parent extends FrameLayout {
        /**
         * Holds only the last value passed, not a history, so each test reads it right after the
         * event it checks.
         */
        boolean disallow;

        Parent(Context context) {
            super(context);
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            disallow = disallowIntercept;
            // The call is passed on so that FrameLayout's normal intercept handling still takes
            // place.
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position matter
        // to these widgets.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Measures at exactly width by height and places the view at the origin, as a parent would, so
     * widgets that read their own size have one.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void pagingStripSkipsHiddenItemsAndAsksForMoreAtItsEnd() {
        MyHorizontalScrollView strip = new MyHorizontalScrollView(context);
        LinearLayout items = new LinearLayout(context);
        for (int i = 0; i < 5; i++) {
            View item = new View(context);
            // Item 2 is GONE, so the strip holds four visible items, each two thirds of the screen
            // width.
            item.setVisibility(i == 2 ? View.GONE : View.VISIBLE);
            items.addView(item, new LinearLayout.LayoutParams(SysalioApplication.WIDTH * 2 / 3, 100));
        }
        strip.addView(items);
        final int[] asked = {0};
        strip.setLoadMoreListen(() -> asked[0]++);
        layOut(strip, SysalioApplication.WIDTH, 100);

        // With four visible items, gotoPage(2) succeeds without asking for more, the next page
        // after it fires the load-more listener once, and gotoPage(4) is refused.
        assertTrue(strip.gotoPage(2));
        assertEquals(0, asked[0]);
        strip.nextPage();
        assertEquals(1, asked[0]);
        assertFalse(strip.gotoPage(4));
    }

    @Test
    public void orderIconStripFillsTheRowWidth() {
        ItemLinearLayout strip = new ItemLinearLayout(context);
        strip.addView(new View(context), new LinearLayout.LayoutParams(50, 50));
        strip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With one narrow child, the strip still measures to the screen width less 10dp under an
        // UNSPECIFIED spec.
        assertEquals(SysalioApplication.WIDTH - DensityUtil.dip2px(context, 10), strip.getMeasuredWidth());

        strip.addView(new View(context), new LinearLayout.LayoutParams(SysalioApplication.WIDTH, 50));
        strip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Once the children are wider, their total of WIDTH + 50 wins over that minimum.
        assertEquals(SysalioApplication.WIDTH + 50, strip.getMeasuredWidth());
    }

    @Test
    public void detailPagesHandAPullAtTheTopToTheDragLayout() {
        Parent parent = new Parent(context);
        CustRecyclerView list = new CustRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
                TextView row = new TextView(group.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        final int[] more = {0};
        list.setLoadMore(recyclerView -> more[0]++);
        parent.addView(list);
        // The three 40 px rows need 120 px and the parent gives 400, so the list cannot scroll
        // either way.
        layOut(parent, 300, 400);

        // A down event makes the list ask the parent not to intercept.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(parent.disallow);
        // A move 10 px down at the top releases that request, and the list returns false so the
        // parent gets the pull.
        assertFalse(list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 110)));
        assertFalse(parent.disallow);

        // A move 20 px up with nothing left to scroll is intercepted by the list itself and calls
        // the load-more callback once.
        list.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(list.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 80)));
        assertEquals(1, more[0]);

        Parent webParent = new Parent(context);
        CustWebView web = new CustWebView(context);
        webParent.addView(web);
        // At the top of the page, the web view hands a downward pull to its parent, just as the
        // list does.
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertFalse(web.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 110)));
        assertFalse(webParent.disallow);
        // Scrolled down by 50, the web view keeps the same downward move and asks its parent not
        // to intercept.
        web.scrollTo(0, 50);
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 110));
        assertTrue(webParent.disallow);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabTextScalesFromTheDesignScreen() {
        // At 360x640dp xhdpi the screen is 720x1280 px. Swapping width and height still turns 30
        // into 21, so orientation does not change the factor, and 0 stays 0.
        assertEquals(21, ViewUtil.scale(720, 1280, 30));
        assertEquals(21, ViewUtil.scale(1280, 720, 30));
        assertEquals(0, ViewUtil.scale(720, 1280, 0));
        // scaleValue reads the same 720x1280 screen from the context, so it gives the same 21.
        assertEquals(21, ViewUtil.scaleValue(context, 30));
        TextView tab = new TextView(context);
        ViewUtil.setTextSize(tab, 30);
        // setTextSize leaves a text size of exactly 21 px, the scaled value, so the size is set in
        // pixels rather than in sp.
        assertEquals(21f, tab.getTextSize(), 0);
    }
}
