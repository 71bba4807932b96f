/*
 * Keeps tab snapshots in a process-wide in-memory cache keyed by uuid and hands them to a callback
 * on request.
 */
package com.qihoo.haosou.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** 标签页快照 */
public class SnapshotLoader {
    public interface Callback {
        void onLoaded(String uuid, Bitmap bitmap);
    }

    private static SnapshotLoader instance;
    /**
     * Without an overridden sizeOf, the limit counts entries, so up to 16 bitmaps are kept and the
     * least recently used one is evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    public static synchronized SnapshotLoader getInstance() {
        if (instance == null) {
            instance = new SnapshotLoader();
        }
        return instance;
    }

    public void put(String uuid, Bitmap bitmap) {
        cache.put(uuid, bitmap);
    }

    public Bitmap get(String uuid) {
        return cache.get(uuid);
    }

    /** 在主线程调用，有快照时交给 callback */
    public void load(String uuid, Callback callback) {
        Bitmap bitmap = get(uuid);
        if (bitmap != null) {
            // The callback runs synchronously here; when no snapshot is cached it is never called,
            // so the caller keeps its default image.
            callback.onLoaded(uuid, bitmap);
        }
    }
}
