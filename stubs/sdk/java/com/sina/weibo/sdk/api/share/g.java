package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sina.weibo.sdk.a.a_2;

/**
 * Stand-in for the Weibo SDK's share API (IWeiboShareAPI), under the obfuscated name the app uses
 * (com.sina.weibo.sdk.api.share.g); the SDK is not served. a() says whether the Weibo app
 * (com.sina.weibo) is installed, b() its version code (-1 without it), c() registers the app key.
 * There is no Weibo app or server here: a(Activity, ...) hands the request on by keeping it in
 * {@link #lastRequest} and logging it, and no answer comes back to the listener.
 * a(Intent, f) passes a share result carried by an intent (extra {@link #EXTRA_RESULT_CODE}) to the
 * handler.
 */
public class g {
    private static final String TAG = "WeiboShare";
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_RESULT_CODE = "weibo_share_result_code";

    /** The last share request handed on, and the token it went with. */
    public static volatile j lastRequest;
    public static volatile String lastToken;

    private final Context context;
    private final String appKey;
    private boolean registered;

    g(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    private PackageInfo weiboPackage() {
        try {
            return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean a() {
        return weiboPackage() != null;
    }

    public int b() {
        PackageInfo info = weiboPackage();
        return info == null ? -1 : info.versionCode;
    }

    public boolean c() {
        registered = true;
        return true;
    }

    public boolean a(Activity activity, j request, a_2 authInfo, String token,
            com.sina.weibo.sdk.a.c_2 listener) {
        lastRequest = request;
        lastToken = token;
        Log.i(TAG, "share app=" + appKey + " registered=" + registered + " transaction=" + request.a
                + " text=" + (request.c == null || request.c.a == null ? null : request.c.a.g));
        return true;
    }

    public boolean a(Intent intent, f handler) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT_CODE)) {
            return false;
        }
        handler.onResponse(new c_2(intent.getIntExtra(EXTRA_RESULT_CODE, 2)));
        return true;
    }
}
