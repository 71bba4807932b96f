/*
 * Restarts a stored download when it receives the "restart_download" command. It looks the bean up
 * by URL, shows its notification, and starts an HttpHandler whose end hook removes that
 * notification after the last callback.
 */
package com.qihoo.haosou.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo.haosou.core.http.HttpHandler;

import java.io.File;

/** Runs the transfers that DownloadTaskManager.startDownload asks for. */
public class DownloadService extends Service {
    DownloadTaskManager taskManager = DownloadTaskManager.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other command does nothing.
        if (intent != null && "restart_download".equals(intent.getStringExtra("download_command"))) {
            final DownloadBean bean = taskManager.getDownloadByUrl(intent.getStringExtra("param_data"));
            // A URL with no matching download is ignored.
            if (bean != null) {
                final DownloadNotifier notifier = DownloadNotifier.getInstance(this);
                notifier.showNotification(bean);
                // The handler is kept on the bean so that the running transfer can be reached
                // through it later.
                bean.downloadHandler = new HttpHandler<File>(bean.url, bean.userAgent, bean.cookies, bean.filePath,
                        new DownloadCallback(this, bean), new Runnable() {
                            @Override
                            public void run() {
                                notifier.cancelNotification(bean);
                            }
                        }).start();
            }
        }
        // The service is not recreated after the system kills it unless a new start request
        // arrives.
        return START_NOT_STICKY;
    }
}
