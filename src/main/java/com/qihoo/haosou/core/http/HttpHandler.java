/*
 * Downloads one URL into a file on a background thread and reports to a FileCallback through a
 * main-thread Handler. start() spawns the thread that executes run(). That run posts onStart and
 * resumes with a Range header when the file already holds bytes. It may rename the file from
 * Content-Disposition, streams the body while posting progress, and ends with onSuccess or
 * onFailure. Every final result passes through finish(), which the done flag lets act at most once
 * and which then runs end; stop() and release() set stopped so the read loop quits.
 */
package com.qihoo.haosou.core.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs url into filePath on its own thread, resuming from the bytes on disk; callbacks on the main thread. */
public class HttpHandler<T> implements Runnable {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String userAgent;
    private final String cookies;
    /**
     * Read once from the callback here, so the callback must be non-null at construction; the
     * default is 1000 ms.
     */
    private final int interval;
    private final Runnable end;
    /**
     * Replaced by the renamed file when Content-Disposition gives a new free name.
     */
    private File file;
    private FileCallback<T> callback;
    /**
     * Volatile because stop or release sets it on the caller's thread while the download thread
     * checks it between reads.
     */
    private volatile boolean stopped;
    /**
     * Set by finish or release; post and finish test it so that nothing reaches the callback after
     * the first final result.
     */
    private boolean done;

    /** end runs on the main thread after the last callback */
    public HttpHandler(String url, String userAgent, String cookies, String filePath, FileCallback<T> callback, Runnable end) {
        this.url = url;
        this.userAgent = userAgent;
        this.cookies = cookies;
        this.file = new File(filePath);
        this.callback = callback;
        this.end = end;
        interval = callback.getDefaultInterval();
    }

    /**
     * Returns this so that creation and start can be chained, as DownloadService does.
     */
    public HttpHandler<T> start() {
        new Thread(this, "download").start();
        return this;
    }

    /** ends the transfer; onFailure comes at once, nothing after it */
    public void stop() {
        // Set first, so the loop stops after its current read and run returns without posting a
        // second result.
        stopped = true;
        finish(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(null, 0, "stopped");
            }
        });
    }

    /**
     * Drops the callback without any final callback; because done is set, queued posts are skipped
     * and end never runs.
     */
    public void release() {
        stopped = true;
        done = true;
        callback = null;
    }

    /**
     * Runs r and then end at most once; it is reached on the main thread from postFinish and on
     * the caller's thread from stop.
     */
    private void finish(Runnable r) {
        if (!done) {
            done = true;
            r.run();
            if (end != null) {
                end.run();
            }
        }
    }

    /**
     * done is tested when the message is delivered, not when it is posted, so progress queued
     * before a stop is dropped.
     */
    private void post(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    r.run();
                }
            }
        });
    }

    private void postFinish(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                finish(r);
            }
        });
    }

    /**
     * A final failure goes through postFinish so that end still runs after onFailure.
     */
    private void fail(final Throwable t, final int code, final String msg) {
        postFinish(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t, code, msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        try {
            // This is 0 when the file does not exist, which means a fresh download.
            long have = file.length();
            long current;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (userAgent != null && userAgent.length() > 0) {
                c.setRequestProperty("User-Agent", userAgent);
            }
            if (cookies != null && cookies.length() > 0) {
                c.setRequestProperty("Cookie", cookies);
            }
            if (have > 0) {
                // With 1000 bytes on disk the header is bytes=1000-.
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = c.getResponseCode();
            // Reported on its own, before the general check for 4xx and 5xx codes.
            if (code == 416) {
                fail(null, code, "416 range not satisfiable");
                return;
            }
            if (code >= 400) {
                fail(null, code, "fatal error: http " + code);
                return;
            }
            // Any success other than 206 carries the whole body, so counting restarts at 0 and the
            // file is overwritten rather than appended.
            if (code != 206) {
                have = 0;
            }
            long len = c.getContentLengthLong();
            // With 1000 bytes kept and a Content-Length of 4000, count is 5000; an unknown length
            // gives -1.
            final long count = len < 0 ? -1 : have + len;
            String cd = c.getHeaderField("Content-Disposition");
            int i = cd == null ? -1 : cd.indexOf("filename=");
            if (i >= 0) {
                // For attachment; filename="a b.jpg"; size=3 this yields a b.jpg; getName drops
                // any directory part.
                String name = new File(cd.substring(i + 9).split(";")[0].replace("\"", "").trim()).getName();
                final File to = new File(file.getParentFile(), name);
                // a name already taken in the folder keeps the free name that DownloadHelper chose
                if (name.length() > 0 && !name.equals(file.getName()) && !to.exists()) {
                    // Renaming before the output is opened carries the already downloaded bytes
                    // over to the new name.
                    file.renameTo(to);
                    file = to;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRename(to.getPath());
                        }
                    });
                }
            }
            OutputStream out;
            try {
                file.getParentFile().mkdirs();
                // Appends only when resuming, so a full response replaces any old content.
                out = new FileOutputStream(file, have > 0);
            } catch (IOException e) {
                fail(e, 0, "fatal error: " + e);
                return;
            }
            current = have;
            // try-with-resources closes both streams on every exit, including read or write
            // failures.
            try (InputStream in = c.getInputStream(); OutputStream o = out) {
                byte[] buf = new byte[8192];
                long last = System.currentTimeMillis();
                // Ends on stop, at end of stream (-1), or on a zero-byte read.
                for (int n; !stopped && (n = in.read(buf)) > 0; ) {
                    o.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    final long cur = current;
                    // el is the time since the last report or since the loop began; with 1000 ms,
                    // progress arrives at most once a second.
                    final long el = now - last;
                    if (el >= interval) {
                        last = now;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(count, cur, el);
                            }
                        });
                    }
                }
            }
            if (stopped) {
                // stop() has already delivered onFailure and run end.
                return;
            }
            // Skipped when count is -1; receiving 3000 of 5000 bytes fails with "connection closed
            // at 3000/5000".
            if (current < count) {
                fail(null, 0, "connection closed at " + current + "/" + count);
                return;
            }
            final File f = file;
            postFinish(new Runnable() {
                @Override
                public void run() {
                    // An unchecked cast, correct only when T is File, as in DownloadService.
                    callback.onSuccess((T) f);
                }
            });
        } catch (IOException e) {
            // After a stop, an I/O error produces no second result, since stop already reported.
            if (!stopped) {
                fail(e, 0, String.valueOf(e));
            }
        }
    }
}
