/*
 * Stores a token's getUid value, its b() value and its getExpiresTime value in a private
 * SharedPreferences file, and rebuilds a token from them. Both methods use the same three keys, so
 * values written by one are read back by the other.
 */
package com.sysalio.shopping.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b_2;

/**
 * Keeps the Weibo access token in SharedPreferences between shares.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static void writeAccessToken(Context context, b_2 token) {
        // A null context or token writes nothing and leaves any earlier values in place.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.b());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate readAccessToken sees the new values.
        editor.apply();
    }

    /**
     * Never null: with nothing stored the token is empty.
     */
    public static b_2 readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Missing keys become empty strings and an expiry of 0, so a token is built even when
        // nothing was saved.
        return new b_2(pref.getString(KEY_UID, ""), pref.getString(KEY_ACCESS_TOKEN, ""), pref.getLong(KEY_EXPIRES_IN, 0));
    }
}
