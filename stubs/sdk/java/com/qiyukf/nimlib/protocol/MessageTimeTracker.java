// Stand-in for the IM SDK's sync-time store (the SDK is not served), written from the team handlers:
// a time per key (a team id for its last member sync, or "k_tinfo_tt" for the team list). setTime and
// saveTime both record the time; this stand-in keeps it in memory.
package com.qiyukf.nimlib.protocol;

import java.util.HashMap;
import java.util.Map;

public final class MessageTimeTracker {
    private static final Map<String, Long> TIMES = new HashMap<>();

    private MessageTimeTracker() {
    }

    public static synchronized void setTime(String key, long time) {
        TIMES.put(key, time);
    }

    public static void saveTime(String key, long time) {
        setTime(key, time);
    }

    /** 0 when nothing was recorded. */
    public static synchronized long getTime(String key) {
        Long time = TIMES.get(key);
        return time == null ? 0L : time;
    }
}
