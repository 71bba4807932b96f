package com.qihoo.haosou.core.http;

/** Callbacks of a file transfer (HttpHandler), all on the main thread. */
public abstract class FileCallback<T> {
    public void onStart() {
    }

    public void onProgress(long count, long current, long elapsedTime) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    public void onRename(String filePath) {
    }

    /** least time in ms between two onProgress calls */
    public int getDefaultInterval() {
        return 1000;
    }
}
