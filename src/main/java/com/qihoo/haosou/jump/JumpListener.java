/*
 * Receives jump targets; JumpHandler.jump calls the two-string form with the url and fallback
 * query values.
 */
package com.qihoo.haosou.jump;

public interface JumpListener {
    void onJump();

    void onJump(String url, String leidianUrl);

    void onJump(String url);
}
