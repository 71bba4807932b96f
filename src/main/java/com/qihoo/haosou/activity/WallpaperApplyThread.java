package com.qihoo.haosou.activity;

import android.app.WallpaperManager;

/** Sets the handler's bitmap as wallpaper, then sends the handler 0, or 1 with the Throwable. */
class WallpaperApplyThread extends Thread {
    final WallpaperSettingResultHandler handler;

    WallpaperApplyThread(WallpaperSettingResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            WallpaperManager.getInstance(this.handler.activity).setBitmap(this.handler.bitmap);
            this.handler.sendEmptyMessage(0);
        } catch (Throwable e) {
            this.handler.obtainMessage(1, e).sendToTarget();
        }
    }
}
