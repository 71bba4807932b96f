/*
 * A WebViewClient with no overrides, so every callback keeps the platform default.
 */
package com.qihoo.haosou.view.webview.b;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
