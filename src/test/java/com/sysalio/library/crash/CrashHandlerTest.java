/*
 * Checks that CrashHandler deletes old logs when it is created. On an uncaught exception it must
 * write a log, show a toast and pass the exception to the handler that was the default before it.
 */
package com.sysalio.library.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sysalio.library.TAApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TAApplication.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsLoggedShownAndPassedOn() throws Exception {
        // External storage is marked mounted so the handler can use the log folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // A fresh instance, so it keeps the handler above (the app may have made one before).
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        File logs = new File(Environment.getExternalStorageDirectory(), "sysalioLogPhone");
        File old = new File(logs, "1.log");
        logs.mkdirs();
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // Backdated three days, past the one-day limit, so creating the handler below must delete
        // it.
        old.setLastModified(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        CrashHandler handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());
        assertFalse("a log older than a day is deleted at start", old.exists());

        RuntimeException crash = new RuntimeException("boom in test");
        handler.uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn.get(0));
        String log = "";
        // Every file in the folder is read and joined, since the test does not know the new log's
        // name.
        for (File file : logs.listFiles()) {
            log += new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(log, log.contains("ERROR") && log.contains("boom in test"));
        // Waits up to 50 rounds of 20 ms, about one second, for a toast to appear before checking
        // its text.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("程序崩溃，请看相关日志", ShadowToast.getTextOfLatestToast());
    }
}
