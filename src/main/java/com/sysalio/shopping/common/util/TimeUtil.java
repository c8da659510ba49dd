/*
 * Debounces repeated taps across the whole app. One shared timestamp decides whether a call comes
 * within 500 ms of the last call that was accepted.
 */
package com.sysalio.shopping.common.util;

/**
 * 防止用户进行重复点击造成重复操作封装类
 */
public class TimeUtil {

    private final static int SPACE_TIME = 500;
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast;
        // Only accepted calls move lastClickTime. After a call accepted at 0, a call at 300 is
        // fast and leaves the stamp at 0; a call at 600 is then accepted.
        if (currentTime - lastClickTime < SPACE_TIME) {
            isFast = true;
        } else {
            lastClickTime = currentTime;
            isFast = false;
        }
        return isFast;
    }
}
