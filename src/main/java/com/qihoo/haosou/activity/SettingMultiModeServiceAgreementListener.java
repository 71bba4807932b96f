/*
 * Opens the service agreement from the multi-mode settings screen by launching
 * SettingWebInfoActivity with the agreement title.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingMultiModeServiceAgreementListener implements View.OnClickListener {
    final SettingMultiModeActivity activity;

    SettingMultiModeServiceAgreementListener(SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The agreement text is the bundled software_statement.html asset, the same page the other
        // service-agreement listeners open; only the title string differs in name.
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.service_agreement)).putExtra("url", "file:///android_asset/html/software_statement.html").launch();
    }
}
