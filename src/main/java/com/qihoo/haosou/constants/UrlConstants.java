/*
 * Builds request URLs by appending fixed paths to getBaseUrl, and decides whether a URL is to be
 * ignored.
 */
package com.qihoo.haosou.constants;

import android.net.Uri;
import android.text.TextUtils;

/** The app's addresses, all on one base address set by the system property "haosou.base_url". */
public class UrlConstants {
    public static String getBaseUrl() {
        String base = System.getProperty("haosou.base_url", "http://127.0.0.1:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * These two constants are fixed when the class loads, so later property changes reach only the
     * URLs built by the methods.
     */
    public static final String FUNCTION_INTRODUCE_URL = getBaseUrl() + "help/function_%s.html";
    public static final String NOVEL_URL = getBaseUrl() + "novel/?src=%s";

    public static String getUpdateUrl() {
        return getBaseUrl() + "update.json";
    }

    public static String getSearchUrl(String query, String src) {
        // Uri.encode escapes reserved characters, so a query of a b&c is sent as a%20b%26c.
        return getBaseUrl() + "s?q=" + Uri.encode(query) + "&src=" + Uri.encode(src);
    }

    public static boolean isIgnoredUrl(String url) {
        // A null or empty URL counts as ignored, as does an exact match with BLANK_URL.
        return TextUtils.isEmpty(url) || AppConstants.BLANK_URL.equals(url);
    }
}
