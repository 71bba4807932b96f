/*
 * Screen state is kept in package-private fields, so helper classes in this package, such as the
 * load task, listeners, gallery adapter, receiver and handlers, can read and change it. The intent
 * carries a serialized WallpaperBean and a start position. A gallery tap changes currentWallpaper,
 * marks the image unloaded and starts a new load task. Setting the wallpaper shows a progress
 * dialog, schedules a runnable after SET_TIMEOUT and fetches the image again. setWallpaper then
 * hands the bitmap to WallpaperSettingResultHandler.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo.haosou._public.http.HttpManager;
import com.qihoo.haosou._public.http.MSearchImageRequest;
import com.qihoo.haosou.bean.WallpaperBean;
import com.qihoo.haosou.bean.WallpaperBean.WallpaperItem;
import com.qihoo.haosou.download.DownloadHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

import java.util.List;

/** Shows one wallpaper of a WallpaperBean large, with a gallery of all of them, and sets or downloads it. */
public class WallpaperDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_BEAN = "wallpaper_bean";
    public static final String EXTRA_POSITION = "wallpaper_position";
    /** Setting the wallpaper counts as failed when the dialog is still up after this many ms. */
    static final long SET_TIMEOUT = 20000L;

    ProgressDialog progressDialog;
    String downloadUrl;
    List<WallpaperItem> wallpaperItems;
    WallpaperItem currentWallpaper;
    ImageView detailImageView;
    HorizontalScrollView imageScrollView;
    boolean imageLoaded;
    private Gallery gallery;
    private WallpaperDownloadReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_details);
        // Throws a NullPointerException if the bean extra is missing; the position must lie within
        // items, or get throws IndexOutOfBoundsException.
        this.wallpaperItems = ((WallpaperBean) getIntent().getSerializableExtra(EXTRA_BEAN)).items;
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        this.currentWallpaper = this.wallpaperItems.get(position);
        this.detailImageView = findViewById(R.id.detail_image);
        this.imageScrollView = findViewById(R.id.image_scroll);
        this.gallery = findViewById(R.id.gallery);
        this.gallery.setAdapter(new WallpaperGalleryAdapter(this));
        // The gallery starts on the same item that is shown large.
        this.gallery.setSelection(position);
        this.gallery.setOnItemClickListener(this);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        this.downloadReceiver = new WallpaperDownloadReceiver(this);
        registerReceiver(this.downloadReceiver, new IntentFilter("wallpaper_brocast_download"));
        // Started last, once currentWallpaper and the views are in place.
        new WallpaperDetailsLoadTask(this).load();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.downloadReceiver);
        // Closing an open dialog here keeps the window from outliving the activity if it is
        // destroyed during a set.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.currentWallpaper = this.wallpaperItems.get(position);
        updateGalleryState();
        // Marked unloaded until the new wallpaper's image arrives.
        setImageLoaded(false);
        new WallpaperDetailsLoadTask(this).load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_set_wallpaper) {
            this.progressDialog = ProgressDialog.show(this, null, getText(R.string.wallpaper_details_setting));
            // Created on the main thread in onClick, so the runnable also runs on the main thread
            // after 20000 ms.
            new Handler().postDelayed(new WallpaperDetailsDismissRunnable(this), SET_TIMEOUT);
            HttpManager.getInstance().getImageLoader().get(this.currentWallpaper.getUrl(), new WallpaperSetImageListener(this), 0, 0, MSearchImageRequest.class);
        } else {
            // Any click other than set-wallpaper is the download button; the URL is kept in
            // downloadUrl, and the other download fields are null with size 0.
            this.downloadUrl = this.currentWallpaper.getUrl();
            DownloadHelper.startDownload(this, this.downloadUrl, null, null, null, 0, null);
        }
    }

    /** The gallery selects the current wallpaper (only when it does not already, as this runs on every bind). */
    void updateGalleryState() {
        // WallpaperItem does not override equals, so indexOf finds the same object by identity and
        // returns -1 if it is not in the list.
        int position = this.wallpaperItems.indexOf(this.currentWallpaper);
        if (this.gallery.getSelectedItemPosition() != position) {
            this.gallery.setSelection(position);
        }
    }

    void setImageLoaded(boolean loaded) {
        this.imageLoaded = loaded;
    }

    void dismissProgressDialog() {
        // The isShowing check makes repeated calls, such as from an error and then from onDestroy,
        // do nothing once the dialog is closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    void setWallpaper(String name, Bitmap bitmap) {
        // Message -1 goes to a new WallpaperSettingResultHandler holding this bitmap;
        // WallpaperApplyThread works from that handler's activity and bitmap and answers with 0,
        // or 1 and the Throwable.
        new WallpaperSettingResultHandler(this, bitmap).sendEmptyMessage(-1);
    }

    void onSetWallpaperError(Throwable e) {
        Logger.logException(e);
        dismissProgressDialog();
        // Uses the application context, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
    }
}
