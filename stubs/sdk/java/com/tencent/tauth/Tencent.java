package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth), which is not served. There is no QQ app
 * here: shareToQzone hands the share on by keeping its parameters in {@link #lastShare} and logging
 * them; no result comes back, so the listener is not called.
 */
public class Tencent {
    private static final String TAG = "Tencent";

    /** The parameters of the last QQ Zone share handed on. */
    public static volatile Bundle lastShare;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        Log.i(TAG, "shareToQzone app=" + appId + " title=" + params.getString("title") + " targetUrl="
                + params.getString("targetUrl"));
    }

    /** No QQ activity is started here, so there is never a result of ours to handle. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
