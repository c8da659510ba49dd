/*
 * Stand-in for the device's part of starting the app under Robolectric: Android gives every app a folder for
 * its native libraries (ApplicationInfo.nativeLibraryDir), which Robolectric leaves empty and Fresco's
 * SoLoader needs; and a device has its external storage mounted, where the app's crash log goes (Robolectric
 * keeps it in a folder of its own). This sets both, then runs SysalioApplication as Android would. Named in
 * robolectric.properties.
 */
package com.sysalio.host;

import android.os.Environment;
import com.sysalio.shopping.SysalioApplication;
import java.io.File;
import org.robolectric.shadows.ShadowEnvironment;

public class HostApplication extends SysalioApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
