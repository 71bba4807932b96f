/*
 * Receives one tab's page-start, title and page-finish callbacks; BrowserWebView.setPageListener
 * hands it to that tab's client.
 */
package com.qihoo.haosou.view.webview.b;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedTitle(WebView view, String title);

    void onPageFinished(WebView view, String url);
}
