/*
 * Renders a throwable's stack trace as text for log lines: its class, message, each "\tat" frame
 * and any causes.
 */
package com.moengage.core.logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtils {

    private LogUtils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
