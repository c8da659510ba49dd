/*
 * The constructor builds both halves in code: a horizontal row of tabs inside a
 * HorizontalScrollView on top, and a ViewPager filling the rest. It also links the pager's page
 * changes to selectTab. tabItems, tabTexts and fragments are parallel lists that addItemViews
 * grows together, and the FragmentPagerAdapter reads fragments directly. selectTab recolours every
 * tab and scrolls the chosen one towards the middle. The style setters store their value and
 * reapply it to tabs already added. A tab click only moves the pager, which then calls selectTab.
 */
package com.sysalio.shopping.ui.appwidget.TopSlidingTabView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部滑动标签页: a scrollable row of text tabs above a ViewPager of fragments. Tapping a tab or
 * swiping the pager selects both. Sizes are in pixels of the 1080x1920 design and are scaled to
 * the screen with ViewUtil. Must live in a FragmentActivity.
 */
public class SlidingTabView extends LinearLayout {

    private final HorizontalScrollView tabScrollView;
    private final LinearLayout tabLayout;
    private final ViewPager viewPager;
    private final List<TextView> tabItems = new ArrayList<TextView>();
    private final List<String> tabTexts = new ArrayList<String>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final FragmentPagerAdapter pagerAdapter;

    /**
     * Applied to each tab through ViewUtil.setTextSize, both when the tab is created and when
     * setTabTextSize changes it.
     */
    private int tabTextSize = 30;
    /**
     * Both colours default to opaque black, so the selected tab looks like the rest until a colour
     * setter is called.
     */
    private int tabTextColor = 0xff000000;
    private int tabSelectColor = 0xff000000;
    /**
     * Left, top, right, bottom, each scaled by applyPadding for every tab.
     */
    private int[] tabPadding = {0, 0, 0, 0};
    /**
     * The last index passed to selectTab, reused when a colour changes.
     */
    private int selectedIndex;

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabScrollView = new HorizontalScrollView(context);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabScrollView.addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        // FragmentPagerAdapter adds its fragments into the pager by the pager's id and names them
        // with it, so the pager needs an id even though it is built in code.
        viewPager.setId(View.generateViewId());
        // The cast means the context must be a FragmentActivity; any other context throws
        // ClassCastException here.
        pagerAdapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Height 0 with weight 1 gives the pager all the height left under the tab row.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        for (TextView tab : tabItems) {
            ViewUtil.setTextSize(tab, tabTextSize);
        }
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
        // Running selectTab again repaints every tab with the new colour.
        selectTab(selectedIndex);
    }

    public void setTabSelectColor(int tabSelectColor) {
        this.tabSelectColor = tabSelectColor;
        selectTab(selectedIndex);
    }

    public void setTabBackgroundResource(int resId) {
        tabScrollView.setBackgroundResource(resId);
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        tabPadding = new int[]{left, top, right, bottom};
        for (TextView tab : tabItems) {
            applyPadding(tab);
        }
    }

    /**
     * Adds one tab per text, each showing the fragment at the same index.
     */
    public void addItemViews(List<String> texts, List<Fragment> pages) {
        for (int i = 0; i < texts.size(); i++) {
            // The index comes from the list size, so a later call continues the numbering: two
            // texts added after three tabs get indexes 3 and 4.
            final int index = tabTexts.size();
            tabTexts.add(texts.get(i));
            // pages.get(i) throws if pages is shorter than texts; extra pages are ignored.
            fragments.add(pages.get(i));
            TextView tab = new TextView(getContext());
            tab.setText(texts.get(i));
            tab.setGravity(Gravity.CENTER);
            ViewUtil.setTextSize(tab, tabTextSize);
            applyPadding(tab);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabItems.add(tab);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The pager learns the new count before the current page's tab is highlighted.
        pagerAdapter.notifyDataSetChanged();
        selectTab(viewPager.getCurrentItem());
    }

    private void applyPadding(TextView tab) {
        Context c = getContext();
        tab.setPadding(ViewUtil.scaleValue(c, tabPadding[0]), ViewUtil.scaleValue(c, tabPadding[1]),
                ViewUtil.scaleValue(c, tabPadding[2]), ViewUtil.scaleValue(c, tabPadding[3]));
    }

    private void selectTab(int position) {
        selectedIndex = position;
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
        }
        // Guards a position with no tab, such as selectTab(0) before any tab exists.
        if (position < tabItems.size()) {
            final View tab = tabItems.get(position);
            // Posted so the scroll runs after layout; a tab just added has width and left 0 until
            // then.
            tabScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with a 1080-wide view and a tab 200 wide at left 1500, it
                    // scrolls to 1500 - (1080 - 200) / 2 = 1060. HorizontalScrollView clamps
                    // values outside its scroll range.
                    tabScrollView.smoothScrollTo(tab.getLeft() - (tabScrollView.getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
