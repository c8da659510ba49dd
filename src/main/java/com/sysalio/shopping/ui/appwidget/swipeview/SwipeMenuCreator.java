/*
 * Contract for a callback that fills a SwipeMenu passed to it.
 */
package com.sysalio.shopping.ui.appwidget.swipeview;

/**
 * 滑动项目创造者
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
