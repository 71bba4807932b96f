/*
 * Adapts the newer array-based file chooser callback to a single-Uri method that subclasses
 * implement.
 */
package webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Android 5 起 WebView 调 onShowFileChooser，这里转给旧的 openFileChooser */
public class WebChromeClientCompat extends WebChromeClient {

    /**
     * Does nothing here; a subclass shows a chooser and later calls uploadMsg with the chosen Uri
     * or null.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams params) {
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null result cancels the chooser on the page side; any other Uri becomes a
                // one-element array.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        }, TextUtils.join(",", params.getAcceptTypes()), params.isCaptureEnabled() ? "*" : "");
        // Returning true tells WebView the app handles the chooser, so filePathCallback must be
        // called later.
        return true;
    }
}
