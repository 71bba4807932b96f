/*
 * Drives the download stack (DownloadHelper, DownloadTaskManager, DownloadService,
 * DBFrontendManager and DownloadController) against a local HttpServer serving a fixed 50000-byte
 * body. setUp clears the three singletons by reflection, marks storage mounted, creates the
 * download directory, and records the command word of every "wallpaper_brocast_download" broadcast
 * in cmds. The usual path is start() to queue through DownloadHelper, svc() to run DownloadService
 * with the intent it was started with, and settle() to wait until the task ends.
 */
package com.qihoo.haosou.download;

import static com.qihoo.haosou.download.DownloadState.*;
import static org.junit.Assert.*;
import static java.util.concurrent.locks.LockSupport.parkNanos;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Environment;
import android.widget.*;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.*;
import com.qihoo.haosou.constants.ImageBlockPrefs;
import com.qihoo.haosou.db.DBFrontendManager;
import com.qihoo.haosou.manager.DownloadController;
import com.qihoo.haosou.msearchpublic.util.Md5Util;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Refilled from Random(1) in each setUp, so the bytes are the same every run and downloaded
     * files can be compared byte for byte.
     */
    static final byte[] BODY = new byte[50000];
    Application app = RuntimeEnvironment.getApplication();
    List<String> cmds = new ArrayList<>();
    HttpServer server;
    /**
     * range keeps the Range header of the latest request, so resumeAndEndStates can check which
     * offset a resume asked for.
     */
    String base, range;
    DownloadTaskManager m;

    @Before
    public void setUp() throws Exception {
        reset(DownloadTaskManager.class);
        reset(DBFrontendManager.class);
        reset(DownloadController.class);
        new Random(1).nextBytes(BODY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        file("").mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                // Commands look like "wallpaper_loading_download"; split("_")[1] keeps the middle
                // word, here "loading".
                cmds.add(i.getStringExtra("wallpaper_conmmand_download").split("_")[1]);
            }
        }, new IntentFilter("wallpaper_brocast_download"));
        m = DownloadTaskManager.getInstance();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void reset(Class<?> k) throws Exception {
        var f = k.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    void serve(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        range = x.getRequestHeaders().getFirst("Range");
        // from is the digits of the Range header, so "bytes=20000-" gives 20000 and n = 50000 -
        // 20000 = 30000 bytes left. With no header, from is 0 and n is the whole body.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", "")), n = BODY.length - from;
        // /gone, or a range at or past the end, gets no body: 416 for range requests and 404
        // otherwise.
        if (p.equals("/gone") || n <= 0) {
            x.sendResponseHeaders(from > 0 ? 416 : 404, -1);
            x.close();
            return;
        }
        // Paths starting with /get (both /get and /get2) suggest the file name named.txt.
        if (p.startsWith("/get")) x.getResponseHeaders().add("Content-Disposition", "attachment; filename=named.txt");
        x.sendResponseHeaders(from > 0 ? 206 : 200, n);
        OutputStream o = x.getResponseBody();
        // Half the remainder is sent and flushed first, so the client already holds partial data
        // when /drop breaks the connection or /get stalls for 1.1 seconds. The stall keeps the
        // task running while the notification is checked.
        o.write(BODY, from, n / 2);
        o.flush();
        if (p.equals("/drop")) throw new IOException("drop");
        if (p.equals("/get")) parkNanos(1100000000);
        o.write(BODY, from + n / 2, n - n / 2);
        x.close();
    }

    /**
     * Paths sit under ImageBlockPrefs.DOWNLOAD_PATH, and file("") is the directory itself.
     */
    static File file(String n) {
        return new File(ImageBlockPrefs.DOWNLOAD_PATH + n);
    }

    /**
     * Polls up to 400 times at 20 ms, about 8 seconds, without asserting. The closing idle runs
     * posted callbacks even when the condition held at once, which is why waitFor(() -> true)
     * serves as a single idle.
     */
    static void waitFor(BooleanSupplier c) {
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            parkNanos(20000000);
        }
        ShadowLooper.idleMainLooper();
    }

    boolean start(String p) {
        return DownloadHelper.startDownload(app, base + p, "ua", null, null, 0, "c=1");
    }

    void svc() {
        // getNextStartedService consumes the intent that start() queued; the service is then
        // created and onStartCommand runs with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    DownloadBean settle(String p) {
        var b = m.findByUrl(base + p);
        // Waits until the state's ordinal passes 1; the tests then read Complete, Error or Pause
        // from the returned bean.
        waitFor(() -> b.downloadState.ordinal() > 1);
        return b;
    }

    DownloadBean go(String p) {
        start(p);
        svc();
        return settle(p);
    }

    List<Notification> notes() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void downloadFile() throws Exception {
        file("named.txt").delete();
        assertTrue(start("get"));
        // A second start for the same URL is refused with the repeat toast instead of adding a
        // task.
        start("get");
        assertEquals(app.getString(R.string.toast_repeat_downlaod), ShadowToast.getTextOfLatestToast());
        svc();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(notes().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(Complete, settle("get").downloadState);
        assertFalse(m.isBusy());
        assertEquals("[start, rename, loading, success]", cmds.toString());
        assertArrayEquals(BODY, Files.readAllBytes(file("named.txt").toPath()));
        assertTrue(notes().isEmpty());
        var g = go("get2");
        // /get2 also suggests named.txt, which now exists, so the task must get another name and
        // the bytes must go to that file.
        assertNotEquals("named.txt", g.fileName);
        assertArrayEquals(BODY, Files.readAllBytes(file(g.fileName).toPath()));
        // An existing u.txt makes the new task's file name u(1).txt.
        Files.write(file("u.txt").toPath(), BODY);
        start("u.txt");
        assertEquals("u(1).txt", m.findByUrl(base + "u.txt").fileName);
        // With storage unmounted, start returns false and shows the no-sdcard dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(start("x.txt"));
        assertEquals(app.getString(R.string.download_no_sdcard_dlg_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    DownloadBean add(String n, DownloadState st) {
        var b = m.createDownload(null, "ua", base + n, n, null);
        b.downloadState = st;
        m.addDownload(b);
        return b;
    }

    /**
     * Writes the first onDisk bytes, adds a paused task and resumes it, so the server sees a Range
     * request starting at onDisk.
     */
    DownloadBean paused(String n, int onDisk) throws Exception {
        Files.write(file(n).toPath(), Arrays.copyOf(BODY, onDisk));
        m.startDownload(add(n, Pause));
        svc();
        return settle(n);
    }

    @Test
    public void resumeAndEndStates() throws Exception {
        assertEquals(Complete, paused("r.txt", 20000).downloadState);
        assertEquals("bytes=20000-", range);
        assertArrayEquals(BODY, Files.readAllBytes(file("r.txt").toPath()));
        // With the whole body already on disk, the range starts at 50000, n is 0 and the server
        // answers 416, yet the task must still end Complete.
        assertEquals(Complete, paused("w.txt", BODY.length).downloadState);
        assertEquals(Error, go("gone").downloadState);
        // /drop breaks off mid-body, which must leave the task paused rather than failed.
        assertEquals(Pause, go("drop").downloadState);
    }

    @Test
    public void stopAndRemove() throws Exception {
        start("s.txt");
        var s = m.findByUrl(base + "s.txt");
        svc();
        m.stopDownload(s);
        // The half-second park gives the worker thread time to see the stop before the looper is
        // idled.
        parkNanos(500000000);
        waitFor(() -> true);
        assertEquals(Stop, s.downloadState);
        assertEquals("stop", cmds.get(cmds.size() - 1));
        assertTrue(notes().isEmpty());
        // Passing true must delete the finished file too. Afterwards only the stopped s.txt row
        // stays in the database.
        m.removeDownload(go("f.txt"), true);
        waitFor(() -> true);
        assertFalse(file("f.txt").exists());
        assertEquals("delete", cmds.get(cmds.size() - 1));
        assertEquals(1, DBFrontendManager.getInstance().getAllDownload().size());
        m.removeAll(true);
        assertEquals(0, m.getCount());
        assertTrue(DBFrontendManager.getInstance().getAllDownload().isEmpty());
    }

    @Test
    public void persistence() throws Exception {
        go("p.txt");
        go("drop");
        // Only the manager is recreated, not the database, so the new instance must reload both
        // tasks with their stored states.
        reset(DownloadTaskManager.class);
        m = DownloadTaskManager.getInstance();
        assertEquals(2, m.getCount());
        assertEquals(Complete, m.findByUrl(base + "p.txt").downloadState);
        assertEquals(Pause, m.findByUrl(base + "drop").downloadState);
    }

    @Test
    public void downloadScreen() throws Exception {
        // Beans are added straight to the manager, so rows 0 and 1 of the list are a.txt and
        // e.txt.
        DownloadBean a = add("a.txt", Progress), e = add("e.txt", Error);
        var l = Robolectric.buildActivity(DownloadActivity.class).setup().get().getListView();
        shadowOf(l).populateItems();
        TextView t = l.getChildAt(1).findViewById(android.R.id.text2);
        assertEquals("下载失败", "" + t.getText());
        // Clicking a running row stops it; clicking the failed row requeues it as Pending and
        // starts the service with the MD5 of its URL as param_data.
        shadowOf(l).performItemClick(0);
        assertEquals(Stop, a.downloadState);
        shadowOf(l).performItemClick(1);
        assertEquals(Pending, e.downloadState);
        assertEquals(Md5Util.md5(e.url), shadowOf(app).getNextStartedService().getStringExtra("param_data"));
        // The finished n.txt shows as the third row with the completed label.
        go("n.txt");
        assertEquals("已完成", "" + ((TextView) l.getChildAt(2).findViewById(android.R.id.text2)).getText());
    }

    @Test
    public void controller() throws Exception {
        var c = DownloadController.getInstance();
        c.register(app);
        var w = new com.qihoo.haosou.view.webview.BrowserWebView(app);
        c.startDownload(w, base + "get", "http://127.0.0.1/open");
        svc();
        var d = w.findViewById(R.id.download_view);
        // 0 is View.VISIBLE while the download runs, and 8 (View.GONE) after it settles.
        waitFor(() -> d.getVisibility() == 0);
        assertEquals(0, d.getVisibility());
        settle("get");
        assertEquals(8, d.getVisibility());
        // Posting an ActivityEvent on BrowserActivity's event bus must start an activity for the
        // open URL given to startDownload.
        QEventBus.getEventBus(BrowserActivity.class.getName()).post(new ActivityEvent());
        assertEquals("http://127.0.0.1/open", shadowOf(app).getNextStartedActivity().getDataString());
        c.unregister(app);
        // After unregistering and unmounting storage, startDownload must show the
        // novel_download_error toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        c.startDownload(w, base + "x", null);
        assertEquals(app.getString(R.string.novel_download_error), ShadowToast.getTextOfLatestToast());
    }
}
