/*
 * Binds the list of open web view tabs to rows showing a title, a snapshot thumbnail and a close
 * button. The count and the items are read live from the WebviewInstanceManager singleton, so the
 * list reflects its current contents whenever the adapter is asked. Each row first gets a shared
 * placeholder image, then a snapshot load is requested for its instance, with a callback that
 * receives this adapter and the row's holder. The placeholder is kept in a static soft reference
 * on WebviewTabsFragment and is rebuilt whenever it is missing or has been cleared.
 */
package com.qihoo.haosou.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.haosou.image.SnapshotLoader;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;

import java.lang.ref.SoftReference;

class TabListAdapter extends BaseAdapter {

    final WebviewTabsFragment fragment;
    private LayoutInflater inflater;

    TabListAdapter(WebviewTabsFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return WebviewInstanceManager.getInstance().getWebviews().size();
    }

    public WebviewInstance getInstance(int position) {
        return WebviewInstanceManager.getInstance().getWebview(position);
    }

    @Override
    public Object getItem(int position) {
        return getInstance(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when a tab before this one is removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TabViewHolder holder;
        // Standard row recycling: a new row caches its child views in a TabViewHolder stored as
        // the view tag, and a reused row reads them back instead of searching again.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_item, parent, false);
            holder = new TabViewHolder();
            holder.titleView = view.findViewById(R.id.txt_title);
            holder.pictureView = view.findViewById(R.id.img_pic);
            holder.closeView = view.findViewById(R.id.img_close);
            view.setTag(holder);
        } else {
            holder = (TabViewHolder) view.getTag();
        }
        WebviewInstance webview = getInstance(position);
        // The position is stored on the holder as well because recycled rows are rebound to
        // different positions.
        holder.position = position;
        String title = webview.getTitle();
        // Empty titles and the blank page's title both fall back to a fixed placeholder title.
        if (!TextUtils.isEmpty(title) && !"about:blank".equals(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("无标题");
        }
        setDefaultBackground(view);
        bindInstance(view, webview);
        // A new close listener is made on every bind so that it carries this row's current
        // position rather than the one the recycled view had before.
        holder.closeView.setOnClickListener(new CloseClickListener(this, position));
        return view;
    }

    /**
     * Paints the placeholder thumbnail as the picture's background; it runs before bindInstance so
     * the row shows something until a snapshot arrives.
     */
    private void setDefaultBackground(View view) {
        if (view != null && view.getTag() != null) {
            // The placeholder is built only when it has never been made or the soft reference was
            // cleared under memory pressure; then the drawable is drawn into an RGB_565 bitmap at
            // the thumbnail size given by WebviewTabsFragment.
            if (WebviewTabsFragment.defaultThumbnail == null || WebviewTabsFragment.defaultThumbnail.get() == null) {
                try {
                    Resources res = view.getResources();
                    Drawable drawable = res.getDrawable(R.drawable.default_download);
                    int width = WebviewTabsFragment.getThumbnailWidth(view.getContext());
                    int height = WebviewTabsFragment.getThumbnailHeight(view.getContext());
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                    WebviewTabsFragment.defaultThumbnail = new SoftReference<>(new BitmapDrawable(bitmap));
                } catch (Exception e) {
                }
            }
            if (WebviewTabsFragment.defaultThumbnail != null && WebviewTabsFragment.defaultThumbnail.get() != null) {
                TabViewHolder holder = (TabViewHolder) view.getTag();
                holder.pictureView.setBackgroundDrawable(WebviewTabsFragment.defaultThumbnail.get());
            }
        }
    }

    /**
     * Requests the instance's snapshot from SnapshotLoader, keyed by the instance uuid, after
     * marking whether a new capture is needed.
     */
    private void bindInstance(View convertView, WebviewInstance instance) {
        if (convertView != null && convertView.getTag() != null) {
            TabViewHolder holder = (TabViewHolder) convertView.getTag();
            // The picture view is tagged with the uuid of the instance it now shows, giving the
            // load callback a way to tell which tab this recycled row currently belongs to.
            holder.pictureView.setTag(instance.getUuid());
            WebviewInstance currentInstance = WebviewInstanceManager.getInstance().getCurrentWebview();
            // A capture is requested when the tab has no snapshot yet, and always for the current
            // tab, whose content may have changed since its last capture.
            if (!instance.hasSnapshot() || instance == currentInstance) {
                instance.setNeedSnapshot(true);
            }
            SnapshotLoader.getInstance().load(instance.getUuid(), new InstanceLoadCallback(this, holder));
        }
    }

}
