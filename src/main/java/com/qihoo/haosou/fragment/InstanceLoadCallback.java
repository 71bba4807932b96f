/*
 * Puts a loaded snapshot into a tab row's picture view, but only while that view's tag still
 * equals the snapshot's uuid.
 */
package com.qihoo.haosou.fragment;

import android.graphics.Bitmap;

import com.qihoo.haosou.image.SnapshotLoader;

class InstanceLoadCallback implements SnapshotLoader.Callback {

    final TabListAdapter adapter;
    final TabViewHolder holder;

    InstanceLoadCallback(TabListAdapter adapter, TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoaded(String uuid, Bitmap bitmap) {
        // 视图已被复用给别的标签时不再设置
        if (bitmap != null && uuid.equals(holder.pictureView.getTag())) {
            // A null bitmap leaves whatever image the row already shows.
            holder.pictureView.setImageBitmap(bitmap);
        }
    }
}
