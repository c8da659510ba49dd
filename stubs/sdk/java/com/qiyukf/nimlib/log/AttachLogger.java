// Stand-in for the IM SDK's logger (the SDK is not served); TeamNotificationHandler logs through it.
package com.qiyukf.nimlib.log;

import java.util.logging.Logger;

public final class AttachLogger {
    private AttachLogger() {
    }

    public static void log(String tag, String msg) {
        Logger.getLogger(tag).info(msg);
    }
}
