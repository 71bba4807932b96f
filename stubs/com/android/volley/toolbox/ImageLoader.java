// A small stand-in for Volley's ImageLoader, written for this project: fetches over HTTP off the main thread.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Unlike Volley's ImageLoader, this stub has no request queue or cache, ignores the size limits,
 * starts a new thread per call, and never first reports an immediate null-bitmap response.
 */
public class ImageLoader {
    public interface ImageListener {
        void onResponse(ImageContainer container, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /** Calls the listener back on the main thread; maxWidth, maxHeight (0: no limit) and requestClass are not used here. */
    public void get(final String url, final ImageListener listener, int maxWidth, int maxHeight, Class<?> requestClass) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onErrorResponse(new VolleyError(failure));
                        } else {
                            listener.onResponse(new ImageContainer(result), false);
                        }
                    }
                });
            }
        }.start();
    }
}
