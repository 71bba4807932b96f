/*
 * Turns broadcast intents into app actions for an ActionDispatcher, using the owner's context to
 * start activities and calling back into the owner for searches and URL loads. The integer extra
 * "isActivity" picks the path: 1 starts an activity in this package whose class name is the
 * intent's action, 0 hands the intent to the owner's search, and any other value, including -1
 * when the extra is absent, falls through to matching the action string against search, load-URL
 * and open-album actions.
 */
package com.qihoo.haosou.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class ActionBroadcastReceiver extends BroadcastReceiver {

    final ActionDispatcher owner;

    ActionBroadcastReceiver(ActionDispatcher actionDispatcher) {
        owner = actionDispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Logger.debug("onReceive action = " + action);

        // Reading extras can throw on a malformed bundle; in that case the broadcast is dropped
        // without any action.
        final String channelType;
        final int isActivity;
        try {
            isActivity = intent.getIntExtra("isActivity", -1);
            channelType = intent.getStringExtra("channel_type");
        } catch (Exception e) {
            return;
        }

        if (isActivity == 1) {  //  跳其他的activity
            // This activity is not started plainly: its URL comes from a format string filled with
            // a fixed argument, with a time parameter appended, plus a title and flags telling it
            // to use the page title and to let the web view go back.
            if ("com.qihoo.haosou.activity.WebViewActivity".equals(action)) {    //跳转小说的activity
                Intent webActivityIntent = new Intent();
                webActivityIntent.setClassName(context.getPackageName(), action);
                String novelUrl = "";
                try {
                    novelUrl = String.format(UrlConstants.NOVEL_URL, "mso_app");       //小说url
                } catch (Exception e) {
                    Logger.error(e);
                }
                // If formatting fails the URL stays empty and nothing is started.
                if (!TextUtils.isEmpty(novelUrl)) {
                    webActivityIntent.putExtra("url", novelUrl + "&" + "time=1");
                    webActivityIntent.putExtra("title", "小说");
                    webActivityIntent.putExtra("useWebTitle", true);
                    webActivityIntent.putExtra("webviewGoBack", true);
                    owner.context.startActivity(webActivityIntent);
                }
            } else {    //  直接跳其他的Activity
                try {
                    Intent activityIntent = new Intent();
                    activityIntent.setClassName(context.getPackageName(), action);
                    // An optional flag name is turned into Intent flags by the owner; without it
                    // the activity starts with default flags.
                    String intentFlag = intent.getStringExtra("intent_flag");
                    if (!TextUtils.isEmpty(intentFlag)) {
                        int flag = owner.convertIntent(intentFlag);
                        activityIntent.setFlags(flag);
                    }
                    owner.context.startActivity(activityIntent);
                    // The click is counted only after startActivity returns, so a failed launch is
                    // logged and not counted.
                    UrlCount.functionCount(intent.getStringExtra("extra_click"));
                } catch (ActivityNotFoundException ae) {
                    Logger.error(ae);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        } else if (isActivity == 0) {   //  其他的广播
            // Both this branch and the explicit search action hand the intent, with its channel
            // type, to the same search routine.
            owner.startSearch(intent, channelType);
        } else if ("msearch_action_start_search".equals(action)) {    //  搜索
            owner.startSearch(intent, channelType);
        } else if ("msearch_action_start_url".equals(action)) {  //  load url
            Logger.debug("ACTION_START_LOAD_URL");
            try {
                String url = intent.getStringExtra("extra_load_url");
                owner.loadUrl(url);
            } catch (Exception e) {
                Logger.error(e);
            }
        } else if ("msearch_action_start_open_album".equals(action)) {    //  打开相册
            try {
                // A request code of -1 means the extra was missing, and then no picker is opened.
                int requestCode = intent.getIntExtra("extra_open_album_request_code", -1);
                if (requestCode != -1) {
                    // The picker result comes back to the owner's activity through
                    // onActivityResult under the given request code, which requires the owner's
                    // context to be an Activity.
                    Intent imageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity)owner.context).startActivityForResult(imageIntent, requestCode);
                }
            } catch (ActivityNotFoundException e) {
                Logger.error(e);
                // When no app can pick images the user gets a short failure toast instead of a
                // silent failure.
                Toast.makeText(owner.context, R.string.open_album_failed, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

}
