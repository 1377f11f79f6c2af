/*
 * Checks the logger through the android.util.Log lines it leaves under the SDK's tag, read back
 * with ShadowLog. The log level lives in the shared SdkConfig, so each test that depends on it
 * sets the level first. The tests cover the level gate, enableSDKLogs, the stack trace appended to
 * an error, and that several adapters each get one identical copy of a line.
 */
package com.moengage.core.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.moengage.core.Logger;
import com.moengage.core.SdkConfig;
import com.moengage.plugin.base.PluginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogPrinterTest {

    /**
     * True when any line under the tag contains the text; lines of every priority count.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoEngage_v10101")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void verboseLinesPrintOnlyAfterEnableSdkLogs() {
        SdkConfig.getConfig().logConfig.level = 3;
        Logger.v("verbose before");
        Logger.w("warning before");
        new PluginHelper().enableSDKLogs();
        // At level 3 verbose (5) was held back; after enableSDKLogs the test expects verbose lines
        // to get through.
        Logger.v("verbose after");

        assertFalse(logged("verbose before"));
        assertTrue(logged("warning before"));
        assertTrue(logged("verbose after"));
    }

    @Test
    public void errorWithThrowableCarriesItsStackTrace() {
        SdkConfig.getConfig().logConfig.level = 3;
        Logger.e("failed", new IllegalStateException("broken state"));

        // The message, then " : ", then the stack trace as LogUtils renders it.
        assertTrue(logged("failed : java.lang.IllegalStateException: broken state\n\tat "));
    }

    @Test
    public void infoPrintsAtEveryLevelAndWarningsNotAtErrorLevel() {
        SdkConfig.getConfig().logConfig.level = 2;
        LogPrinter printer = new LogPrinter();
        printer.addAdapter(new DefaultLogAdapter());
        // At level 2, i (0) and e (2) pass while w (3) does not.
        printer.i("info line", null);
        printer.w("warning line", null);
        printer.e("error line", null);

        assertTrue(logged("info line"));
        assertFalse(logged("warning line"));
        assertTrue(logged("error line"));
    }

    @Test
    public void eachAdapterGetsTheStackTraceOnce() {
        final List<String> lines = new ArrayList<>();
        LogPrinter printer = new LogPrinter();
        for (int i = 0; i < 2; i++) {
            printer.addAdapter(new LogAdapter() {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    return true;
                }

                @Override
                public void log(int priority, String tag, String message) {
                    lines.add(message);
                }
            });
        }
        printer.e("failed", new IllegalStateException("broken state"));

        assertEquals(2, lines.size());
        assertEquals(lines.get(0), lines.get(1));
        // Counts occurrences: split with limit -1 keeps trailing empty parts, so one occurrence
        // always gives two parts.
        assertEquals(1, lines.get(1).split("broken state", -1).length - 1);
    }
}
