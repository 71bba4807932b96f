/*
 * Starts one image request for the activity's current wallpaper through the shared ImageLoader.
 * The result goes to a WallpaperDetailsImageListener built with this task, which reaches the
 * activity through the task's field.
 */
package com.qihoo.haosou.activity;

import com.qihoo.haosou._public.http.HttpManager;
import com.qihoo.haosou._public.http.MSearchImageRequest;

/** Loads the current wallpaper's image into the detail view. */
class WallpaperDetailsLoadTask {
    final WallpaperDetailsActivity activity;

    WallpaperDetailsLoadTask(WallpaperDetailsActivity wallpaperDetailsActivity) {
        this.activity = wallpaperDetailsActivity;
    }

    void load() {
        // Reads currentWallpaper at call time, so the activity must set it before load runs.
        HttpManager.getInstance().getImageLoader().get(this.activity.currentWallpaper.getUrl(), new WallpaperDetailsImageListener(this), 0, 0, MSearchImageRequest.class);
    }
}
