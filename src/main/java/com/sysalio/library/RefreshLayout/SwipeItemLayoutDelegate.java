package com.sysalio.library.RefreshLayout;

/**
 * Open and close events of a BGASwipeItemLayout.
 */
public interface SwipeItemLayoutDelegate {
    void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

    void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

    /**
     * A closed row starts to be dragged open.
     */
    void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
}
