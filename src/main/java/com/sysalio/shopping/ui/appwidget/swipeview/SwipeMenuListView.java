/*
 * Wraps the caller's adapter so that each row view sits inside a SwipeRow. A SwipeRow holds the
 * content at the list's width and a horizontal strip of buttons laid out just past its right edge.
 * Sliding a row means scrolling that SwipeRow horizontally. onInterceptTouchEvent records the down
 * point and the touched row, and takes over the gesture once a move is long and mostly horizontal;
 * onTouchEvent then follows the finger and snaps the row open or shut on release. touchRow,
 * openRow and swiping are shared by these two methods and by the buttons' click handlers.
 */
package com.sysalio.shopping.ui.appwidget.swipeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑菜单的列表: a ListView whose rows slide left to show the buttons the SwipeMenuCreator
 * made for them; a row opens when slid past half its menu width, and one open row closes when
 * another is touched. Inside another list (unbounded height) it shows all its rows.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Read only when a SwipeRow first builds its menu in bind, so setting a creator after rows
     * exist does not change those rows' buttons.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Horizontal travel, in pixels, that a move must exceed before it counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Where the current gesture's ACTION_DOWN landed; onTouchEvent measures the drag from downX.
     */
    private float downX, downY;
    private boolean swiping;
    /**
     * Row under the current gesture's down point, or null when that point hit no SwipeRow.
     */
    private SwipeRow touchRow;
    /**
     * The one row left scrolled open, or null; touching any other row closes it.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped so the list can still be cleared; getAdapter() returns the
        // MenuAdapter, not the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified height, as inside a scroll view or another list, ListView would
        // measure only about one row. AT_MOST with a huge size makes it measure all rows. Shifting
        // MAX_VALUE right by 2 keeps the size inside the 30 bits MeasureSpec leaves beside the
        // mode.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives INVALID_POSITION (-1) off any row; getChildAt then gets an
            // index out of range and returns null, so touchRow becomes null.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View child = getChildAt(position - getFirstVisiblePosition());
            touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            // Touching the open row itself keeps it open so it can be dragged shut; a touch
            // anywhere else closes it at once.
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null
                && Math.abs(ev.getX() - downX) > touchSlop
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // Returning true steals the rest of the gesture from the child, and onTouchEvent
            // receives the following events. Disallowing the parent's intercept keeps an enclosing
            // scroller from taking over the swipe.
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Taps and vertical scrolling keep ListView's own handling.
        if (!swiping || touchRow == null) {
            return super.onTouchEvent(ev);
        }
        int menuWidth = touchRow.getMenuWidth();
        // Example: with a 200 px menu, an open row starts at 200 and a finger moving 50 px right
        // gives 200 + (−50) = 150. A closed row dragged 120 px left gives 120. The result is
        // clamped to 0..menuWidth.
        int start = touchRow == openRow ? menuWidth : 0;
        int scroll = (int) Math.max(0, Math.min(menuWidth, start + downX - ev.getX()));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchRow.scrollTo(scroll, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens only past half: with a 200 px menu, 101 opens and 100 closes.
                // ACTION_CANCEL is snapped the same way as a release.
                boolean open = scroll > menuWidth / 2;
                touchRow.scrollTo(open ? menuWidth : 0, 0);
                openRow = open ? touchRow : null;
                swiping = false;
                break;
            default:
                break;
        }
        // Every event of a swipe is consumed, so ListView neither scrolls nor clicks during it.
        return true;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A row: the adapter's view at full width with the menu laid out just right of it.
     */
    private class SwipeRow extends ViewGroup {
        /**
         * The caller adapter's view, handed back to it as convertView on the next bind.
         */
        private View contentView;
        private LinearLayout menuView;
        /**
         * Built once per SwipeRow and kept when the row is recycled for another position. The
         * creator therefore sees only an empty menu, never a position.
         */
        private SwipeMenu menu;
        /**
         * Updated on each bind, so a button click reports the row's current position, not the one
         * it had when the listener was made.
         */
        private int position;

        SwipeRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void bind(View content, final int position) {
            this.position = position;
            // When the adapter reused the view it was given, nothing is re-added. Otherwise the
            // old content is swapped out, and the new one is added at index 0, before the menu
            // strip.
            if (content != contentView) {
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = content;
                addView(content, 0);
            }
            if (menu == null) {
                menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                for (int i = 0; i < menu.getMenuItems().size(); i++) {
                    SwipeMenuItem item = menu.getMenuItems().get(i);
                    ImageView button = new ImageView(getContext());
                    button.setScaleType(ImageView.ScaleType.CENTER);
                    button.setBackgroundDrawable(item.getBackground());
                    button.setImageDrawable(item.getIcon());
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onMenuItemClickListener != null) {
                                // Read at click time through SwipeRow.this, so a recycled row
                                // reports its new position.
                                onMenuItemClickListener.onMenuItemClick(SwipeRow.this.position, menu, index);
                            }
                            // Closes this row after any button press and clears openRow, so the
                            // list no longer treats it as open.
                            scrollTo(0, 0);
                            openRow = null;
                        }
                    });
                    menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                }
            }
            // Rows recycled from a scrolled-open state start shut at their new position.
            scrollTo(0, 0);
        }

        int getMenuWidth() {
            // Sum of the button widths once measured, because the strip is measured unbounded. It
            // is 0 before the first measure, which clamps any swipe to 0.
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // A positive height in the content's layout params is enforced exactly. MATCH_PARENT
            // (-1) and WRAP_CONTENT (-2) both fall back to unspecified, letting the content size
            // itself.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            // An exact height from the list (a row being collapsed) wins over the content's.
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : contentView.getMeasuredHeight();
            // Unbounded width makes the strip as wide as its buttons; an exact row height makes
            // the MATCH_PARENT buttons fill the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            contentView.layout(0, 0, r - l, contentView.getMeasuredHeight());
            // Starts at the row's right edge, so the strip is off-screen until the row is scrolled
            // left by up to its width.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Wraps the caller's adapter so that each of its views sits in a SwipeRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views ListView hands back come from this adapter, so anything that is not a SwipeRow
            // (including null) leads to a new row.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // Passes the row's current content as convertView so the caller's adapter can reuse
            // it, and the row as parent.
            row.bind(adapter.getView(position, row.contentView, row), position);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering with the caller's adapter too lets its own notifyDataSetChanged calls
            // reach the list directly.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
