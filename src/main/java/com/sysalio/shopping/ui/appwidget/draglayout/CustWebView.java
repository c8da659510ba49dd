/*
 * A WebView that lets its parent take a downward drag when a touch begins with the page scrolled
 * to the top. In every other case it asks the parent not to intercept, so the page scrolls itself.
 */
package com.sysalio.shopping.ui.appwidget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustWebView extends WebView {

    public CustWebView(Context context) {
        this(context, null);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The top means a vertical scroll offset of zero.
     */
    private boolean isAtTop() {
            return getScrollY() == 0;
    }

    float downY = 0;

    private float downX;
    boolean needConsumeTouch=true;
    boolean allowDragTop = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            downY = ev.getRawY();
            downX = ev.getRawY();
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

                // A downward move of more than 2 pixels gives the gesture to the parent. For
                // example, from 300 to 303.
                if(ev.getRawY() - downY > 2){
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }

        // While needConsumeTouch is true, this stops the parent from intercepting.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }
}
