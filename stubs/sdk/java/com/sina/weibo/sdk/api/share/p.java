package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's factory (WeiboShareSDK.createWeiboAPI), under the obfuscated name
 * the app uses (com.sina.weibo.sdk.api.share.p); the SDK is not served.
 */
public class p {
    private p() {
    }

    public static g a(Context context, String appKey) {
        return new g(context, appKey);
    }
}
