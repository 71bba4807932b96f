/*
 * A serializable list of wallpaper entries, each holding only an image URL, so the whole bean can
 * travel in an intent extra.
 */
package com.qihoo.haosou.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperBean implements Serializable {
    public List<WallpaperItem> items = new ArrayList<WallpaperItem>();

    /**
     * Serializable too, since Java serialization of the list needs every element to be; equals is
     * not overridden, so list lookups match by identity.
     */
    public static class WallpaperItem implements Serializable {
        private final String url;

        public WallpaperItem(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
