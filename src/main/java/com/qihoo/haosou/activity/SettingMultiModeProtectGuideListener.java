/*
 * On click, shows the protection guide from the multi-mode settings screen by opening
 * SettingWebInfoActivity on a bundled HTML asset.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingMultiModeProtectGuideListener implements View.OnClickListener {
    final SettingMultiModeActivity activity;

    SettingMultiModeProtectGuideListener(SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Title and URL travel as string extras; the title is looked up from resources at click
        // time, so it follows the current locale.
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.setting_protect_guide)).putExtra("url", "file:///android_asset/html/protect_guide.html").launch();
    }
}
