/*
 * A logger that passes each line to the adapters added to it, with one shortcut per priority
 * beside a general log call.
 */
package com.moengage.core.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Prints log lines through the adapters added to it.
 */
public interface Printer {

    void setTag(String tag);

    void addAdapter(@NonNull LogAdapter adapter);

    void removeAdapter(@NonNull LogAdapter adapter);

    void clearAllAdapters();

    /**
     * The throwable may be null; when one is given, LogPrinterTest expects its stack trace
     * appended once after the message.
     */
    void v(String message, @Nullable Throwable t);

    void d(String message, @Nullable Throwable t);

    void w(String message, @Nullable Throwable t);

    void e(String message, @Nullable Throwable t);

    void f(String message, @Nullable Throwable t);

    void i(String message, @Nullable Throwable t);

    void log(int priority, String tag, String message, @Nullable Throwable throwable);
}
