package com.sysalio.shopping.ui.appwidget.swipeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动菜单: the buttons a SwipeMenuCreator puts behind one list row.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
