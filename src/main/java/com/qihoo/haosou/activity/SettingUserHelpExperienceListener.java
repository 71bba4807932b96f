/*
 * Opens the user-improvement-plan page from the user-help screen by starting
 * SettingWebInfoActivity with the "experience" title.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingUserHelpExperienceListener implements View.OnClickListener {
    final SettingUserHelpActivity activity;

    SettingUserHelpExperienceListener(SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The page is a bundled HTML asset, so it loads without a network request; the title is
        // resolved to a string before it is put in the intent.
        new ActivityLauncher(this.activity).setTarget(SettingWebInfoActivity.class).putExtra("title", this.activity.getResources().getString(R.string.experience)).putExtra("url", "file:///android_asset/html/user_improvement_plan.html").launch();
    }
}
