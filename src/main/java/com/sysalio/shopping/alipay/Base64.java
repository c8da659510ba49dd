package com.sysalio.shopping.alipay;

/**
 * Base64 for the RSA signing in SignUtils (keys in, signatures out), on android.util.Base64.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
