package com.sina.weibo.sdk.a;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's auth listener (WeiboAuthListener), under the obfuscated name the app
 * uses (com.sina.weibo.sdk.a.c_2); the SDK is not served.
 */
public interface c_2 {
    void onComplete(Bundle values);

    void onWeiboException(com.sina.weibo.sdk.c.b_2 e);

    void onCancel();
}
