/*
 * Handles the positive button of the clear-history dialog. It asks the dialog's CleanHistoryView
 * to clean, then shows a success toast only if the view reports that it is now cleaned.
 */
package com.qihoo.haosou.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.view.dialog.CleanHistoryView;

class SettingsCleanHistoryConfirmListener implements DialogInterface.OnClickListener {
    /**
     * This is the click listener that opened the dialog. It is kept for its activity, which serves
     * as the toast context.
     */
    final SettingsCleanHistoryListener listener;
    final CleanHistoryView cleanHistoryView;

    SettingsCleanHistoryConfirmListener(SettingsCleanHistoryListener listener, CleanHistoryView cleanHistoryView) {
        this.listener = listener;
        this.cleanHistoryView = cleanHistoryView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.cleanHistoryView.clean();
        if (this.cleanHistoryView.isCleaned()) {
            Toast.makeText(this.listener.activity, R.string.dialog_clean_his_success, Toast.LENGTH_SHORT).show();
        }
    }
}
