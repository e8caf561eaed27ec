/*
 * Sends the SDK's messages to Android's log under one tag. The two shorter overloads call the
 * three-argument one, which picks Log.d, Log.w or Log.e by level.
 */
package ru.lorvimex.tds.sdk.log;

import android.util.Log;

/**
 * The SDK's log: Android's log under the tag "TdsSdk".
 */
public final class Logger {
    private static final String TAG = "TdsSdk";

    private Logger() {
    }

    public static void log(LogLevel level, String message) {
        log(level, message, null);
    }

    public static void log(LogLevel level, Throwable error) {
        // String.valueOf turns a null message into the text "null".
        log(level, String.valueOf(error.getMessage()), error);
    }

    public static void log(LogLevel level, String message, Throwable error) {
        switch (level) {
            case DEBUG: Log.d(TAG, message, error); break;
            case WARNING: Log.w(TAG, message, error); break;
            default: Log.e(TAG, message, error);
        }
    }
}
