/*
 * Routes level-specific messages into one private method that discards them; only logException
 * produces output, by printing the stack trace.
 */
package com.yr.fiction.utils;

import android.util.Log;


public class Logger {
    public static void logInfo(String msg) {
        log(msg, Log.INFO);
    }

    public static void logDebug(String msg) {
        log(msg, Log.DEBUG);
    }

    public static void logError(String msg) {
        log(msg, Log.ERROR);
    }

    private static void log(String msg, int logLevel) {
        // Message logging is a no-op.
    }

    public static void logException(Exception err) {
        err.printStackTrace();
    }
}
