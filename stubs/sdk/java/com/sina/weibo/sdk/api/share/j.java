package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

/**
 * Stand-in for the Weibo SDK's share request (SendMultiMessageToWeiboRequest), under the
 * obfuscated name the app uses (com.sina.weibo.sdk.api.share.j); the SDK is not served.
 * a is the transaction, c the message.
 */
public class j {
    public String a;
    public i c;
}
