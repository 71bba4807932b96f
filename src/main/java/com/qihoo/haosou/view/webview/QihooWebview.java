/*
 * A plain WebView subclass with the constructor that layout inflation calls.
 */
package com.qihoo.haosou.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class QihooWebview extends WebView {
    public QihooWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
