package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingVersionServiceAgreementListener implements View.OnClickListener {
    final SettingVersionActivity activity;

    SettingVersionServiceAgreementListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The service agreement is served from software_statement.html, so the title string and
        // the file name are kept separately.
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.service_agreement)).putExtra("url", "file:///android_asset/html/software_statement.html").launch();
    }
}
