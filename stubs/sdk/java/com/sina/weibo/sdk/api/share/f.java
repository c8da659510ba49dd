package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share response handler (IWeiboHandler.Response), under the
 * obfuscated name the app uses (com.sina.weibo.sdk.api.share.f); the SDK is not served.
 */
public interface f {
    void onResponse(c_2 response);
}
