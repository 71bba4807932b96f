/*
 * Robolectric tests of BrowserActivity's browsing behaviour. Each test calls start(), which
 * empties the tab singleton, builds the activity from an intent and keeps the current tab's
 * WebView with the chrome and view clients taken from its shadow. Tests then call those client
 * callbacks directly as WebView would and check the screen, the dialogs, the toasts and the last
 * loaded URL.
 */
package com.qihoo.haosou.activity;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.webkit.*;
import android.widget.*;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.constants.*;
import com.qihoo.haosou.event.*;
import com.qihoo.haosou.manager.ImageBlockManager;
import com.qihoo.haosou.record.UrlRecorder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.searchview.*;
import com.qihoo.haosou.view.webview.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    WebviewInstanceManager m = WebviewInstanceManager.getInstance();
    ActivityController<BrowserActivity> c;
    BrowserActivity a;
    WebView wv;
    WebChromeClient ch;
    WebViewClient cl;

    void start(String url) {
        start(new Intent().putExtra("url", url));
    }

    void start(Intent intent) {
        // Emptied first, so the current tab is the one this activity creates.
        m.removeAll();
        a = (c = Robolectric.buildActivity(BrowserActivity.class, intent).setup()).get();
        wv = m.getCurrentWebview().getRealWebview();
        ch = shadowOf(wv).getWebChromeClient();
        cl = shadowOf(wv).getWebViewClient();
    }

    @After
    public void tearDown() {
        c.destroy();
    }

    String last() {
        return shadowOf(wv).getLastLoadedUrl();
    }

    BrowserWebView view() {
        return m.getCurrentWebview().getBrowserWebView();
    }

    @Test
    public void launcher() {
        start("http://x/a");
        assertEquals("http://x/a", last());
        // The tab's view is placed inside browser_container.
        assertSame(a.findViewById(R.id.browser_container), view().getParent());
        a.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressTitleHistory() {
        UrlRecorder.getInstance().clear();
        start("http://x/p");
        ProgressBar bar = a.findViewById(R.id.browser_progress);
        TextView title = a.findViewById(R.id.browser_title);
        for (String u : new String[] {"http://x/p", "about:blank"}) {
            wv.loadUrl(u);
            ch.onProgressChanged(wv, u.length());
            ch.onReceivedTitle(wv, u);
        }
        assertEquals(10, bar.getProgress());
        assertTrue(bar.isShown());
        assertEquals("http://x/p", title.getText().toString());
        assertEquals("[http://x/p]", UrlRecorder.getInstance().getHistory().toString());
    }

    @Test
    public void errorPage() {
        start("");
        var cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, page start shows the error page.
        shadowOf(cm).setActiveNetworkInfo(null);
        cl.onPageStarted(wv, "", null);
        var e = view().findViewById(R.id.error_page);
        assertTrue(e.isShown());
        shadowOf(cm).setActiveNetworkInfo(net);
        cl.onPageStarted(wv, "", null);
        // With a network back, a file-not-found error leaves the page hidden, while a host-lookup
        // error shows it.
        cl.onReceivedError(wv, WebViewClient.ERROR_FILE_NOT_FOUND, "", "");
        assertFalse(e.isShown());
        cl.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "", "");
        assertTrue(e.isShown());
    }

    /**
     * Shows an alert or a confirm dialog, then presses the given button or cancels for 0, and
     * returns 0 if the JsResult was cancelled, 1 if it was confirmed, -1 otherwise.
     */
    int js(boolean confirm, int button) {
        boolean[] ok = {false};
        JsResult r = new JsResult(x -> ok[0] = true);
        if (confirm) ch.onJsConfirm(wv, "u", "问", r);
        else ch.onJsAlert(wv, "u", "问", r);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (button == 0) d.cancel();
        else d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // Cancellation is checked first, because the receiver runs on confirm and cancel alike.
        return shadowOf(r).wasCancelled() ? 0 : ok[0] ? 1 : -1;
    }

    @Test
    public void jsDialogsAndGeolocation() {
        start("");
        // Alert: OK confirms and cancel cancels. Confirm: OK confirms, and both the negative
        // button and cancel cancel.
        assertEquals(1, js(false, BUTTON_POSITIVE));
        assertEquals(0, js(false, 0));
        assertEquals(1, js(true, BUTTON_POSITIVE));
        assertEquals(0, js(true, BUTTON_NEGATIVE));
        assertEquals(0, js(true, 0));
        for (boolean on : new boolean[] {false, true}) {
            ImageBlockPrefs.setLocationEnabled(on);
            // Starts as the opposite of the expected value, so the check fails if the callback
            // never runs.
            boolean[] got = {!on};
            ch.onGeolocationPermissionsShowPrompt("o", (o, allow, retain) -> got[0] = allow);
            assertEquals(on, got[0]);
        }
    }

    void console(String s) {
        // Prefixes each string with the scheme marker; "://jump?url=..." then forms a
        // haosouwallpaper jump link.
        ch.onConsoleMessage(new ConsoleMessage("$web_app#scheme_url:haosouwallpaper" + s, "", 1, ConsoleMessage.MessageLevel.LOG));
    }

    @Test
    public void schemeJump() {
        start("");
        console("://jump?url=" + Uri.encode("http://x/u?a=1"));
        // A different scheme and an opaque form are both ignored, so only the first jump loads.
        console("x://jump?url=http://x/o");
        console(":opaque");
        assertEquals("http://x/u?a=1", last());
        // A fallback link first asks in a dialog and loads only after the positive button.
        console("://jump?fallback=" + Uri.encode("http://x/f"));
        assertEquals("http://x/u?a=1", last());
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://x/f", last());
    }

    @Test
    public void newWindow() {
        start("");
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        msg.obj = wv.new WebViewTransport();
        // Carries a WebViewTransport as WebView does for window.open; the new tab at index 1
        // becomes current and is shown in browser_container.
        ch.onCreateWindow(wv, false, true, msg);
        assertSame(m.getWebview(1), m.getCurrentWebview());
        assertSame(a.findViewById(R.id.browser_container), view().getParent());
    }

    @Test
    public void fileChooser() {
        start("");
        Uri[][] got = {null};
        var p = new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public String getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        ch.onShowFileChooser(wv, u -> got[0] = u, p);
        Uri file = Uri.parse("content://f/1");
        // The chooser's result comes back through the started activity, and the callback gets the
        // same Uri in a one-element array.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file));
        assertSame(file, got[0][0]);
        // With no handler to resolve, the second chooser fails and shows the no-file-manager
        // toast.
        shadowOf(a.getApplication()).checkActivities(true);
        ch.onShowFileChooser(wv, u -> {}, p);
        assertEquals("没有找到可用的文件管理器!", ShadowToast.getTextOfLatestToast());
    }

    boolean blocked(WebviewInstance w) {
        return w.getRealWebview().getSettings().getBlockNetworkImage();
    }

    @Test
    public void imageBlock() {
        start("");
        WebviewInstance w = m.getCurrentWebview();
        ImageBlockManager.getInstance().setImageBlock(true);
        assertTrue(ImageBlockPrefs.isImageBlockOn() && blocked(w));
        assertEquals("已开启无图模式", ShadowToast.getTextOfLatestToast());
        // Created while blocking is on, so it starts blocked and misses the later change while
        // detached.
        WebviewInstance other = m.getWebviewInstance(a);
        ImageBlockManager.getInstance().setImageBlock(false);
        assertFalse(ImageBlockPrefs.isImageBlockOn() || blocked(w));
        assertTrue(blocked(other));
        // After NewWindowEvent the tab catches up with the last change, as BrowserWebView follows
        // changes only while attached.
        QEventBus.getEventBus().post(new NewWindowEvent(other));
        assertFalse(blocked(other));
    }

    @Test
    public void performanceTest() {
        var v = Robolectric.buildActivity(SettingVersionActivity.class).setup().get();
        v.performanceInput.setText(" 壁纸 ");
        m.removeAll();
        v.performanceTestButton.performClick();
        start(shadowOf(v).getNextStartedActivity());
        // Built from the trimmed input with the default source, so the surrounding spaces are
        // dropped.
        String url = UrlConstants.getSearchUrl("壁纸", AppConstants.SRC_DEFAULT);
        assertEquals(url, last());
        cl.onPageFinished(wv, "about:blank");
        // Finishing a different URL shows no toast; finishing the tested URL shows the load-time
        // toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        cl.onPageFinished(wv, url);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("页面加载耗时"));
        v.performanceInput.setText("http://x/t");
        v.performanceTestButton.performClick();
        // An input that is a URL is loaded as-is rather than searched.
        assertEquals("http://x/t", last());
    }
}
