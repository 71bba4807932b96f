/*
 * Shows the current tab from WebviewInstanceManager and keeps its progress bar and title in step
 * through events on the default bus. On create it makes a tab if none exists and loads the intent
 * URL, or a blank page, into it. It also registers with the download controller, an action
 * dispatcher and the bus, and onDestroy undoes all three. It drives the page-load performance test
 * as well: a stored input is loaded once, and the first finished page that UrlConstants does not
 * ignore ends the timing.
 */
package com.qihoo.haosou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.haosou.PerformanceTest;
import com.qihoo.haosou.PerformanceTestEvent;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.constants.AppConstants;
import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.event.JsEvent;
import com.qihoo.haosou.event.NewWindowEvent;
import com.qihoo.haosou.event.ProgressChangedEvent;
import com.qihoo.haosou.event.ReceivedTitleEvent;
import com.qihoo.haosou.fragment.WebviewTabsFragment;
import com.qihoo.haosou.manager.ActionDispatcher;
import com.qihoo.haosou.manager.DownloadController;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;
import com.qihoo.haosou.view.searchview.WebviewInstance;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;
import com.qihoo.haosou.view.webview.BrowserWebView;
import com.qihoo.haosou.view.webview.a.FileChooserHelper;
import com.qihoo.haosou.view.webview.b.PageListener;

/** 浏览器主界面，显示当前标签页 */
public class BrowserActivity extends FragmentActivity implements View.OnClickListener, PageListener {

    private ViewGroup container;
    private ProgressBar progressBar;
    private TextView titleView;
    private ActionDispatcher actionDispatcher;
    private boolean performanceTesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        container = findViewById(R.id.browser_container);
        progressBar = findViewById(R.id.browser_progress);
        titleView = findViewById(R.id.browser_title);
        findViewById(R.id.btn_tabs).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        WebviewInstanceManager manager = WebviewInstanceManager.getInstance();
        // The extra may be absent; a missing URL turns into the blank page only when a new tab has
        // to be made here, so an existing tab is shown without reloading.
        String url = getIntent().getStringExtra(AppConstants.PARAM_URL);
        if (manager.getCurrentWebview() == null) {
            manager.setCurrentWebview(manager.getWebviewInstance(this));
            if (TextUtils.isEmpty(url)) {
                url = AppConstants.BLANK_URL;
            }
        }
        // show also makes the instance current again and sets this activity as its page listener.
        show(manager.getCurrentWebview());
        if (!TextUtils.isEmpty(url)) {
            // currentWebView reads the manager's current tab, which show has just set.
            currentWebView().loadUrl(url);
        }
        DownloadController.getInstance().register(this);
        actionDispatcher = new ActionDispatcher(this);
        // Registers the onEventMainThread methods below on the default bus.
        QEventBus.getEventBus().register(this);
        // Runs last, so a test URL replaces any URL loaded above in the same web view.
        runPerformanceTest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on a bus named by this class's full name, so only subscribers of that named bus
        // receive it.
        QEventBus.getEventBus(BrowserActivity.class.getName()).post(new ActivityEvent());
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no bus event reaches this activity once teardown begins.
        QEventBus.getEventBus().unregister(this);
        actionDispatcher.unregister();
        DownloadController.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 22222 go to FileChooserHelper; a chooser that returns no
        // data passes null.
        if (requestCode == 22222) {
            FileChooserHelper.onResult(data == null ? null : data.getData());
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click goes to the settings button, the only other view given this listener,
        // and opens SettingsActivity.
        if (v.getId() == R.id.btn_tabs) {
            // Added over the whole content area and put on the back stack, so Back removes the
            // tabs fragment.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WebviewTabsFragment()).addToBackStack(null).commit();
        } else {
            new ActivityLauncher(this).setTarget(SettingsActivity.class).launch();
        }
    }

    private WebView currentWebView() {
        // Throws if no tab is current; onCreate makes sure one exists before anything calls this.
        return WebviewInstanceManager.getInstance().getCurrentWebview().getRealWebview();
    }

    private void show(WebviewInstance instance) {
        WebviewInstanceManager.getInstance().setCurrentWebview(instance);
        BrowserWebView view = instance.getBrowserWebView();
        view.setPageListener(this);
        // A view can have only one parent, so the web view is taken out of any previous container
        // before addView; otherwise addView throws IllegalStateException.
        container.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        titleView.setText(instance.getTitle());
    }

    public void onEventMainThread(ProgressChangedEvent event) {
        // Events from background tabs are dropped by comparing their web view by identity with the
        // current tab's.
        if (event.webView == currentWebView()) {
            progressBar.setProgress(event.progress);
            // For example, progress 40 shows the bar at 40, and 100 hides it.
            progressBar.setVisibility(event.progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(ReceivedTitleEvent event) {
        if (event.webView == currentWebView()) {
            titleView.setText(event.title);
        }
    }

    public void onEventMainThread(NewWindowEvent event) {
        // The new window's instance becomes the shown and current tab.
        show(event.instance);
    }

    public void onEventMainThread(JsEvent event) {
        // The event's js string is handed to loadUrl on the current tab.
        currentWebView().loadUrl(event.js);
    }

    public void onEventMainThread(PerformanceTestEvent event) {
        runPerformanceTest();
    }

    // 测试内容在打开本页前已存好：网址直接打开，其他内容作为搜索词；页面加载完成时报告耗时
    private void runPerformanceTest() {
        PerformanceTest test = PerformanceTest.getInstance();
        String input = test.getTestInput();
        // Skips when no input is stored or a timing is already running, so a repeated event or a
        // recreated activity does not restart the clock.
        if (TextUtils.isEmpty(input) || test.isStarted()) {
            return;
        }
        // Kept per activity, so only the activity that started the test reports its end.
        performanceTesting = true;
        test.start();
        // A network URL (http or https) loads as it is; any other input, such as a plain word,
        // becomes a search URL with the default source.
        currentWebView().loadUrl(URLUtil.isNetworkUrl(input) ? input : UrlConstants.getSearchUrl(input, AppConstants.SRC_DEFAULT));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The flag is cleared before finish, so later page loads do not report again; ignored URLs
        // keep the test waiting for the next page.
        if (performanceTesting && !UrlConstants.isIgnoredUrl(url)) {
            performanceTesting = false;
            PerformanceTest.getInstance().finish();
        }
    }
}
