package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which is not served.
 * The API it makes checks whether the WeChat app (com.tencent.mm) is installed, and sendReq hands
 * the request on by keeping it in {@link #lastReq} and logging it: there is no WeChat app here.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPI";
    static final String WX_PACKAGE = "com.tencent.mm";

    /** The last request handed on by sendReq. */
    public static volatile SendMessageToWX.Req lastReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                Log.i(TAG, "sendReq app=" + registeredAppId + " transaction=" + req.transaction + " scene=" + req.scene
                        + " title=" + (req.message == null ? null : req.message.title));
                return true;
            }
        };
    }
}
