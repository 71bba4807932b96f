/*
 * Mirrors info messages to logcat and appends lines to a text file once setLogFile has named one;
 * Logger also writes through append.
 */
package com.qihoo.haosou.msearchpublic.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends log lines to a file once one is set. */
public class Log {
    private static String logFile;

    public static void setLogFile(String path) {
        logFile = path;
        // Creates the missing parent folders so that the first append can open the file.
        new File(path).getParentFile().mkdirs();
    }

    public static void info(String msg) {
        android.util.Log.i("haosou", String.valueOf(msg));
        append(msg);
    }

    /**
     * Synchronized so that lines from different threads do not interleave; the file is opened and
     * closed for each line.
     */
    static synchronized void append(String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(msg + "\n");
        } catch (IOException e) {
            // A write failure only produces a logcat warning; the message is lost from the file.
            android.util.Log.w("haosou", "log file not writable: " + logFile);
        }
    }
}
