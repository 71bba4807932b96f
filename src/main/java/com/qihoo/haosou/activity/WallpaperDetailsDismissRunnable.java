/*
 * Treats a progress dialog that is still showing as a failed wallpaper set. When run, it dismisses
 * the dialog and shows the failure toast; if the dialog was never created or is already gone, it
 * does nothing.
 */
package com.qihoo.haosou.activity;

import android.widget.Toast;

import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class WallpaperDetailsDismissRunnable implements Runnable {
    final WallpaperDetailsActivity activity;

    WallpaperDetailsDismissRunnable(WallpaperDetailsActivity wallpaperDetailsActivity) {
        this.activity = wallpaperDetailsActivity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.dismissProgressDialog();
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from the dialog or the toast is logged and not rethrown.
            Logger.logError("error!:" + e);
        }
    }
}
