/*
 * The view of one tab: it inflates a layout holding the web view, an error page and a download
 * hint. It enables JavaScript and multiple windows, and takes the current image-blocking state
 * from ImageBlockManager. It installs BrowserWebViewClient and BrowserChromeClient, and exposes
 * the first one's page listener through setPageListener. Later ImageBlockChangedEvent posts reach
 * it only between onAttachedToWindow and onDetachedFromWindow.
 */
package com.qihoo.haosou.view.webview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.haosou._public.event.ImageBlockChangedEvent;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.manager.ImageBlockManager;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.webview.a.BrowserChromeClient;
import com.qihoo.haosou.view.webview.b.BrowserWebViewClient;
import com.qihoo.haosou.view.webview.b.PageListener;

/** 一个标签页的视图：网页、错误页和下载提示 */
public class BrowserWebView extends FrameLayout {
    private final QihooWebview webView;
    private final BrowserWebViewClient client;
    private final View errorPage;
    private final View downloadView;

    public BrowserWebView(Context context) {
        super(context);
        inflate(context, R.layout.browser_webview, this);
        webView = findViewById(R.id.qihoo_webview);
        errorPage = findViewById(R.id.error_page);
        downloadView = findViewById(R.id.download_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a chrome client set, WebView then reports window.open and target=_blank links
        // through onCreateWindow instead of loading them in place.
        webView.getSettings().setSupportMultipleWindows(true);
        // Read once at construction, because a tab created while detached gets no change events
        // until it is attached.
        webView.getSettings().setBlockNetworkImage(ImageBlockManager.getInstance().isImageBlock());
        client = new BrowserWebViewClient(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new BrowserChromeClient(webView));
    }

    // 只在显示时跟随无图模式，显示时补上最近一次的切换
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        QEventBus.getEventBus().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super, so no event reaches a detached view.
        QEventBus.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Applies the toggle to this tab's settings; pages loaded afterwards follow it.
     */
    public void onEventMainThread(ImageBlockChangedEvent event) {
        webView.getSettings().setBlockNetworkImage(event.imageBlock);
    }

    public QihooWebview getWebView() {
        return webView;
    }

    public void setPageListener(PageListener listener) {
        client.setPageListener(listener);
    }

    /**
     * Hiding uses GONE, so the hidden view takes no space in the frame.
     */
    public void showErrorPage(boolean show) {
        errorPage.setVisibility(show ? VISIBLE : GONE);
    }

    public void showDownloadView(boolean show) {
        downloadView.setVisibility(show ? VISIBLE : GONE);
    }
}
