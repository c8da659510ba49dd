/*
 * Checks that ProgressResponseBody counts bytes as its body is read. UIProgressListener callbacks
 * must arrive on the main thread even when the read runs on another. Each callback appends a line
 * ending in main or other. The test reads a 20000-byte body on its own thread, then runs the main
 * looper's queued work.
 */
package com.sysalio.library.util.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;
import com.sysalio.library.util.progress.ui.UIProgressListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sysalio.library.TAApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TAApplication.class)
public class ProgressTest {

    @Test
    public void bodyReadIsCountedAndDeliveredOnMainThread() throws Exception {
        final List<String> events = new ArrayList<>();
        final UIProgressListener listener = new UIProgressListener() {
            @Override
            public void onUIStart(long currentBytes, long totalBytes, boolean done) {
                events.add("start " + main());
            }

            @Override
            public void onUIProgress(long currentBytes, long totalBytes, boolean done) {
                events.add(currentBytes + "/" + totalBytes + (done ? " done " : " ") + main());
            }

            @Override
            public void onUIFinish(long currentBytes, long totalBytes, boolean done) {
                events.add("finish " + currentBytes + " " + main());
            }
        };
        final ResponseBody body = new ProgressResponseBody(
                ResponseBody.create(MediaType.parse("application/octet-stream"), new byte[20000]), listener);

        // The whole body is read off the main thread, so the listener must hand its reports to the
        // main looper. A read failure is rethrown unchecked.
        Thread reader = new Thread(() -> {
            try {
                body.source().readByteArray();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        reader.start();
        reader.join();
        // Runs the callbacks posted to the main looper while the reader thread worked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("start main", events.get(0));
        // Read in chunks: the first report counts only part of the body.
        long first = Long.parseLong(events.get(1).substring(0, events.get(1).indexOf('/')));
        assertTrue(first > 0 && first < 20000);
        // The last three events are a full count not yet done, the same count done, then finish at
        // 20000.
        assertEquals("20000/20000 main", events.get(events.size() - 3));
        assertEquals("20000/20000 done main", events.get(events.size() - 2));
        assertEquals("finish 20000 main", events.get(events.size() - 1));
    }

    private static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
    }
}
