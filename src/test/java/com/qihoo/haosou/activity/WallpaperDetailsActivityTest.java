/*
 * Tests the wallpaper details screen against a local HTTP server started once per class. The
 * server serves two generated PNGs (200x100 and 50x50), answers 404 for other paths, and never
 * answers /slow.png. open() builds a WallpaperBean from file names and starts the activity at
 * position 0, replacing field a, so each call gives a fresh screen. await polls while advancing
 * the main looper, because image loading, wallpaper setting and toasts finish asynchronously.
 */
package com.qihoo.haosou.activity;

import static com.qihoo.haosou.activity.WallpaperDetailsActivity.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;
import com.qihoo.haosou.bean.WallpaperBean;
import com.qihoo.haosou.download.*;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailsActivityTest {
    static String base;
    WallpaperDetailsActivity a;

    @BeforeClass
    public static void serve() throws Exception {
        var files = Map.of("/wide.png", png(200, 100), "/sq.png", png(50, 50));
        var s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            String p = x.getRequestURI().getPath();
            // The exchange is left open with no response, so the client hangs; setWallpaper uses
            // this to reach the timeout path.
            if (p.equals("/slow.png")) return;
            byte[] b = files.get(p);
            // A length of -1 tells HttpExchange there is no body, which the 404 case needs.
            x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
    }

    static byte[] png(int w, int h) {
        var out = new ByteArrayOutputStream();
        // A blank ARGB bitmap is compressed to PNG; the quality argument is ignored for lossless
        // PNG.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    void open(String... names) {
        var bean = new WallpaperBean();
        for (String n : names) bean.items.add(new WallpaperBean.WallpaperItem(base + n));
        a = Robolectric.buildActivity(WallpaperDetailsActivity.class, new Intent().putExtra(EXTRA_BEAN, bean).putExtra(EXTRA_POSITION, 0)).setup().get();
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 999 rounds of a 10 ms sleep plus a 10 ms looper advance, about 10 seconds, so
        // delayed posts make progress as well as immediate ones.
        for (int i = 0; i < 999 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    static Bitmap bmp(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    Gallery g() {
        return a.findViewById(R.id.gallery);
    }

    ImageView icon(int i) {
        return (ImageView) g().getChildAt(i).findViewById(R.id.icon);
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    void toastIs(int res) throws Exception {
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailImage() throws Exception {
        open("wide.png", "sq.png");
        // The 200x100 image is scaled to the visible frame height with its aspect kept. For a
        // frame 800 high the bitmap is 1600x800, and the scroll view is expected at three quarters
        // of the screen width.
        await(() -> a.imageLoaded && a.imageScrollView.getScrollX() > 0);
        Rect r = new Rect();
        a.detailImageView.getWindowVisibleDisplayFrame(r);
        Bitmap b = bmp(a.detailImageView);
        assertEquals(r.height(), b.getHeight());
        assertEquals(2 * r.height(), b.getWidth());
        assertEquals(a.getResources().getDisplayMetrics().widthPixels * 3 / 4, a.imageScrollView.getScrollX());
        // A 404 image must produce the detail-failed toast.
        open("404.png");
        toastIs(R.string.wallpaper_detail_failed);
    }

    @Test
    public void gallery() throws Exception {
        // The middle item is a 404, so its thumbnail must keep the default_download2 resource
        // while the other two show their real widths.
        open("wide.png", "404.png", "sq.png");
        await(() -> bmp(icon(0)).getWidth() == 200 && bmp(icon(2)).getWidth() == 50);
        assertEquals(R.drawable.default_download2, shadowOf(icon(1).getDrawable()).getCreatedFromResId());
        // Clicking the third item must load the square sq.png into the detail view and move the
        // gallery selection to position 2.
        g().performItemClick(g().getChildAt(2), 2, 2);
        await(() -> a.imageLoaded && bmp(a.detailImageView).getWidth() == bmp(a.detailImageView).getHeight());
        assertEquals(2, g().getSelectedItemPosition());
    }

    @Test
    public void setWallpaper() throws Exception {
        open("wide.png");
        click(R.id.btn_set_wallpaper);
        toastIs(R.string.wallpaper_details_setting_success);
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        open("slow.png");
        click(R.id.btn_set_wallpaper);
        // slow.png never arrives, so the progress dialog stays up. Advancing the looper by
        // SET_TIMEOUT ms must close it and show the failure toast.
        assertTrue(a.progressDialog.isShowing());
        ShadowLooper.idleMainLooper(SET_TIMEOUT, MILLISECONDS);
        assertFalse(a.progressDialog.isShowing());
        toastIs(R.string.wallpaper_details_setting_fail);
    }

    /**
     * Sends the broadcast a download would send, then idles the looper so the activity's receiver
     * runs before the next check.
     */
    void broadcast(String name, DownloadState state) {
        var bean = new DownloadBean();
        bean.url = base + name;
        bean.downloadState = state;
        a.sendBroadcast(new Intent("wallpaper_brocast_download")
                .putExtra("wallpaper_conmmand_download", "wallpaper_loading_download").putExtra("wallpaper_id_bean", bean));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void download() throws Exception {
        // Clears the DownloadTaskManager singleton by reflection, so tasks left by other tests
        // cannot match this URL.
        org.robolectric.util.ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        ShadowEnvironment.setExternalStorageState("mounted");
        open("wide.png");
        click(R.id.btn_download);
        assertNotNull(DownloadTaskManager.getInstance().findByUrl(base + "wide.png"));
        broadcast("wide.png", DownloadState.Pending);
        toastIs(R.string.downloading);
        broadcast("wide.png", DownloadState.Error);
        toastIs(R.string.download_error);
        // A broadcast for a URL other than the shown wallpaper must add no toast, so the count
        // stays at the 2 shown before.
        broadcast("sq.png", DownloadState.Pending);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
