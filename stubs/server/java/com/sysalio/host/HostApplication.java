/*
 * Stand-in for the device's part of starting the app under Robolectric: Android gives every app a folder for
 * its native libraries (ApplicationInfo.nativeLibraryDir), which Robolectric leaves empty and Fresco's
 * SoLoader needs. This sets it, then runs SysalioApplication as Android would. Named in robolectric.properties.
 */
package com.sysalio.host;

import com.sysalio.shopping.SysalioApplication;
import java.io.File;

public class HostApplication extends SysalioApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
