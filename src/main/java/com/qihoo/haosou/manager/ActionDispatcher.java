/*
 * Registers one in-process broadcast receiver for a fixed set of actions, tied to an activity. It
 * turns flag strings into Intent flags and sends searches and URLs to the current webview. A
 * dispatcher built in onCreate must be paired with unregister, since registration holds the
 * receiver.
 */
package com.qihoo.haosou.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.qihoo.haosou.constants.AppConstants;
import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.view.searchview.WebviewInstanceManager;

public class ActionDispatcher {

    // isActivity == 1 的广播以要打开的Activity类名为action
    private static final String[] ACTIONS = {"msearch_action_start_search", "msearch_action_start_url",
            "msearch_action_start_open_album", "WebViewActivity", "BrowserActivity", "SettingsActivity",
            "SettingVersionActivity", "SettingUserHelpActivity", "DownloadActivity"};

    public Context context;
    private final ActionBroadcastReceiver receiver = new ActionBroadcastReceiver(this);

    public ActionDispatcher(Activity activity) {
        context = activity;
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            // Actions starting with msearch are used as they are; the rest get the package prefix,
            // so SettingsActivity becomes com.qihoo.haosou.activity.SettingsActivity.
            filter.addAction(action.startsWith("msearch") ? action : "com.qihoo.haosou.activity." + action);
        }
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** "FLAG_ACTIVITY_NEW_TASK|0x4000000" -> Intent flags */
    public int convertIntent(String flags) {
        int flag = 0;
        // Parts are split on the pipe character and ORed together; any part that fails to parse is
        // logged and contributes nothing.
        for (String name : flags.split("\\|")) {
            name = name.trim();
            try {
                // FLAG_ names are looked up by reflection on Intent, and other parts are decoded
                // as numbers; FLAG_ACTIVITY_NEW_TASK|0x4000000 gives 0x10000000 | 0x4000000 =
                // 0x14000000, while an empty string gives 0.
                flag |= name.startsWith("FLAG_") ? Intent.class.getField(name).getInt(null) : Integer.decode(name);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return flag;
    }

    public void startSearch(Intent intent, String channelType) {
        // Query and source come from the intent extras and are encoded into the search URL.
        loadUrl(UrlConstants.getSearchUrl(intent.getStringExtra(AppConstants.PARAM_QUERY),
                intent.getStringExtra(AppConstants.PARAM_SRC)));
    }

    public void loadUrl(String url) {
        // Requires a current webview; the URL loads in whichever tab is current.
        WebviewInstanceManager.getInstance().getCurrentWebview().getRealWebview().loadUrl(url);
    }
}
