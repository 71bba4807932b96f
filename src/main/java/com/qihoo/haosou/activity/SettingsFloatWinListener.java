/*
 * Opens SettingMultiModeActivity in mode 2 for the floating-window setting. The same activity
 * serves several settings, told apart by the "mode" extra.
 */
package com.qihoo.haosou.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class SettingsFloatWinListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsFloatWinListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingMultiModeActivity.class);
        intent.putExtra("mode", 2);
        // The title is sent as an int resource id, not as a resolved string.
        intent.putExtra("title", R.string.set_float_win);
        this.activity.startActivity(intent);
    }
}
