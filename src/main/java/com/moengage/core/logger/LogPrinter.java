/*
 * Fans each log message out to a list of registered adapters, and each adapter decides by priority
 * and tag whether to write it. The level methods add the current tag and a fixed priority number,
 * and log builds the final text, appending a throwable's stack trace when one is given.
 */
package com.moengage.core.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LogPrinter implements Printer {

    /**
     * Used by the level methods until setTag replaces it; log itself uses whatever tag it is
     * passed.
     */
    private String tag = "MoEngage_v10101";

    /**
     * Adapters are kept in insertion order and the same adapter can be added twice, in which case
     * it gets each message twice; removeAdapter drops only the first occurrence.
     */
    private List<LogAdapter> logAdapters = new ArrayList<>();

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void addAdapter(@NonNull LogAdapter adapter) {
        if (adapter != null) {
            logAdapters.add(adapter);
        }
    }

    @Override
    public void removeAdapter(@NonNull LogAdapter adapter) {
        if (adapter != null) {
            logAdapters.remove(adapter);
        }
    }

    @Override
    public void clearAllAdapters() {
        logAdapters.clear();
    }

    @Override
    public void v(String message, @Nullable Throwable t) {
        // Priorities run from 5 for v down to 0 for i, in the order of these methods, and each
        // adapter's isLoggable decides which numbers pass.
        log(5, tag, message, t);
    }

    @Override
    public void d(String message, @Nullable Throwable t) {
        log(4, tag, message, t);
    }

    @Override
    public void w(String message, @Nullable Throwable t) {
        log(3, tag, message, t);
    }

    @Override
    public void e(String message, @Nullable Throwable t) {
        log(2, tag, message, t);
    }

    @Override
    public void f(String message, @Nullable Throwable t) {
        log(1, tag, message, t);
    }

    @Override
    public void i(String message, @Nullable Throwable t) {
        log(0, tag, message, t);
    }

    @Override
    public void log(int priority, String tag, String message, @Nullable Throwable throwable) {
        for (LogAdapter logAdapter : logAdapters) {
            if (logAdapter.isLoggable(priority, tag)) {
                String text = message;
                // The trace is built only for adapters that accept the message, once per accepting
                // adapter; for example, "sync failed" with an exception becomes "sync failed : "
                // followed by the trace text.
                if (throwable != null) {
                    text = message + " : " + LogUtils.getStackTraceString(throwable);
                }
                logAdapter.log(priority, tag, text);
            }
        }
    }
}
