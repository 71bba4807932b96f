/*
 * Keeps download records in one SQLite table behind a process-wide helper. It reads the rows back
 * as a list of DownloadBean and writes each bean as one row keyed by its uuid. getInstance builds
 * the helper lazily with the application context. getAllDownload maps columns by position into
 * beans, createOrUpdateDownload replaces a whole row, and the delete methods remove one row or
 * all. requestToken hands out increasing numbers from a synchronized counter.
 */
package com.qihoo.haosou.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.download.DownloadState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** The downloads table. */
public class DBFrontendManager extends SQLiteOpenHelper {
    private static final String TABLE = "download";
    private static DBFrontendManager instance;
    private int token;

    private DBFrontendManager() {
        super(QihooApplication.getAppContext(), "download.db", null, 1);
    }

    public static synchronized DBFrontendManager getInstance() {
        if (instance == null) {
            instance = new DBFrontendManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uuid TEXT PRIMARY KEY, mime TEXT, agent TEXT, url TEXT, name TEXT,"
                + " path TEXT, cookies TEXT, time INTEGER, state TEXT, count INTEGER, current INTEGER, speed INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<DownloadBean> getAllDownload() {
        List<DownloadBean> list = new ArrayList<DownloadBean>();
        // Null columns return every column in CREATE TABLE order, which the positional getters
        // below rely on; rows come oldest first by time.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "time");
        while (c.moveToNext()) {
            DownloadBean b = new DownloadBean();
            // The uuid column must hold a valid UUID string, or fromString throws.
            b.uuid = UUID.fromString(c.getString(0));
            b.mimeType = c.getString(1);
            b.userAgent = c.getString(2);
            b.url = c.getString(3);
            b.fileName = c.getString(4);
            b.filePath = c.getString(5);
            b.cookies = c.getString(6);
            b.time = new Date(c.getLong(7));
            // A null state stays null; a name that is not in DownloadState makes valueOf throw.
            b.downloadState = c.isNull(8) ? null : DownloadState.valueOf(c.getString(8));
            b.count = c.getLong(9);
            b.current = c.getLong(10);
            b.speed = c.getLong(11);
            list.add(b);
        }
        c.close();
        return list;
    }

    public synchronized int requestToken() {
        // Starts at 1 on the first call and grows by one per call for the life of the instance.
        return ++token;
    }

    public void createOrUpdateDownload(int token, DownloadBean b) {
        ContentValues v = new ContentValues();
        v.put("uuid", b.uuid.toString());
        v.put("mime", b.mimeType);
        v.put("agent", b.userAgent);
        v.put("url", b.url);
        v.put("name", b.fileName);
        v.put("path", b.filePath);
        v.put("cookies", b.cookies);
        // A null time is stored as 0 and reads back as Date(0).
        v.put("time", b.time == null ? 0 : b.time.getTime());
        v.put("state", b.downloadState == null ? null : b.downloadState.name());
        v.put("count", b.count);
        v.put("current", b.current);
        v.put("speed", b.speed);
        // replace inserts a row for a new uuid and overwrites every column of an existing one.
        getWritableDatabase().replace(TABLE, null, v);
    }

    public void deleteDownload(int token, DownloadBean b) {
        // Matches on uuid alone, so the other fields of b do not matter.
        getWritableDatabase().delete(TABLE, "uuid=?", new String[]{b.uuid.toString()});
    }

    public void deleteAllDownload(int token) {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
