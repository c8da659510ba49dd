/*
 * A RecyclerView that gives a downward drag to its parent when the gesture starts with the list at
 * its very top, and tells an optional LoadMore listener when the user drags upward at the bottom.
 * On ACTION_DOWN, dispatchTouchEvent records the raw Y and whether the list is at the top. Later
 * moves either keep the parent from intercepting or, after a downward move of more than 2 pixels
 * from the top, give up the rest of the gesture. onInterceptTouchEvent keeps its own down point
 * and claims moves that are more vertical than horizontal.
 */
package com.sysalio.shopping.ui.appwidget.draglayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustRecyclerView extends RecyclerView {

    private float mInterceptTouchDownX;
    private float mInterceptTouchDownY;
    private LoadMore loadMore;
    private Context mContext;
    public CustRecyclerView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public CustRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public CustRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Requires a LinearLayoutManager because of the cast. Returns true only when the last
     * completely visible position is the adapter's last index. For example, with 20 items it is
     * true when position 19 is fully shown.
     */
    private boolean isAtBottom() {
        if(getChildCount() != 0){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)getLayoutManager();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = getAdapter().getItemCount();
            if(lastCompletelyVisibleItemPosition == itemCount - 1)
                return true;
            else
                return false;

        }else{
            return false;
        }
    }
    /**
     * Set on each ACTION_DOWN from isAtTop and read on the moves that follow.
     */
    boolean allowDragTop = true;
    /**
     * An empty list or a missing layout manager counts as the top. A layout manager that is not a
     * LinearLayoutManager never does.
     */
    private boolean isAtTop() {
        int firstItemOffset = 0;
        if (getChildCount() > 0) {
            MarginLayoutParams lp = (MarginLayoutParams) getChildAt(0).getLayoutParams();
            // Top of the first child minus its top margin and the padding. Zero means the first
            // item sits flush, not just partly scrolled away.
            firstItemOffset = getChildAt(0).getTop() - lp.topMargin - getPaddingTop();
        }

        LayoutManager layMan = getLayoutManager();
        if (layMan == null) {
            return true;
        } else if (layMan.getItemCount() == 0) {
            return true;
        } else if (layMan instanceof LinearLayoutManager) {
            int firstCompletelyVisible = ((LinearLayoutManager) layMan).findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisible == 0 && firstItemOffset == 0)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    float downY = 0;

    /**
     * Once false, it stays false until the next ACTION_DOWN, so the parent keeps the whole rest of
     * the gesture.
     */
    boolean needConsumeTouch=true;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            downY = ev.getRawY();
            needConsumeTouch=true;
            allowDragTop = isAtTop();
        }
        else if(ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            //已决定交给父容器处理时，不再改变事件的消费对象
            if(!needConsumeTouch){
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            if(allowDragTop){
                //向下滑
                if(ev.getRawY() - downY > 2){
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }

        // True asks the parent not to intercept, so the list keeps scrolling itself.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction())
        {
            //ACTION_DOWN事件,初始化x、y坐标
            case MotionEvent.ACTION_DOWN:

                mInterceptTouchDownX = e.getRawX();
                mInterceptTouchDownY = e.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // -1 marks that there is no down point. The next move then takes its own position
                // as the start.
                mInterceptTouchDownX = -1;
                mInterceptTouchDownY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
            {
                if(mInterceptTouchDownX == -1)
                    mInterceptTouchDownX = (int) e.getRawX();
                if(mInterceptTouchDownY == -1)
                    mInterceptTouchDownY = (int) e.getRawY();

                //计算出y坐标的偏移量
                int deltaY = (int) (e.getRawY() - mInterceptTouchDownY);

                // This runs on every move event that qualifies, so the listener can be called
                // several times during one upward drag at the bottom.
                if(isAtBottom()
                        && (Math.abs(e.getRawX() - mInterceptTouchDownX) < Math.abs(deltaY)&& e.getRawY() < mInterceptTouchDownY))
                {

                    if(loadMore != null)
                        loadMore.loadMoreData(this);
                }
                // Requires a vertical offset larger than the horizontal one. For example, dx 3 and
                // dy -10 qualifies, while dx 10 and dy 3 falls through to the base class.
                if(Math.abs(e.getRawX() - mInterceptTouchDownX) < Math.abs(deltaY) && (deltaY > 0 || deltaY < 0 || deltaY < 0)){
                    //在进行分发拦截
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    super.onInterceptTouchEvent(e);
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public interface LoadMore{
        void loadMoreData(RecyclerView recyclerView);
    }

    /**
     * Pass null to turn off load-more calls.
     */
    public void setLoadMore(LoadMore loadMore) {
        this.loadMore = loadMore;
    }
    public LoadMore getLoadMore() {
        return loadMore;
    }
}
