package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api), which is not served; g is the
 * text, the field name the app uses.
 */
public class TextObject {
    public String g;
}
