/*
 * Receives the full-size wallpaper for the details screen through Volley and fits it to the
 * screen. A loaded bitmap is scaled so its height matches the visible window frame, set on the
 * detail image view and marked as loaded on the activity. The horizontal scroll view is then moved
 * three quarters of a screen width to the right. A failed load only logs and shows a toast.
 */
package com.qihoo.haosou.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class WallpaperDetailsImageListener implements ImageListener {
    final WallpaperDetailsLoadTask host;

    WallpaperDetailsImageListener(WallpaperDetailsLoadTask loadTask) {
        this.host = loadTask;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.logError("volley error!!!:" + volleyError.getMessage());
        Toast.makeText(this.host.activity.getApplicationContext(), this.host.activity.getText(R.string.wallpaper_detail_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(ImageContainer container, boolean isImmediate) {
        Bitmap bitmap = container.getBitmap();
        // Volley's ImageLoader can first report a null bitmap while the request is still running,
        // so that call is ignored here.
        if (bitmap != null) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            Rect rect = new Rect();
            if (this.host.activity.detailImageView != null) {
                this.host.activity.detailImageView.getWindowVisibleDisplayFrame(rect);
                // Scale the bitmap so its height fills the visible window height
                int scaledWidth = (bitmap.getWidth() * rect.height()) / bitmap.getHeight();
                // Both scale factors match up to integer truncation, so the aspect ratio is kept.
                // For example, a 1000x500 bitmap in a 1920-pixel-high frame gets scaledWidth 3840
                // and is scaled by 3.84 on each axis.
                Matrix matrix = new Matrix();
                matrix.postScale((float) scaledWidth / bmpWidth, (float) rect.height() / bmpHeight);
                try {
                    Bitmap bitmapScaled = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
                    final int screenWidth = QihooApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
                    // The image counts as loaded only after the scaled copy exists. If an
                    // OutOfMemoryError occurs, this step and the scroll are skipped and the view
                    // stays unchanged.
                    this.host.activity.setImageLoaded(true);
                    this.host.activity.detailImageView.setImageBitmap(bitmapScaled);
                    // Not laid out yet: scroll once the view has a size
                    if (this.host.activity.detailImageView.getWidth() == 0 && this.host.activity.detailImageView.getHeight() == 0) {
                        // The 50 ms delay gives layout time to size the view. On a 1080-pixel-wide
                        // screen, both paths scroll to x = 810.
                        new Handler(this.host.activity.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WallpaperDetailsImageListener.this.host.activity.imageScrollView.scrollTo((screenWidth * 3) / 4, 0);
                            }
                        }, 50L);
                    } else {
                        this.host.activity.imageScrollView.scrollTo((screenWidth * 3) / 4, 0);
                    }
                } catch (OutOfMemoryError e) {
                    Logger.logError(e.toString());
                    System.gc();
                    System.runFinalization();
                }
            }
        }
    }
}
