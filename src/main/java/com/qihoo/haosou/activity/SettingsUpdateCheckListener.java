/*
 * Starts an update check when the item is tapped. It marks the check as manual on the activity,
 * asks PullDataManager to pull data, and shows an "update checking" toast.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.update.PullDataManager;
import com.qihoo.haosou.utils.ToastUtils;

class SettingsUpdateCheckListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsUpdateCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the pull starts, so it is already in place when any result comes
        // back.
        this.activity.manualUpdateCheck = true;
        PullDataManager.getInstance().pullData(false);
        ToastUtils.show(this.activity, R.string.update_checking);
    }
}
