package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingVersionPrivacyListener implements View.OnClickListener {
    final SettingVersionActivity activity;

    SettingVersionPrivacyListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the privacy statement bundled in app assets, titled with the localized
        // privacy_statement string.
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.privacy_statement)).putExtra("url", "file:///android_asset/html/privacy_statement.html").launch();
    }
}
