/*
 * Reports whether the active network is connected or connecting, returning false when the
 * connectivity service is unavailable or no network is active.
 */
package com.sysalio.library.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state queries.
 */
public class NetworkStateUtil {

    /**
     * Whether a network is connected (or connecting) now.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service cannot be obtained from this context.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
