/*
 * Parses jump messages into a URL and a fallback for a JumpListener, and opens raw URIs through an
 * ACTION_VIEW intent.
 */
package com.qihoo.haosou.jump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.haosou.msearchpublic.util.Logger;

/** "$web_app#scheme_url:haosouwallpaper://jump?url=..&fallback=.." 跳转 */
public class JumpHandler {
    private static final String PREFIX = "$web_app#scheme_url:";
    private JumpListener listener;

    public void setJumpListener(JumpListener listener) {
        this.listener = listener;
    }

    public void jump(Context context, String message) {
        Uri uri = Uri.parse(message.substring(PREFIX.length()));
        // isHierarchical guards getQueryParameter, which throws on opaque URIs; with no listener
        // set, the message is dropped.
        if (listener != null && uri.isHierarchical() && ConfigConstants.getScheme().equals(uri.getScheme())) {
            listener.onJump(uri.getQueryParameter("url"), uri.getQueryParameter("fallback"));
        }
    }

    public void handle(Context context, String openType) {
        try {
            // NEW_TASK lets a non-Activity context start the activity; when no app handles the
            // URI, the error is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openType)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
