/*
 * One tab: it owns a BrowserWebView and can store a thumbnail of the page in SnapshotLoader under
 * a random UUID. setNeedSnapshot(true) sets a flag and invalidates the view. The overridden
 * dispatchDraw then sees the flag on the next draw and calls takeSnapshot, which clears the flag,
 * renders the scaled page into a bitmap and caches it. hasSnapshot only checks that cache.
 */
package com.qihoo.haosou.view.searchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qihoo.haosou.fragment.WebviewTabsFragment;
import com.qihoo.haosou.image.SnapshotLoader;
import com.qihoo.haosou.view.webview.BrowserWebView;
import com.qihoo.haosou.view.webview.QihooWebview;

import java.util.UUID;

/** 一个标签页 */
public class WebviewInstance {
    /**
     * A random id per tab; it serves as the snapshot cache key.
     */
    private final String uuid = UUID.randomUUID().toString();
    private final BrowserWebView browserWebView;
    private boolean needSnapshot;

    public WebviewInstance(Context context) {
        browserWebView = new BrowserWebView(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Runs after super.dispatchDraw, so the page has been drawn before the snapshot is
                // taken.
                if (needSnapshot) {
                    takeSnapshot();
                }
            }
        };
    }

    // 页面下次绘制时画一张缩略图
    private void takeSnapshot() {
        // Cleared before draw(canvas), because that draw goes through this same dispatchDraw and
        // would otherwise call takeSnapshot again.
        needSnapshot = false;
        Context context = browserWebView.getContext();
        int width = WebviewTabsFragment.getThumbnailWidth(context);
        int height = WebviewTabsFragment.getThumbnailHeight(context);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shrinks the whole view to the thumbnail size; for example, a 1080x1920 view with a
        // 270x480 thumbnail scales by 0.25 on both axes.
        canvas.scale((float) width / browserWebView.getWidth(), (float) height / browserWebView.getHeight());
        browserWebView.draw(canvas);
        SnapshotLoader.getInstance().put(uuid, bitmap);
    }

    public void setNeedSnapshot(boolean need) {
        needSnapshot = need;
        if (need) {
            // Forces a redraw so the snapshot is taken even when the page is not repainting on its
            // own.
            browserWebView.invalidate();
        }
    }

    public boolean hasSnapshot() {
        return SnapshotLoader.getInstance().get(uuid) != null;
    }

    public BrowserWebView getBrowserWebView() {
        return browserWebView;
    }

    public QihooWebview getRealWebview() {
        return browserWebView.getWebView();
    }

    public String getTitle() {
        return getRealWebview().getTitle();
    }

    public String getUuid() {
        return uuid;
    }
}
