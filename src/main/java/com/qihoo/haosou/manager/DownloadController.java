/*
 * Starts an image download for a web view and keeps just enough state for two follow-ups: a status
 * receiver that shows or hides the web view's download indicator, and a pending jump run on the
 * next activity event. The singleton remembers only the latest URL and web view, so status
 * broadcasts for older downloads are ignored. register must be called before broadcasts or events
 * reach it, and unregister with the same context undoes both the receiver and the two event-bus
 * subscriptions.
 */
package com.qihoo.haosou.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.ActivityEvent;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.activity.WebViewActivity;
import com.qihoo.haosou.download.DownloadHelper;
import com.qihoo.haosou.jump.JumpHandler;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.webview.BrowserWebView;

/**
 * @description 下载图片
 */
public class DownloadController {
    private BroadcastReceiver downloadReceiver = null;
    /**
     * Set by startDownload and consumed once by onEventMainThread; a second download before that
     * event replaces the first one's pending jump.
     */
    private Runnable pendingAction = null;

    /**
     * Read by DownloadStatusReceiver to match broadcasts to the latest download.
     */
    String url ;
    BrowserWebView webView ;

    private static DownloadController instance = null;

    private  DownloadController() {
        downloadReceiver = new DownloadStatusReceiver(this);
    }

    /**
     * Lazily creates the single instance on first call, with no locking.
     */
    public static DownloadController getInstance() {
        if(instance == null)
            instance = new DownloadController();
        return instance;
    }

    public void startDownload(BrowserWebView webView,final  String url ,final  String openType ) {
        if(webView == null) return ;
        final Context context = webView.getContext();
        this.url = url;
        this.webView = webView;
        // The jump is still queued when starting the download fails; the toast only tells the user
        // about the failure.
        if(!DownloadHelper.startDownload(context,url,"","","",0L,"")) {
            Toast.makeText(context,context.getString(R.string.novel_download_error),Toast.LENGTH_LONG).show();
        }
        pendingAction = new PendingOpenRunnable(this,openType, context);
    }

    /**
     * An empty open type means no jump is done.
     */
    final void openUrl(String openType,Context context){
        if(!TextUtils.isEmpty(openType)){
            new JumpHandler().handle(context, openType);
        }
    }

    /**
     * Called by the event buses for both browser activities once registered; it runs the queued
     * jump at most once and then clears it.
     */
    public void onEventMainThread(ActivityEvent  activity) {
        if(pendingAction != null){
            pendingAction.run();
            pendingAction = null ;
        }
    }

    public void register(Context context) {
        IntentFilter filter=new IntentFilter("wallpaper_brocast_download");
        context.registerReceiver(downloadReceiver, filter);
        QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
        QEventBus.getEventBus(WebViewActivity.class.getName()).register(this);
    }


    public void unregister(Context context) {
        // Clearing the web view first stops any later status broadcast from touching a view whose
        // screen is going away.
        this.webView = null ;
        context.unregisterReceiver(downloadReceiver);
        QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);
        QEventBus.getEventBus(WebViewActivity.class.getName()).unregister(this);
    }

}
