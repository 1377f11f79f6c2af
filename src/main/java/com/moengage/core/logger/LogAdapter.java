/*
 * A log sink that first says, by priority and tag, whether it takes a line.
 */
package com.moengage.core.logger;

/**
 * Writes the log lines whose priority it accepts.
 */
public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
