/*
 * Feeds the details screen's wallpaper gallery from the activity's wallpaperItems list, which is
 * read again on every call. getView reuses rows through a WallpaperGalleryViewHolder stored as the
 * row's tag, binds the item at the given position, and asks the holder to load its image.
 */
package com.qihoo.haosou.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.bean.WallpaperBean.WallpaperItem;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class WallpaperGalleryAdapter extends BaseAdapter {
    final WallpaperDetailsActivity activity;

    WallpaperGalleryAdapter(WallpaperDetailsActivity wallpaperDetailsActivity) {
        this.activity = wallpaperDetailsActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.activity.wallpaperItems == null ? 0 : this.activity.wallpaperItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing; getView relies
        // on this to skip binding.
        return (this.activity.wallpaperItems == null || position < 0 || position >= this.activity.wallpaperItems.size()) ? null : this.activity.wallpaperItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperGalleryViewHolder wallpaperGalleryViewHolder;
        // The view lookups happen once, when a row is inflated. A reused row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(QihooApplication.getInstance()).inflate(R.layout.wallpaper_gallery_item, null);
            wallpaperGalleryViewHolder = new WallpaperGalleryViewHolder(this.activity);
            wallpaperGalleryViewHolder.icon = convertView.findViewById(R.id.icon);
            wallpaperGalleryViewHolder.loadingLayout = convertView.findViewById(R.id.loading_layout);
            wallpaperGalleryViewHolder.imageView = convertView.findViewById(R.id.image_view);
            wallpaperGalleryViewHolder.textView = convertView.findViewById(R.id.text_view);
            wallpaperGalleryViewHolder.progressLoading = convertView.findViewById(R.id.progress_loading);
            wallpaperGalleryViewHolder.retryNoteLayout = convertView.findViewById(R.id.retry_note_layout);
            convertView.setTag(wallpaperGalleryViewHolder);
        } else {
            wallpaperGalleryViewHolder = (WallpaperGalleryViewHolder) convertView.getTag();
        }
        WallpaperItem item = (WallpaperItem) getItem(position);
        // A null item leaves a recycled row showing its earlier content.
        if (item != null) {
            wallpaperGalleryViewHolder.item = item;
            wallpaperGalleryViewHolder.icon.setTag(item);
            // updateGalleryState runs for every bound row, before that row's image load starts.
            this.activity.updateGalleryState();
            wallpaperGalleryViewHolder.loadImage();
        }
        return convertView;
    }
}
