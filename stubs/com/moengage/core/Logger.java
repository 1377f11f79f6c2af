/*
 * Stand-in for the engagement SDK core's Logger: every line goes through one LogPrinter that
 * holds the module's DefaultLogAdapter.
 */
package com.moengage.core;

import com.moengage.core.logger.DefaultLogAdapter;
import com.moengage.core.logger.LogPrinter;

public final class Logger {

    private static final LogPrinter printer = new LogPrinter();

    static {
        printer.addAdapter(new DefaultLogAdapter());
    }

    private Logger() {
    }

    public static void v(String message) {
        printer.v(message, null);
    }

    public static void w(String message) {
        printer.w(message, null);
    }

    public static void e(String message) {
        printer.e(message, null);
    }

    public static void e(String message, Throwable t) {
        printer.e(message, t);
    }
}
