/*
 * Wraps a call to DownloadController.openUrl with a stored openType and context, so the call can
 * be queued and run later; run only forwards those values.
 */
package com.qihoo.haosou.manager;

import android.content.Context;

/** Opens openType once the browser comes back to the front. */
class PendingOpenRunnable implements Runnable {
    private final DownloadController controller;
    private final String openType;
    private final Context context;

    PendingOpenRunnable(DownloadController controller, String openType, Context context) {
        this.controller = controller;
        this.openType = openType;
        this.context = context;
    }

    @Override
    public void run() {
        controller.openUrl(openType, context);
    }
}
