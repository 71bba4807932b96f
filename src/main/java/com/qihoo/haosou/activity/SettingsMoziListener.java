/*
 * Opens SettingMultiModeActivity in mode 8 with the set_mozi title. As in the sibling setting
 * launchers, the title is passed as an int resource id.
 */
package com.qihoo.haosou.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class SettingsMoziListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsMoziListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingMultiModeActivity.class);
        intent.putExtra("mode", 8);
        intent.putExtra("title", R.string.set_mozi);
        this.activity.startActivity(intent);
    }
}
