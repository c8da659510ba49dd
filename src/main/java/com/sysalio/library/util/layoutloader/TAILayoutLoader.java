/*
 * Contract for resolving a layout name to an integer layout ID; lookup failures surface as the
 * declared checked exceptions.
 */
package com.sysalio.library.util.layoutloader;

import android.content.pm.PackageManager;

import com.sysalio.library.exception.TANoSuchNameLayoutException;

public interface TAILayoutLoader {
    int getLayoutID(String layoutName) throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException, PackageManager.NameNotFoundException, TANoSuchNameLayoutException;
}
