/*
 * A lazily created, process-wide holder of one ImageLoader, so every image request in the app goes
 * through the same loader object.
 */
package com.qihoo.haosou._public.http;

import com.android.volley.toolbox.ImageLoader;

public class HttpManager {
    private static HttpManager instance;
    private final ImageLoader imageLoader = new ImageLoader();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
