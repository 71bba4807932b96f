/*
 * Feeds console messages into the WebChromeClient of the browser's current WebView, as page script
 * would, and checks the toasts and javascript: URLs loaded back into the page. Each test starts
 * BrowserActivity through startPage(), and closeBrowser destroys it afterwards. console() idles
 * the main looper after each message and returns the last loaded URL, so a reply can be read
 * straight from its return value.
 */
package com.qihoo.haosou.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.msearchpublic.util.Md5Util;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class TicketHandlerTest {
    private WebView page;
    private ActivityController<BrowserActivity> browser;

    @After
    public void closeBrowser() {
        browser.destroy();
    }

    private String console(String message) {
        shadowOf(page).getWebChromeClient().onConsoleMessage(message, 1, "");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    private String startPage() {
        browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        // The page under test is the real WebView of whatever WebviewInstanceManager reports as
        // current once the activity is set up.
        page = WebviewInstanceManager.getInstance().getCurrentWebview().getRealWebview();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void consoleCommandsReachTheTicketHandler() throws Exception {
        String start = startPage();
        String sid = TicketHandler.getSessionId();
        String toast = RuntimeEnvironment.getApplication().getString(R.string.ticket_12306_availabe_toast);
        // The session id with its first character changed (9 becomes 8, anything else becomes 9)
        // must not match. The correct id with tab_id 0 must show no toast either; only the
        // "$360ticket" form with the right id and tab 3 shows the availability toast.
        console("$e12306#get_ticket:" + (sid.charAt(0) == '9' ? "8" : "9") + sid.substring(1) + "$tab_id:3${}");
        console("$e12306#get_ticket:" + sid + "$tab_id:0${}");
        assertNull(ShadowToast.getLatestToast());
        console("$360ticket#get_ticket:" + sid + "$tab_id:3");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        // Malformed JSON must leave the loaded URL unchanged.
        console("$e12306#code:{bad json");
        assertEquals(start, shadowOf(page).getLastLoadedUrl());
        // A valid code makes the handler call the named callback with the MD5 of the code followed
        // by the fixed suffix.
        assertEquals("javascript: cb('" + Md5Util.md5("42360qianghuochepiao") + "')",
                console("$e12306#code:{\"code\":\"42\",\"callback\":\"cb\"}"));
    }

    @Test
    public void proxyCommandAnswersThePage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/q", exchange -> {
            // The reply echoes the method and the X-T header, so the expected string proves which
            // method and headers the proxy sent.
            byte[] body = ("it's " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-T")).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            startPage();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
            console("$e12306#proxy:{\"url\":\"" + url + "\",\"headers\":{\"X-T\":\"1\"},\"callback\":\"got\"}");
            // The apostrophe is escaped with a backslash inside the single-quoted JavaScript
            // argument.
            String expected = "javascript: got('it\\'s GET 1')";
            // An empty console message is sent only to idle the looper and read the URL; this
            // repeats up to 100 times at 50 ms while the proxy fetch completes off the main
            // thread.
            for (int i = 0; i < 100 && !expected.equals(console("")); i++) {
                Thread.sleep(50);
            }
            assertEquals(expected, shadowOf(page).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }
}
