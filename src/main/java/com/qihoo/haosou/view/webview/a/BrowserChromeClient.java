/*
 * Extends the base chrome client for the main browser. Progress and title changes are recorded and
 * re-posted on the event bus, and new-window requests are served by a reused WebView. Location
 * prompts follow a stored preference, and file uploads open a system image chooser. Console
 * messages go first to TicketHandler and then to the base jump handling. A URL that UrlConstants
 * marks as ignored gets no progress or title handling at all, not even the superclass call.
 */
package com.qihoo.haosou.view.webview.a;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.constants.ImageBlockPrefs;
import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.ticket.TicketHandler;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.event.NewWindowEvent;
import com.qihoo.haosou.event.ProgressChangedEvent;
import com.qihoo.haosou.event.ReceivedTitleEvent;
import com.qihoo.haosou.msearchpublic.util.FunctionTracer;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.ToastUtil;
import com.qihoo.haosou.record.UrlRecorder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;
import com.qihoo.haosou.view.webview.QihooWebview;

public class BrowserChromeClient extends BaseChromeClient {

	public BrowserChromeClient(WebView webView) {
		super(webView);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.debug("FunctionTracer", "newProgress:" + newProgress);
		String url = view.getUrl();
		if (!UrlConstants.isIgnoredUrl(url)) {
			UrlRecorder.getInstance().record(url);
			Logger.debug("FunctionTracer", "url=" + url + "\n newProgress="
					+ newProgress);
			// The tracer times the superclass call and the event post together, so its log
			// includes how long event subscribers take.
			FunctionTracer tracer = FunctionTracer.start();
			super.onProgressChanged(view, newProgress);
			QEventBus.getEventBus()
					.post(new ProgressChangedEvent(view, newProgress));
			tracer.stop();
			tracer.log();
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
		// The second argument grants or denies access from the saved location setting; false means
		// the decision is not retained, so the page is asked again next time.
		callback.invoke(origin, ImageBlockPrefs.isLocationEnabled(), false);// 获取地图权限
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (!UrlConstants.isIgnoredUrl(view.getUrl())) {
			Log.info("url=" + view.getUrl() + ",title=" + title);
			FunctionTracer tracer = FunctionTracer.start();
			super.onReceivedTitle(view, title);
			QEventBus.getEventBus()
					.post(new ReceivedTitleEvent(view, title));
			tracer.stop();
			tracer.log();
		}
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		// The WebView comes from WebviewInstanceManager rather than being created, so it may still
		// hold history from earlier use; clearing it stops back navigation in the new window from
		// reaching old pages.
		WebviewInstance webviewInstance = WebviewInstanceManager.getInstance()
				.getWebviewInstance(view.getContext());
		QihooWebview subView = webviewInstance.getRealWebview();
		// 清空复用webview的历史记录
		if (subView.copyBackForwardList().getSize() != 0) {
			subView.clearHistory();
		}
		// Passing the view through the transport and sending resultMsg attaches the new window to
		// the opener; returning true tells WebView a window was supplied.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(subView);
		resultMsg.sendToTarget();
		QEventBus.getEventBus()
				.post(new NewWindowEvent(webviewInstance));

		return true;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		TicketHandler.dispatchCommand(message, lineNumber, sourceID);
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

		// The callback is handed to FileChooserHelper before the chooser starts; the chosen file
		// comes back later as an activity result under request code 22222 in the current activity.
		FileChooserHelper.setUploadMessage(uploadMsg);

		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The chooser accepts only images, whatever acceptType says.
		intent.setType("image/*");
		try {
			QihooApplication
					.getInstance()
					.getCurrentActivity()
					.startActivityForResult(
							Intent.createChooser(intent, QihooApplication.getInstance()
									.getCurrentActivity().getString(R.string.choose_files_title)),
							22222);
		} catch (ActivityNotFoundException e) {
			// Reached when no app can handle the chooser intent; the user sees a toast and the
			// stored upload callback is left as it is.
			ToastUtil.show(QihooApplication.getInstance().getCurrentActivity(),
					"没有找到可用的文件管理器!", Toast.LENGTH_SHORT);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}

}
