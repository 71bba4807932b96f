/*
 * Sends log lines to logcat under a tag and copies them into Log's file. Debug output is dropped
 * unless setDebugEnabled(true) was called, and errors are written as full stack traces.
 */
package com.qihoo.haosou.msearchpublic.util;

public class Logger {
    private static final String TAG = "haosou";
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logWithTag(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches logcat.
        android.util.Log.i(tag, String.valueOf(msg));
        // The file line reads tag: msg.
        Log.append(tag + ": " + msg);
    }

    public static void log(String msg) {
        logWithTag(TAG, msg);
    }

    public static void log(String tag, String msg) {
        logWithTag(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // Off by default, so debug calls write nothing until debug is enabled.
        if (debugEnabled) {
            logWithTag(tag, msg);
        }
    }

    public static void logError(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
        // File lines for errors start with E: so that they stand out from the tagged lines.
        Log.append("E: " + msg);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void error(Throwable e) {
        // Logs the whole stack trace, including causes, as one error message.
        logError(android.util.Log.getStackTraceString(e));
    }
}
