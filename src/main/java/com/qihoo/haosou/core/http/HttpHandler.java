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
    private final String url, userAgent, cookies;
    private final int interval;
    private final Runnable end;
    private File file;
    private FileCallback<T> callback;
    private volatile boolean stopped;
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

    public HttpHandler<T> start() {
        new Thread(this, "download").start();
        return this;
    }

    /** ends the transfer; onFailure comes at once, nothing after it */
    public void stop() {
        stopped = true;
        finish(() -> callback.onFailure(null, 0, "stopped"));
    }

    public void release() {
        stopped = done = true;
        callback = null;
    }

    private void finish(Runnable r) {
        if (!done) {
            done = true;
            r.run();
            if (end != null) end.run();
        }
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (!done) r.run();
        });
    }

    private void fail(Throwable t, int code, String msg) {
        main.post(() -> finish(() -> callback.onFailure(t, code, msg)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        post(() -> callback.onStart());
        try {
            long have = file.length(), current;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (userAgent != null && userAgent.length() > 0) c.setRequestProperty("User-Agent", userAgent);
            if (cookies != null && cookies.length() > 0) c.setRequestProperty("Cookie", cookies);
            if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
            int code = c.getResponseCode();
            if (code == 416) {
                fail(null, code, "416 range not satisfiable");
                return;
            }
            if (code >= 400) {
                fail(null, code, "fatal error: http " + code);
                return;
            }
            if (code != 206) have = 0;
            long len = c.getContentLengthLong(), count = len < 0 ? -1 : have + len;
            String cd = c.getHeaderField("Content-Disposition");
            int i = cd == null ? -1 : cd.indexOf("filename=");
            if (i >= 0) {
                String name = new File(cd.substring(i + 9).split(";")[0].replace("\"", "").trim()).getName();
                if (name.length() > 0 && !name.equals(file.getName())) {
                    File to = new File(file.getParentFile(), name);
                    file.renameTo(to);
                    file = to;
                    post(() -> callback.onRename(to.getPath()));
                }
            }
            OutputStream out;
            try {
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file, have > 0);
            } catch (IOException e) {
                fail(e, 0, "fatal error: " + e);
                return;
            }
            current = have;
            try (InputStream in = c.getInputStream(); OutputStream o = out) {
                byte[] buf = new byte[8192];
                long last = System.currentTimeMillis();
                for (int n; !stopped && (n = in.read(buf)) > 0; ) {
                    o.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis(), cur = current, el = now - last;
                    if (el >= interval) {
                        last = now;
                        post(() -> callback.onProgress(count, cur, el));
                    }
                }
            }
            if (stopped) return;
            if (current < count) {
                fail(null, 0, "connection closed at " + current + "/" + count);
                return;
            }
            File f = file;
            main.post(() -> finish(() -> callback.onSuccess((T) f)));
        } catch (IOException e) {
            if (!stopped) fail(e, 0, String.valueOf(e));
        }
    }
}
