package com.sysalio.shopping.common.util;

import android.os.Environment;

import com.sysalio.shopping.SysalioApplication;

import java.io.File;

/**
 * 文件目录管理
 */
public class FileManagerUtil {

    /**
     * The app's own files folder, created when missing: on the external storage when it is
     * mounted, else in internal storage.
     */
    public static String getAppPath() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = SysalioApplication.getApplication().getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = SysalioApplication.getApplication().getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
