/*
 * Keeps one pending upload callback in a static field. onResult delivers a Uri to it once and then
 * clears it, so later results are dropped.
 */
package com.qihoo.haosou.view.webview.a;

import android.net.Uri;
import android.webkit.ValueCallback;

/** 网页选择文件的回调，等待选择结果 */
public class FileChooserHelper {
    private static ValueCallback<Uri> uploadMessage;

    public static void setUploadMessage(ValueCallback<Uri> message) {
        uploadMessage = message;
    }

    public static void onResult(Uri uri) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }
}
