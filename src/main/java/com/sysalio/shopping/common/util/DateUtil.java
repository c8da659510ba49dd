package com.sysalio.shopping.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化. The server's times come either as milliseconds since 1970 or as
 * "yyyy-MM-dd HH:mm:ss" text; a value that is neither is returned as it is.
 */
public class DateUtil {

    private static final String LONG_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        if (t.matches("\\d{10,}")) {
            return new Date(Long.parseLong(t));
        }
        try {
            return new SimpleDateFormat(LONG_PATTERN, Locale.US).parse(t);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * The day only: "2016.05.01".
     */
    public static String dateToDate(String time) {
        return format(time, "yyyy.MM.dd");
    }

    /**
     * Date and time: "2016-05-01 12:30:00".
     */
    public static String dateToStrLong(String time) {
        return format(time, LONG_PATTERN);
    }

    /**
     * Date and time in the long form, as text.
     */
    public static String dateToLong(String time) {
        return format(time, LONG_PATTERN);
    }
}
