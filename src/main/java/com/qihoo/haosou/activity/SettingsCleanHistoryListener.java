/*
 * Builds the clear-history confirmation dialog on click. Each click creates a new CleanHistoryView
 * and gives it both to the dialog as content and to the confirm listener. The positive button
 * therefore cleans exactly what the dialog showed, and cancel has no listener.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.dialog.CleanHistoryView;
import com.qihoo.haosou.view.dialog.DialogBuilder;

class SettingsCleanHistoryListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCleanHistoryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CleanHistoryView cleanHistoryView = new CleanHistoryView(view.getContext());
        new DialogBuilder(this.activity).setTitle(R.string.setting_clean_his).setContentView(cleanHistoryView).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.clean, new SettingsCleanHistoryConfirmListener(this, cleanHistoryView)).show();
    }
}
