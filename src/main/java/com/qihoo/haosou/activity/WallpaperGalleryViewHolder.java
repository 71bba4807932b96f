/*
 * Holds the views of one gallery row and the wallpaper item bound to it, and loads that item's
 * image into the icon. The adapter fills the view fields once when it inflates the row and sets
 * item before each loadImage call. loadImage reads item's URL, so it must not run before an item
 * is bound.
 */
package com.qihoo.haosou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.http.HttpManager;
import com.qihoo.haosou._public.http.MSearchImageRequest;
import com.qihoo.haosou.bean.WallpaperBean.WallpaperItem;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.support.ImageViewListener;

class WallpaperGalleryViewHolder {
    final WallpaperDetailsActivity activity;
    ImageView icon;
    WallpaperItem item;
    ImageView imageView;
    LinearLayout loadingLayout;
    View progressLoading;
    boolean ready;
    View retryNoteLayout;
    TextView textView;

    WallpaperGalleryViewHolder(WallpaperDetailsActivity wallpaperDetailsActivity) {
        this.activity = wallpaperDetailsActivity;
        this.ready = false;
    }

    void loadImage() {
        // Progress and retry views are hidden before every load.
        this.progressLoading.setVisibility(View.GONE);
        this.retryNoteLayout.setVisibility(View.GONE);
        ImageLoader imgLoader = HttpManager.getInstance().getImageLoader();
        // Without an image loader from HttpManager, no request is made and the icon keeps what it
        // already shows.
        if (imgLoader != null) {
            ImageViewListener imageListener = new ImageViewListener(this.icon, QihooApplication.getInstance(), ImageView.ScaleType.FIT_CENTER, false);
            imageListener.setDefaultImage(R.drawable.default_download2);
            imgLoader.get(this.item.getUrl(), imageListener, 0, 0, MSearchImageRequest.class);
        }
    }
}
