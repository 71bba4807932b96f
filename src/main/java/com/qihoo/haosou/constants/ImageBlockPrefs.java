/*
 * Reads and writes a few app settings in the private "settings" SharedPreferences file, which is
 * fetched through the application context on every call, and fixes the download folder under
 * external storage.
 */
package com.qihoo.haosou.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.qihoo.haosou.QihooApplication;

/** The app's SharedPreferences. */
public class ImageBlockPrefs {
    /**
     * Built once when the class loads from the external storage root, so a root of
     * /storage/emulated/0 gives /storage/emulated/0/360cz/download/, which always ends in a slash.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/360cz/download/";

    private static SharedPreferences prefs() {
        return QihooApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isImageBlockOn() {
        // Stays off until it is set.
        return prefs().getBoolean("image_block", false);
    }

    public static void setImageBlockOn(boolean on) {
        prefs().edit().putBoolean("image_block", on).apply();
    }

    public static boolean isLocationEnabled() {
        // Defaults to on when it has never been set.
        return prefs().getBoolean("location_enabled", true);
    }

    public static void setLocationEnabled(boolean enabled) {
        prefs().edit().putBoolean("location_enabled", enabled).apply();
    }

    /** Keeps the download failure on record. */
    public static void handleDownloadFailure() {
        // The counter starts at 0 when absent, so the first failure stores 1; apply writes
        // asynchronously.
        prefs().edit().putInt("download_failures", prefs().getInt("download_failures", 0) + 1).apply();
    }
}
