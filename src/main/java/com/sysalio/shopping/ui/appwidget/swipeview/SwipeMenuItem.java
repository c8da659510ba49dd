/*
 * Holds how one swipe-menu button looks: a background drawable, a width in pixels, and an icon
 * looked up from a resource id through the context given at construction. SwipeRow.bind turns each
 * item into an ImageView of this width.
 */
package com.sysalio.shopping.ui.appwidget.swipeview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单项: one button behind a list row, with its background, width (px) and icon.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Used as is for the button's LayoutParams width, so it is in pixels, not dp; a width never
     * set stays 0 and gives a button with no width.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }
}
