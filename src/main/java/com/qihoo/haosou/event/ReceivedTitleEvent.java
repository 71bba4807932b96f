/*
 * An immutable event that pairs a WebView with a title string; both fields are final.
 */
package com.qihoo.haosou.event;

import android.webkit.WebView;

public class ReceivedTitleEvent {
    public final WebView webView;
    public final String title;

    public ReceivedTitleEvent(WebView webView, String title) {
        this.webView = webView;
        this.title = title;
    }
}
