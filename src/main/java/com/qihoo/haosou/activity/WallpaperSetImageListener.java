/*
 * Receives the image to apply as wallpaper. A failed load shows the setting-failure toast. A
 * loaded bitmap is passed to the activity's setWallpaper only while the activity still has its
 * scroll view and a current wallpaper.
 */
package com.qihoo.haosou.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class WallpaperSetImageListener implements ImageListener {
    final WallpaperDetailsActivity activity;

    WallpaperSetImageListener(WallpaperDetailsActivity wallpaperDetailsActivity) {
        this.activity = wallpaperDetailsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.logError("volley error!!!:" + volleyError.getMessage());
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        // A null bitmap, which Volley can deliver before the load finishes, is ignored. The call
        // is also skipped once the screen's state is gone.
        if (bitmap != null && this.activity.imageScrollView != null && this.activity.currentWallpaper != null) {
            this.activity.setWallpaper("", bitmap);
        }
    }
}
