package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's OAuth2 access token (Oauth2AccessToken), under the obfuscated name
 * the app uses (com.sina.weibo.sdk.a.b_2); the SDK is not served. a(Bundle) parses an auth answer
 * (uid, access_token, expires_in in seconds), b() is the token, c() whether it is still valid.
 */
public class b_2 {
    private final String uid;
    private final String token;
    /** When the token expires, in milliseconds since the epoch; 0 when unknown. */
    private final long expiresTime;

    public b_2(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public static b_2 a(Bundle values) {
        String expiresIn = values.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new b_2(values.getString("uid", ""), values.getString("access_token", ""), expiresTime);
    }

    public String b() {
        return token;
    }

    public boolean c() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
