/*
 * Listens for download status broadcasts and toggles the download indicator on the web view held
 * by DownloadController. A broadcast is acted on only when its action matches and the URL inside
 * its bean equals the controller's current URL. A start command shows the indicator, success or
 * stop hides it, and any other command is ignored.
 */
package com.qihoo.haosou.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 * @description 广播
 */
class DownloadStatusReceiver extends BroadcastReceiver {
    final DownloadController controller;

    DownloadStatusReceiver(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("wallpaper_brocast_download")) {
            DownloadBean bean = null;
            try {
                bean = intent.getParcelableExtra("wallpaper_id_bean");
            } catch (Exception ex) {
                Logger.error(ex);
                return;
            }
            // Broadcasts for any URL other than the controller's latest download are dropped here.
            if (!bean.url.equals(controller.url))return;
            String command;
            try {
                command = intent.getStringExtra("wallpaper_conmmand_download");
            } catch (Exception ex) {
                return;
            }
            if (command.equals("wallpaper_start_download")) {
                // The web view is null after unregister, and then the command is ignored.
                if(controller.webView != null)
                    controller.webView.showDownloadView(true);
            }else if (command.equals("wallpaper_success_download")) {
                if(controller.webView != null)
                    controller.webView.showDownloadView(false);
            } else if (command.equals("wallpaper_stop_download")) {
                if(controller.webView != null)
                    controller.webView.showDownloadView(false);
            }
        }
    }

}
