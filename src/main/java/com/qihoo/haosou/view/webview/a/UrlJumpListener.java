/*
 * Receives jump results from the JumpHandler that BaseChromeClient creates and acts on that
 * client's WebView. A non-empty url is loaded directly. Otherwise, if a fallback address is given,
 * a dialog asks the user before loading it. Nothing happens when the WebView is null.
 */
package com.qihoo.haosou.view.webview.a;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo.haosou.jump.JumpListener;
import com.qihoo.haosou.msearchpublic.util.FunctionTracer;
import com.qihoo.haosou.view.dialog.DialogBuilder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class UrlJumpListener implements JumpListener {

	final BaseChromeClient chromeClient;

	UrlJumpListener(BaseChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	/**
	 * The no-argument and single-URL callbacks do nothing; only the two-argument form acts.
	 */
	@Override
	public void onJump() {
	}

	@Override
	public void onJump(String url, final String leidianUrl) {
		FunctionTracer tracer = FunctionTracer.start();
		if (null != chromeClient.webView) {
			if (!TextUtils.isEmpty(url)) {
				chromeClient.webView.loadUrl(url);
			} else {
				if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(leidianUrl)) {
					// Cancel has a null listener, so it just closes the dialog without loading
					// anything.
					new DialogBuilder(chromeClient.webView.getContext())
							.setTitle(R.string.alert)
							.setMessage(R.string.no_function_app_use_leidian_open)
							.setPositiveButton(R.string.ensure,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											FunctionTracer tracer = FunctionTracer
													.start();
											chromeClient.webView.loadUrl(leidianUrl);
											tracer.stop();
											tracer.log();
										}
									}).setNegativeButton(R.string.cancel, null).show();
				}
				tracer.stop();
				tracer.log();
			}
		}

	}

	@Override
	public void onJump(String url) {

	}
}
