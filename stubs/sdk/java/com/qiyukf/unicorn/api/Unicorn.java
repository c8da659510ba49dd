package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the customer-service SDK's Unicorn.openServiceActivity (com.qiyukf.unicorn.api),
 * which is not served. There is no customer-service server here: the request is handed on by
 * keeping it in {@link #lastTitle}/{@link #lastSource} and logging it.
 */
public class Unicorn {
    private static final String TAG = "Unicorn";

    /** The title and source of the last service window asked for. */
    public static volatile String lastTitle;
    public static volatile ConsultSource lastSource;

    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
        Log.i(TAG, "openServiceActivity title=" + title + " uri=" + source.uri + " custom=" + source.custom);
    }
}
