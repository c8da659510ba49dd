package com.sysalio.shopping;

import static org.junit.Assert.assertSame;

import com.sysalio.library.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start puts the library's crash handler in place (CrashHandlerTest covers what it does). */
@RunWith(RobolectricTestRunner.class)
public class CrashAtStartTest {

    @Test
    public void startInstallsTheCrashHandler() {
        assertSame(CrashHandler.getInstance(RuntimeEnvironment.getApplication()),
                Thread.getDefaultUncaughtExceptionHandler());
    }
}
