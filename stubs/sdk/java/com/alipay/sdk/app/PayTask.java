package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), which is not served. Billing
 * stand-in: there is no payment service here, so every payment answers unpaid (status 4000, the
 * payment did not go through) in the form com.sysalio.shopping.alipay.PayResult parses.
 */
public class PayTask {
    private static final String TAG = "PayTask";

    /** The answer pay() gives. Nothing in the app sets it; only tests in this package change it. */
    static String answer = "resultStatus={4000};memo={支付未完成};result={}";

    /** The order string of the last pay() call. */
    public static volatile String lastPayInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the signed order string and answers with the payment result. Blocking in the real SDK,
     * which is why callers run it off the main thread.
     */
    public String pay(String payInfo) {
        lastPayInfo = payInfo;
        Log.i(TAG, "pay " + payInfo + " from " + activity);
        return answer;
    }
}
