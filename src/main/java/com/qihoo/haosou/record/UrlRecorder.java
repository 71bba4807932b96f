/*
 * Keeps a browsing history as one newline-joined string in the private "url_history" preferences
 * file. getHistory splits it into a new mutable list, record appends a URL unless it repeats the
 * last entry, and clear removes the key. The methods are synchronized on the shared instance, so
 * the read-modify-write steps in record do not overlap.
 */
package com.qihoo.haosou.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing history, kept in SharedPreferences as lines. */
public class UrlRecorder {
    private static UrlRecorder instance;

    public static synchronized UrlRecorder getInstance() {
        if (instance == null) {
            instance = new UrlRecorder();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return QihooApplication.getAppContext().getSharedPreferences("url_history", Context.MODE_PRIVATE);
    }

    public synchronized List<String> getHistory() {
        String urls = prefs().getString("urls", "");
        // Splitting the empty string would give one empty entry, so an empty value returns an
        // empty list instead; a URL containing a newline would come back as two entries.
        return urls.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(urls.split("\n")));
    }

    // Called on every progress change, so a page repeating the last entry is not added again.
    public synchronized void record(String url) {
        List<String> history = getHistory();
        // Only consecutive repeats are skipped: A, A is stored as A, while A, B, A keeps all
        // three.
        if (history.isEmpty() || !history.get(history.size() - 1).equals(url)) {
            history.add(url);
            // The whole list is rewritten on each new entry, and apply saves it asynchronously.
            prefs().edit().putString("urls", TextUtils.join("\n", history)).apply();
        }
    }

    public synchronized void clear() {
        prefs().edit().remove("urls").apply();
    }
}
