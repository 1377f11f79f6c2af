/*
 * Writes a log line to android.util.Log when its priority passes SdkConfig's shared log level,
 * choosing the Log method from the priority number.
 */
package com.moengage.core.logger;

import android.util.Log;

import com.moengage.core.SdkConfig;

/**
 * Writes to android.util.Log each line whose priority (LogPrinter's numbers: v 5, d 4, w 3, e 2,
 * f 1, i 0) is at most SdkConfig's log level.
 */
public class DefaultLogAdapter implements LogAdapter {

    @Override
    public boolean isLoggable(int priority, String tag) {
        // A smaller number passes more often: at level 3, w (3), e, f and i pass, while d and v do
        // not.
        return priority <= SdkConfig.getConfig().logConfig.level;
    }

    @Override
    public void log(int priority, String tag, String message) {
        switch (priority) {
            case 5:
                Log.v(tag, message);
                break;
            case 4:
                Log.d(tag, message);
                break;
            case 3:
                Log.w(tag, message);
                break;
            case 0:
                Log.i(tag, message);
                break;
            // Both e (2) and f (1), and any other unlisted number, are written as errors.
            default:
                Log.e(tag, message);
        }
    }
}
