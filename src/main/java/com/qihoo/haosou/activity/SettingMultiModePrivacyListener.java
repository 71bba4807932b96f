/*
 * Opens the privacy statement from the multi-mode settings screen. A click starts
 * SettingWebInfoActivity with a localized "title" and a "url" that points at an HTML file bundled
 * in the app's assets.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingMultiModePrivacyListener implements View.OnClickListener {
    final SettingMultiModeActivity activity;

    SettingMultiModePrivacyListener(SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title is resolved to text here, so the target gets a string extra and not a resource
        // id.
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.privacy_statement)).putExtra("url", "file:///android_asset/html/privacy_statement.html").launch();
    }
}
