package com.sysalio.library.util.date;

/**
 * Date arithmetic on millisecond times.
 */
public class DateUtil {

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static long daysBetween(long end, long start) {
        return (end - start) / (24L * 60 * 60 * 1000);
    }
}
