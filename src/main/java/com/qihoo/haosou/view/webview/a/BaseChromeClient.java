/*
 * Adapts a WebView's chrome callbacks: JavaScript alert and confirm calls become native dialogs,
 * and console messages carrying a jump command go to a JumpHandler. The constructor connects that
 * handler to a UrlJumpListener. The listener reads the webView field back to load the resulting
 * URL or offer a fallback, so the field must be set before any console message arrives.
 */
package com.qihoo.haosou.view.webview.a;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.qihoo.haosou.jump.ConfigConstants;
import com.qihoo.haosou.jump.JumpHandler;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.view.dialog.DialogBuilder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

import webview.WebChromeClientCompat;

/**
 * WebChromeClient基类，处理JS弹窗以及控制台中的跳转消息
 * 
 */
public class BaseChromeClient extends WebChromeClientCompat {

	/**
	 * Package-private so UrlJumpListener can load URLs into the same view this client serves.
	 */
	WebView webView;

	private JumpHandler jumpHandler;

	public BaseChromeClient(WebView webView) {
		this.webView = webView;
		jumpHandler = new JumpHandler();
		jumpHandler.setJumpListener(new UrlJumpListener(this));
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		// A message is handed to the jump handler only if it contains the configured scheme and
		// also begins with the "$web_app#scheme_url:" prefix; other non-empty output is only
		// logged.
		if (!TextUtils.isEmpty(message)) {
			Logger.debug("message = " + message);
			if (message.contains(ConfigConstants.getScheme())) {
				if (message.startsWith("$web_app#scheme_url:")) {
					jumpHandler.jump(webView.getContext(), message);
				}
			}
		}
	}

	// JS中的alert
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// Returning true keeps the script waiting until result is settled, so both the button and
		// cancelling the dialog must resolve it.
		new DialogBuilder(view.getContext())
			.setTitle(R.string.alert)
				.setMessage(message)
					.setPositiveButton(R.string.ensure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					})
				.show();
		return true;
	}

	// JS中的Confirm对话框
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// The cancel button and dismissing the dialog both report false to the script; only the
		// ensure button reports true.
		new DialogBuilder(view.getContext())
			.setTitle(R.string.alert)
				.setMessage(message)
					.setPositiveButton( R.string.ensure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					})
				.show();
		return true;
	}

}
