/*
 * Listens for wallpaper download broadcasts on behalf of the details screen and reports only on
 * the wallpaper it is showing. It keeps the "wallpaper_brocast_download" action unless the command
 * extra is a delete, reads the DownloadBean, and matches its URL against the activity's
 * downloadUrl. It shows toasts for pending and failed downloads; completion and other states stay
 * silent.
 */
package com.qihoo.haosou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.download.DownloadState;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class WallpaperDownloadReceiver extends BroadcastReceiver {
    final WallpaperDetailsActivity activity;

    WallpaperDownloadReceiver(WallpaperDetailsActivity wallpaperDetailsActivity) {
        this.activity = wallpaperDetailsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log(action);
        // Delete commands use the same action and are dropped here, before the bean is read.
        if (!action.equals("wallpaper_brocast_download")
                || intent.getStringExtra("wallpaper_conmmand_download").equals("wallpaper_delete_download")) {
            return;
        }
        DownloadBean bean = intent.getParcelableExtra("wallpaper_id_bean");
        // Nothing happens when there is no bean, no current download URL, or a different URL.
        if (bean != null && this.activity.downloadUrl != null) {
            if (this.activity.downloadUrl.equals(bean.url)) {
                DownloadState state = bean.downloadState;
                if (state == DownloadState.Pending) {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.downloading), Toast.LENGTH_SHORT).show();
                    return;
                } else if (state == DownloadState.Complete) {
                    return;
                } else {
                    if (state == DownloadState.Error) {
                        Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.download_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
            }
        }
    }
}
