/*
 * Sends each Logger level to the android.util.Log call of the same level, passing tag and message
 * through unchanged, so output lands in logcat.
 */
package com.sysalio.library.util.log;

import android.util.Log;

/**
 * Android日志接口
 */
public class AndroidLogger implements Logger {

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

}
