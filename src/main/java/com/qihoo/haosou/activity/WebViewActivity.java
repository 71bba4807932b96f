/*
 * Opens the intent's URL in a WebView. The header shows the intent title, replaced by each page
 * title when useWebTitle is true. With webviewGoBack set, Back walks back through the page history
 * before closing the screen. Each resume posts an ActivityEvent on a bus named after this class.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

public class WebViewActivity extends Activity {

    private WebView webView;
    private boolean webviewGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        final TextView titleView = findViewById(R.id.txt_title);
        titleView.setText(intent.getStringExtra("title"));
        final boolean useWebTitle = intent.getBooleanExtra("useWebTitle", false);
        webviewGoBack = intent.getBooleanExtra("webviewGoBack", false);
        webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // useWebTitle and titleView are final locals, so the callback reads the values
                // fixed in onCreate.
                if (useWebTitle) {
                    titleView.setText(title);
                }
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        QEventBus.getEventBus(WebViewActivity.class.getName()).post(new ActivityEvent());
    }

    @Override
    public void onBackPressed() {
        // Without the flag, or with no history left, Back closes the activity as usual.
        if (webviewGoBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
