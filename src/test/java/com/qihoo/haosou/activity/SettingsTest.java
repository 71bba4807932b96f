/*
 * Robolectric tests for the settings screens. Each test builds activities with start(), clicks
 * their views, then checks toasts, dialogs, started intents and static flags. Some results come
 * from work that finishes off the main thread, so waitFor polls a condition while idling the main
 * looper. Two tests flip process-wide flags through taps on the version view, so setUp turns them
 * off before every test. updateCheck points the app at a local HttpServer by setting the
 * "haosou.base_url" system property.
 */
package com.qihoo.haosou.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.qihoo.haosou.constants.*;
import com.qihoo.haosou.download.DownloadTaskManager;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.record.UrlRecorder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.webview.BrowserWebView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        // Reset before each test because modePages and debugMode turn the hidden parts and debug
        // logging on through version taps, and these static flags would otherwise leak into later
        // tests.
        AppConstants.sShowHideParts = false;
        Logger.setDebugEnabled(false);
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so its views can be
     * found and clicked at once; a null intent is passed by most tests.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper each round
     * so posted callbacks can run. The final assertTrue fails the test if the condition never
     * became true.
     */
    private static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(c.getAsBoolean());
    }

    private static void waitToast(int id) throws Exception {
        waitFor(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waiting for clickCount to drop back to 0 after each burst keeps bursts apart: debugMode's
     * two bursts of 3 must not add up to the 5 taps that turn debug mode on.
     */
    private static void clickVersion(SettingVersionActivity a, int n) throws Exception {
        for (int i = 0; i < n; i++) a.findViewById(R.id.version).performClick();
        waitFor(() -> a.clickCount == 0);
    }

    @Test
    public void cleanHistory() throws Exception {
        var r = UrlRecorder.getInstance();
        r.record("http://a/");
        r.record("http://b/");
        var c = start(SettingsActivity.class, null).findViewById(R.id.setting_clean_his);
        c.performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE, the confirm button of the clean-history dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        waitToast(R.string.dialog_clean_his_success);
        assertTrue(r.getHistory().isEmpty());
        r.record("http://c/");
        c.performClick();
        var d = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) d.findViewById(android.R.id.checkbox)).setChecked(false);
        d.getButton(-1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("http://c/"), r.getHistory());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void modePages() throws Exception {
        var a = start(SettingsActivity.class, null);
        View f = a.findViewById(R.id.setting_float_win);
        // The float-window entry stays hidden until 5 taps on the version view of a separate
        // SettingVersionActivity, which shows that the switch is shared state read by
        // SettingsActivity.
        assertFalse(f.isShown());
        clickVersion(start(SettingVersionActivity.class, null), 5);
        assertTrue(f.isShown());
        // Each row holds the entry view id, the "mode" extra its intent must carry, and the title
        // resource SettingMultiModeActivity must show when started with that intent.
        for (int[] e : new int[][] {{R.id.setting_float_win, 2, R.string.set_float_win},
                {R.id.setting_quick_search_switch, 3, R.string.set_quick_search_switch}, {R.id.setting_mozi, 8, R.string.set_mozi}}) {
            a.findViewById(e[0]).performClick();
            var i = shadowOf(a).getNextStartedActivity();
            assertEquals(e[1], i.getIntExtra("mode", 0));
            assertEquals(str(e[2]), start(SettingMultiModeActivity.class, i).getTitle());
        }
    }

    @Test
    public void functionIntroduce() {
        var a = start(SettingsActivity.class, null);
        a.findViewById(R.id.setting_function_introduce).performClick();
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        // The expected URL is FUNCTION_INTRODUCE_URL formatted with "1_0_0".
        assertEquals(String.format(UrlConstants.FUNCTION_INTRODUCE_URL, "1_0_0"), i.getStringExtra("url"));
    }

    @Test
    public void updateCheck() throws Exception {
        // A one-element array lets the server lambda read a value the test changes later. Here 2
        // leads to the update dialog and 1 to the update_latest toast.
        int[] code = {2};
        // Port 0 lets the OS pick a free port; the real port is read back to build the base URL.
        var s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        var base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        s.createContext("/update.json", x -> {
            byte[] b = ("{\"versionCode\":" + code[0] + ",\"versionName\":\"2.0.0\",\"apkUrl\":\"" + base + "u.apk\"}").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        System.setProperty("haosou.base_url", base);
        View check = start(SettingsActivity.class, null).findViewById(R.id.setting_update_check);
        check.performClick();
        waitToast(R.string.update_checking);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // External storage is reported mounted before confirming; the test then expects the apk
        // URL to be downloading.
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        waitFor(() -> DownloadTaskManager.getInstance().isDownloading(base + "u.apk"));
        code[0] = 1;
        check.performClick();
        waitToast(R.string.update_latest);
        // Once the server is stopped, the third check cannot connect, so the update_failed toast
        // is expected.
        s.stop(0);
        check.performClick();
        waitToast(R.string.update_failed);
        System.clearProperty("haosou.base_url");
    }

    @Test
    public void statementPages() throws Exception {
        // Row i of entries (view id, title resource) pairs with pages[i], the asset file name that
        // row must load.
        int[][] entries = {{R.id.privacy, R.string.privacy_statement}, {R.id.protect_guide, R.string.setting_protect_guide},
                {R.id.service_agreement, R.string.service_agreement}, {R.id.experience, R.string.experience}};
        String[] pages = {"privacy_statement", "protect_guide", "software_statement", "user_improvement_plan"};
        int n = 0;
        // Each activity shows only some of the four entries; missing views come back null and are
        // skipped. n counts the clicks, and 8 in total across the three activities is expected.
        for (Class<? extends Activity> c : List.of(SettingMultiModeActivity.class, SettingVersionActivity.class, SettingUserHelpActivity.class)) {
            var a = start(c, null);
            for (int i = 0; i < 4; i++) {
                var v = a.findViewById(entries[i][0]);
                if (v == null) continue;
                v.performClick();
                n++;
                var w = start(SettingWebInfoActivity.class, shadowOf(a).getNextStartedActivity());
                assertEquals(str(entries[i][1]), w.getTitle());
                var page = "html/" + pages[i] + ".html";
                // The WebView is taken as the first child of the content view, the place the test
                // expects SettingWebInfoActivity to put it.
                var web = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
                assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
                // Opening the asset throws if the page is missing, so this proves the loaded URL
                // points at a real file.
                w.getAssets().open(page).close();
            }
        }
        assertEquals(8, n);
    }

    @Test
    public void debugMode() throws Exception {
        var a = start(SettingVersionActivity.class, null);
        clickVersion(a, 3);
        clickVersion(a, 3);
        assertFalse(AppConstants.sShowHideParts || Logger.isDebugEnabled() || a.performanceTestButton.isShown());
        // The log file is deleted first, so finding "FunctionTracer" later proves it was written
        // after debug mode came on.
        var log = new File("/sdcard/360cz/log/" + a.getPackageName() + ".log");
        log.delete();
        clickVersion(a, 5);
        assertTrue(AppConstants.sShowHideParts && Logger.isDebugEnabled());
        // Loading a page and firing onReceivedTitle through the shadowed WebChromeClient is what
        // should produce the traced log line.
        var w = new BrowserWebView(a).getWebView();
        w.loadUrl("http://x/d");
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "d");
        assertTrue(Files.readString(log.toPath()).contains("FunctionTracer"));
        assertEquals("日志已开启调试模式", ShadowToast.getTextOfLatestToast());
        for (int id : new int[] {R.id.debug_entry, R.id.debug_option, R.id.performance_title, R.id.performance_input, R.id.btn_performance_test})
            assertTrue(a.findViewById(id).isShown());
    }
}
