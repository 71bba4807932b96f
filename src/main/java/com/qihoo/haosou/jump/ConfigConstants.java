/*
 * Supplies the URL scheme that JumpHandler.jump accepts; links with any other scheme are ignored.
 */
package com.qihoo.haosou.jump;

public class ConfigConstants {
    public static String getScheme() {
        return "haosouwallpaper";
    }
}
