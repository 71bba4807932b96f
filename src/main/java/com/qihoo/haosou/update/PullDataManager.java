/*
 * Fetches the update description in the background and announces it on the event bus. getInstance
 * lazily creates one shared manager. Each pullData call starts its own thread, which reads the
 * update URL with 5-second connect and read timeouts, parses the whole body as a JSON object and
 * always posts one UpdateEvent.
 */
package com.qihoo.haosou.update;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class PullDataManager {
    private static PullDataManager instance;

    /** Posted on QEventBus.getEventBus(); info is {"versionCode","versionName","apkUrl"}, null when the fetch failed. */
    public static class UpdateEvent {
        public final JSONObject info;

        UpdateEvent(JSONObject info) {
            this.info = info;
        }
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PullDataManager getInstance() {
        if (instance == null) {
            instance = new PullDataManager();
        }
        return instance;
    }

    public void pullData(boolean auto) {
        new Thread() {
            @Override
            public void run() {
                JSONObject info = null;
                try {
                    URLConnection conn = new URL(UrlConstants.getUpdateUrl()).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    try (InputStream in = conn.getInputStream()) {
                        // The "\A" delimiter makes the Scanner return the whole stream as one
                        // token. An empty body makes next() throw, which leaves info null.
                        info = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // Posted outside the try, so subscribers get an event whether the fetch succeeded
                // or not. It is posted from this worker thread.
                QEventBus.getEventBus().post(new UpdateEvent(info));
            }
        }.start();
    }
}
