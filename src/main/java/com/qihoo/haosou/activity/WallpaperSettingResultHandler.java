/*
 * Handles the steps of applying a wallpaper bitmap by message code. Code -1 starts a
 * WallpaperApplyThread that receives this handler and its bitmap. Code 0 closes the progress
 * dialog with a success toast, code 1 passes the Throwable in obj to the activity's error handler,
 * and other codes are ignored.
 */
package com.qihoo.haosou.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.Toast;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.support.SafeHandler;

class WallpaperSettingResultHandler extends SafeHandler {
    final Bitmap bitmap;
    final WallpaperDetailsActivity activity;

    WallpaperSettingResultHandler(WallpaperDetailsActivity wallpaperDetailsActivity, Bitmap bitmap) {
        this.activity = wallpaperDetailsActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void handle(Message msg) {
        switch (msg.what) {
            case -1:
                new WallpaperApplyThread(this).start();
                return;
            case 0:
                this.activity.dismissProgressDialog();
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.wallpaper_details_setting_success), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                // Whoever sends code 1 must put a Throwable in obj, or this cast fails.
                this.activity.onSetWallpaperError((Throwable) msg.obj);
                return;
            default:
                return;
        }
    }
}
