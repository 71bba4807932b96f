/*
 * A click opens SettingMultiModeActivity in mode 3 for the quick-search switch. The "title" extra
 * is the resource id itself, so it arrives as an int.
 */
package com.qihoo.haosou.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class SettingsQuickSearchSwitchListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsQuickSearchSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingMultiModeActivity.class);
        intent.putExtra("mode", 3);
        intent.putExtra("title", R.string.set_quick_search_switch);
        this.activity.startActivity(intent);
    }
}
