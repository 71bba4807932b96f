/*
 * Volley listener that shows the loaded bitmap with the given scale type. Other views keep their
 * own image and scale until a bitmap arrives.
 */
package com.qihoo.haosou.view.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/** Puts a loaded bitmap into the view; until then, and on an error, the view keeps the default image. */
public class ImageViewListener implements ImageLoader.ImageListener {
    private final ImageView imageView;
    private final ScaleType scaleType;

    public ImageViewListener(ImageView imageView, Context context, ScaleType scaleType, boolean flag) {
        this.imageView = imageView;
        this.scaleType = scaleType;
    }

    /**
     * Call this before starting the request so the placeholder shows while loading.
     */
    public void setDefaultImage(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        Bitmap bitmap = container.getBitmap();
        // Volley's ImageLoader first calls back immediately with a null bitmap when the image is
        // not cached, so null leaves the placeholder and its scale type untouched.
        if (bitmap != null) {
            imageView.setScaleType(scaleType);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
