/*
 * Version screen whose links are handled by separate listener classes, with a text input and a
 * performance-test button, plus a hidden debug entry reached by tapping the version row quickly.
 * Taps are counted in clickCount. The first tap of a series starts a one-second Timer that sends
 * message 0 to SettingVersionDebugHandler. The fields are package-private, so that handler and the
 * listeners in this package can work on the count and views.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

import java.util.Timer;
import java.util.TimerTask;

public class SettingVersionActivity extends Activity {
    int clickCount;
    Timer clickTimer;
    View debugEntryView;
    View debugOptionView;
    View debugExtraView; // none in this layout
    EditText performanceInput;
    View performanceTestButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_version);
        debugEntryView = findViewById(R.id.debug_entry);
        debugOptionView = findViewById(R.id.debug_option);
        performanceInput = findViewById(R.id.performance_input);
        performanceTestButton = findViewById(R.id.btn_performance_test);
        performanceTestButton.setOnClickListener(new SettingVersionPerformanceTestListener(this));
        findViewById(R.id.privacy).setOnClickListener(new SettingVersionPrivacyListener(this));
        findViewById(R.id.protect_guide).setOnClickListener(new SettingVersionProtectGuideListener(this));
        findViewById(R.id.service_agreement).setOnClickListener(new SettingVersionServiceAgreementListener(this));
        final SettingVersionDebugHandler handler = new SettingVersionDebugHandler(this);
        // The first click of a sequence starts the timer; the handler ends the sequence.
        findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post-increment: the test sees the old value, so only the tap that finds 0
                // schedules the timer, and later taps within the second just raise the count; five
                // quick taps leave 5.
                if (clickCount++ == 0) {
                    clickTimer = new Timer();
                    clickTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on the timer's own background thread, so the work is
                            // handed to the handler instead of touching views here.
                            handler.sendEmptyMessage(0);
                        }
                    }, 1000);
                }
            }
        });
    }
}
