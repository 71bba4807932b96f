/*
 * Robolectric tests of BrowserActivity's tab list, its broadcast actions and WebViewActivity. Each
 * test starts from an emptied WebviewInstanceManager and a fresh BrowserActivity, and destroys
 * that activity afterwards. The manager and LocalBroadcastManager are static, so start() resets
 * both before building the activity.
 */
package com.qihoo.haosou.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.image.SnapshotLoader;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;
import com.qihoo.haosou.view.webview.b.BrowserWebViewClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabsActionsTest {
    /**
     * The same singleton the activity uses, so tests read the activity's tabs through it.
     */
    WebviewInstanceManager m = WebviewInstanceManager.getInstance();
    ActivityController<BrowserActivity> c;
    BrowserActivity a;
    int resumed;

    @Before
    public void start() {
        // Drops the cached LocalBroadcastManager, so receivers registered by an earlier test's
        // activity do not receive this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Emptied before setup, so the activity's first tab is index 0.
        m.removeAll();
        a = (c = Robolectric.buildActivity(BrowserActivity.class).setup()).get();
    }

    @After
    public void tearDown() {
        c.destroy();
    }

    void idle() {
        // Runs the tasks posted to the main looper, such as loads and UI changes queued by click
        // handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String last() {
        // The URL the shadow recorded as last loaded into the current tab.
        return shadowOf(m.getCurrentWebview().getRealWebview()).getLastLoadedUrl();
    }

    ListView tabs() {
        // Opens the tab list; list_tabs exists only while that list is shown.
        a.findViewById(R.id.btn_tabs).performClick();
        idle();
        return a.findViewById(R.id.list_tabs);
    }

    /**
     * Opens the list, clicks a control, then checks the tab count, the current index and that the
     * list closed. For example, click(img_new_tab, 3, 2) turns two tabs into three and selects the
     * new one at index 2.
     */
    void click(int id, int n, int current) {
        tabs();
        a.findViewById(id).performClick();
        assertEquals(n, m.getWebviews().size());
        assertSame(m.getWebview(current), m.getCurrentWebview());
        assertNull(a.findViewById(R.id.list_tabs));
    }

    @Test
    public void linkLoadsThroughDispatcher() {
        WebView wv = m.getCurrentWebview().getRealWebview();
        var client = (BrowserWebViewClient) shadowOf(wv).getWebViewClient();
        // With default loading off, shouldOverrideUrlLoading returns true and the load happens in
        // a posted task, hence idle() before checking.
        client.setDefaultUrlLoading(false);
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://x/p"));
        idle();
        assertEquals("http://x/p", last());
    }

    @Test
    public void tabsList() {
        // Together with the activity's own tab this makes three; only the tab at index 2 gets a
        // cached snapshot.
        m.getWebviewInstance(a);
        m.getWebviewInstance(a);
        var snap = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        SnapshotLoader.getInstance().put(m.getWebview(2).getUuid(), snap);
        ListView list = tabs();
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        // A tab with no page shows the untitled text 无标题, and its image has a background instead
        // of a snapshot.
        assertEquals("无标题", "" + ((TextView) row.findViewById(R.id.txt_title)).getText());
        assertNotNull(row.findViewById(R.id.img_pic).getBackground());
        // The row's image shows the very bitmap that was cached.
        assertSame(snap, ((BitmapDrawable) ((ImageView) list.getChildAt(2).findViewById(R.id.img_pic)).getDrawable()).getBitmap());
        // Closing row 1 leaves two rows once posted work has run.
        row.findViewById(R.id.img_close).performClick();
        idle();
        assertEquals(2, list.getChildCount());
        // Choosing a row makes that tab current and closes the list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertSame(m.getWebview(1), m.getCurrentWebview());
        assertNull(a.findViewById(R.id.list_tabs));
        click(R.id.img_new_tab, 3, 2);
        // Deleting all leaves a single tab at index 0; back then changes nothing.
        click(R.id.btn_del_all, 1, 0);
        click(R.id.btn_back, 1, 0);
    }

    void send(Intent i) {
        // isActivity is 1 for actions containing a dot, such as activity class names, and -1
        // otherwise, such as "msearch_action_start_search".
        LocalBroadcastManager.getInstance(a).sendBroadcast(i.putExtra("isActivity", i.getAction().contains(".") ? 1 : -1));
        idle();
    }

    @Test
    public void actions() {
        var sa = shadowOf(a.getApplication());
        send(new Intent(WebViewActivity.class.getName()));
        var next = sa.getNextStartedActivity();
        // The novel URL formatted with "mso_app" plus "&time=1".
        assertEquals(String.format(UrlConstants.NOVEL_URL, "mso_app") + "&time=1", next.getStringExtra("url"));
        send(new Intent(SettingsActivity.class.getName()).putExtra("intent_flag", "FLAG_ACTIVITY_NEW_TASK|0x4000000|BAD"));
        next = sa.getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // "FLAG_ACTIVITY_NEW_TASK|0x4000000|BAD" yields NEW_TASK|CLEAR_TOP; 0x4000000 is
        // FLAG_ACTIVITY_CLEAR_TOP, and the test expects BAD to contribute nothing.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        send(new Intent("msearch_action_start_search").putExtra("query", "壁纸").putExtra("src", "t"));
        assertEquals(UrlConstants.getSearchUrl("壁纸", "t"), last());
        // From here, starting an intent that no activity handles fails, so opening the album shows
        // its failure toast.
        sa.checkActivities(true);
        send(new Intent("msearch_action_start_open_album").putExtra("extra_open_album_request_code", 3));
        assertEquals(a.getString(R.string.open_album_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts ActivityEvents posted on WebViewActivity's bus while this object is registered.
     */
    public void onEvent(ActivityEvent e) {
        resumed++;
    }

    /**
     * With asked true the title follows the page and back goes back in the web view; with asked
     * false the title stays the "title" extra and back finishes the activity.
     */
    void webView(boolean asked, String title) {
        Intent i = new Intent().putExtra("url", "http://x/n").putExtra("title", "小说")
                .putExtra("useWebTitle", asked).putExtra("webviewGoBack", asked);
        var bus = QEventBus.getEventBus(WebViewActivity.class.getName());
        // Registered only during setup, so exactly one event from creating and resuming the
        // activity is expected.
        bus.register(this);
        var w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        bus.unregister(this);
        WebView wv = w.findViewById(R.id.webview);
        var s = shadowOf(wv);
        assertEquals("http://x/n", s.getLastLoadedUrl());
        s.getWebChromeClient().onReceivedTitle(wv, "页");
        assertEquals(title, "" + ((TextView) w.findViewById(R.id.txt_title)).getText());
        // Gives the web view history, so the back key has something to go back to.
        s.setCanGoBack(true);
        w.onBackPressed();
        assertEquals(asked ? 1 : 0, s.getGoBackInvocations());
        assertEquals(!asked, w.isFinishing());
        assertEquals(1, resumed);
    }

    @Test
    public void webViewAsked() {
        webView(true, "页");
    }

    @Test
    public void webViewNotAsked() {
        webView(false, "小说");
    }
}
