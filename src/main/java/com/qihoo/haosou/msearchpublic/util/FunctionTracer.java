/*
 * Measures the milliseconds between creation in start() and stop(), and logs them only when debug
 * logging is enabled.
 */
package com.qihoo.haosou.msearchpublic.util;

/** Logs the time between start() and stop(). */
public class FunctionTracer {
    /**
     * Captured when start() constructs the tracer.
     */
    private final long startTime = System.currentTimeMillis();
    private long stopTime;

    public static FunctionTracer start() {
        return new FunctionTracer();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public void log() {
        // Calling log before stop gives a large negative time, because stopTime is still 0.
        Logger.debug("FunctionTracer", "took " + (stopTime - startTime) + " ms");
    }
}
