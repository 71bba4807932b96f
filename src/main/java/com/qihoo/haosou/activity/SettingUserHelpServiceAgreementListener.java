/*
 * A click on the user-help screen opens the service agreement page, software_statement.html from
 * the app assets, in SettingWebInfoActivity under the service_agreement title.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingUserHelpServiceAgreementListener implements View.OnClickListener {
    final SettingUserHelpActivity activity;

    SettingUserHelpServiceAgreementListener(SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.service_agreement)).putExtra("url", "file:///android_asset/html/software_statement.html").launch();
    }
}
