package com.sysalio.library;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Base application: keeps the running instance for code that has no Context of its own, and
 * whether the app is a debuggable build.
 */
public class TAApplication extends Application {

    /** True for a debuggable build; gates the debug screens. */
    public static boolean isDebug;
    private static TAApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static TAApplication getApplication() {
        return application;
    }
}
