/*
 * Shows a page in a WebView built in code and filling the screen, with the URL and the window
 * title both taken from intent extras.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class SettingWebInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
