/*
 * An immutable event that pairs a WebView with a progress value; both fields are set once in the
 * constructor.
 */
package com.qihoo.haosou.event;

import android.webkit.WebView;

public class ProgressChangedEvent {
    public final WebView webView;
    public final int progress;

    public ProgressChangedEvent(WebView webView, int progress) {
        this.webView = webView;
        this.progress = progress;
    }
}
