/*
 * Counts feature use by adding one to an int stored under a key in the private "url_count" shared
 * preferences. Enum values count under their name, or under their name plus "_true" or "_false"
 * when a switch state is given. Empty or null names are ignored.
 */
package com.qihoo.haosou._public.funccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;

/** 功能使用计数，保存在本机 */
public class UrlCount {

    public enum FunctionCount { ImageBlock, ImageBlockStat }

    public static void functionCount(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        SharedPreferences prefs = QihooApplication.getAppContext().getSharedPreferences("url_count", Context.MODE_PRIVATE);
        // A key that has never been counted reads as 0, so its first call stores 1.
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply();
    }

    public static void functionCount(FunctionCount function) {
        functionCount(function.name());
    }

    public static void functionCount(FunctionCount function, boolean on) {
        // For example, ImageBlockStat with on set to false counts under "ImageBlockStat_false".
        functionCount(function.name() + "_" + on);
    }
}
