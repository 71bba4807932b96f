/*
 * Handles page events for a BrowserWebView. It shows or hides the view's error page when a page
 * starts and on network errors, and forwards start, title and finish events to an optional
 * PageListener. It can also divert link clicks away from this view. When defaultUrlLoading is
 * turned off, clicked URLs are sent in a local broadcast, with a start mode taken from the mode
 * field, instead of being loaded here.
 */
package com.qihoo.haosou.view.webview.b;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.network.NetworkStateManager;
import com.qihoo.haosou.view.webview.BrowserWebView;

/**
 * 主页面所使用的WebView,用户响应WebView的常规操作
 * 
 *
 */
public class BrowserWebViewClient extends BaseWebViewClient {

	private PageListener pageListener;
	private boolean defaultUrlLoading = true;
	private boolean extraFlag = false;
	private int mode = 0;
    private BrowserWebView webView;

	public BrowserWebViewClient(BrowserWebView webView) {
        this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// When offline, the error page is shown and the listener is not told the page started,
		// though onPageFinished still reaches it.
		if (NetworkStateManager.getInstance().isOffline()) {
			webView.showErrorPage(true);
		}else{
			webView.showErrorPage(false);
			if (pageListener != null) {
				pageListener.onPageStarted(view, url, favicon);
			}
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!defaultUrlLoading) {
			Intent intent = new Intent("msearch_action_start_url");
			intent.putExtra("extra_load_url", url);
			// Only modes 0 and 1 change the application's start mode; any other value keeps the
			// one set before.
			if (mode == 0) {
				QihooApplication.getInstance().setStartMode(0);
			}else if (mode == 1) {
				QihooApplication.getInstance().setStartMode(1);
			}
			LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only these connection-level codes show the error page; other codes, such as
		// ERROR_FILE_NOT_FOUND, leave the display unchanged.
		if (errorCode == WebViewClient.ERROR_UNKNOWN
			|| errorCode == WebViewClient.ERROR_HOST_LOOKUP
			|| errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION
			|| errorCode == WebViewClient.ERROR_CONNECT
			|| errorCode == WebViewClient.ERROR_IO
			|| errorCode == WebViewClient.ERROR_TIMEOUT
			|| errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME
			|| errorCode == WebViewClient.ERROR_BAD_URL
			) { 
			webView.showErrorPage(true);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (pageListener != null) {
			// The title is read when the page finishes and is reported before onPageFinished, so
			// the listener already has it when it handles the finish.
			pageListener.onReceivedTitle(view, view.getTitle());
			pageListener.onPageFinished(view, url);
		}
	}
	
	public void setPageListener(PageListener listener) {
		this.pageListener = listener;
	}

	public void setDefaultUrlLoading(boolean defaultUrlLoading) {
		this.defaultUrlLoading = defaultUrlLoading;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

}
