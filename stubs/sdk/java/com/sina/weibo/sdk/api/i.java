package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's multi-part message (WeiboMultiMessage), under the obfuscated name
 * the app uses (com.sina.weibo.sdk.api.i); the SDK is not served. a is the text, b the image.
 */
public class i {
    public TextObject a;
    public ImageObject b;
}
