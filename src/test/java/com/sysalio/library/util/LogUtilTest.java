/*
 * Checks that LogUtil writes to the Android log at the matching level. The error call passes the
 * object itself, and its entry appears under the tag LogUtilTest, the test's class name. The info
 * call uses the tag it is given.
 */
package com.sysalio.library.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void messagesReachTheAndroidLogAtTheirLevel() {
        LogUtil.error(this, "boom");
        LogUtil.info("Shop", "hello");
        List<ShadowLog.LogItem> error = ShadowLog.getLogsForTag("LogUtilTest");
        assertEquals(Log.ERROR, error.get(0).type);
        assertEquals("boom", error.get(0).msg);
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("Shop").get(0).type);
    }
}
