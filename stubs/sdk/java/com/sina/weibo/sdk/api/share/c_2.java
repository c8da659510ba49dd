package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share response (BaseResponse), under the obfuscated name the app
 * uses (com.sina.weibo.sdk.api.share.c_2); the SDK is not served. b is the result code: 0 done,
 * 1 cancelled, 2 failed.
 */
public class c_2 {
    public int b;

    public c_2(int b) {
        this.b = b;
    }
}
