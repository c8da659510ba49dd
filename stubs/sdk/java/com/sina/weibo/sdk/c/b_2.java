package com.sina.weibo.sdk.c;

/**
 * Stand-in for the Weibo SDK's WeiboException, under the obfuscated name the app uses
 * (com.sina.weibo.sdk.c.b_2); the SDK is not served.
 */
public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
