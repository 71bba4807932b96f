/*
 * Starts a performance run from the version screen. Clicking the test button resets the
 * PerformanceTest singleton, stores the trimmed input text, opens BrowserActivity marked as
 * launched from within the app, and posts a PerformanceTestEvent on the default event bus.
 */
package com.qihoo.haosou.activity;

import android.view.View;

import com.qihoo.haosou.PerformanceTest;
import com.qihoo.haosou.PerformanceTestEvent;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.utils.ActivityLauncher;

class SettingVersionPerformanceTestListener implements View.OnClickListener {
    final SettingVersionActivity activity;

    SettingVersionPerformanceTestListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the performance-test button acts; clicks from any other view reach the default
        // branch and do nothing.
        switch (v.getId()) {
            case R.id.btn_performance_test:
                // The reset comes before setTestInput, so state left by an earlier run is cleared
                // first and the new input is kept.
                PerformanceTest.getInstance().reset();
                PerformanceTest.getInstance().setTestInput(this.activity.performanceInput.getText().toString().trim());
                new ActivityLauncher(v.getContext()).putExtra("intent_from_where", "intent_from_self").setTarget(BrowserActivity.class).launch();
                QEventBus.getEventBus().post(new PerformanceTestEvent());
                return;
            default:
                return;
        }
    }
}
