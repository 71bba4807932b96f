/*
 * Handles the message that ends a series of taps on the version screen. It reads the tap count the
 * activity has built up and, at five or more, writes logs to a file, turns on debug output, sets
 * the global hidden-parts flag, posts ShowHiddenPartsEvent on the activity's event bus and makes
 * the debug and performance-test views visible. Whatever the count, it then stops the activity's
 * click timer and zeroes the count.
 */
package com.qihoo.haosou.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.constants.AppConstants;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class SettingVersionDebugHandler extends Handler {
    final SettingVersionActivity activity;

    SettingVersionDebugHandler(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logWithTag("SettingVersionActivity", "click for " + this.activity.clickCount + " times");
        // Five or more clicks turn on debug logging and reveal the hidden settings
        if (this.activity.clickCount >= 5) {
            // The log file is named after the process, with colons changed to dashes: a process
            // named "app:remote" writes /sdcard/360cz/log/app-remote.log.
            Log.setLogFile(String.format("/sdcard/360cz/log/%s.log", QihooApplication.getInstance().getProcessName(this.activity).replaceAll(":", "-")));
            Logger.setDebugEnabled(true);
            Toast.makeText(this.activity.getApplicationContext(), "日志已开启调试模式", Toast.LENGTH_LONG).show();
            AppConstants.sShowHideParts = true;
            QEventBus.getEventBus("SettingVersionActivity").post(new ShowHiddenPartsEvent());
            this.activity.debugEntryView.setVisibility(View.VISIBLE);
            this.activity.debugOptionView.setVisibility(View.VISIBLE);
            this.activity.performanceInput.setVisibility(View.VISIBLE);
            this.activity.performanceTestButton.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.performance_title).setVisibility(View.VISIBLE);
            // debugExtraView may be absent, so it is shown only when present.
            if (this.activity.debugExtraView != null) {
                this.activity.debugExtraView.setVisibility(View.VISIBLE);
            }
        }
        // This runs whether or not the threshold was reached, so the next series of taps always
        // starts from zero.
        this.activity.clickTimer.cancel();
        this.activity.clickCount = 0;
        super.handleMessage(msg);
    }
}
