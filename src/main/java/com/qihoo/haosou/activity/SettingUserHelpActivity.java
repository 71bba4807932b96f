/*
 * Help screen whose two entries each get a listener class built with this activity; it keeps no
 * state of its own.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

public class SettingUserHelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_help);
        findViewById(R.id.experience).setOnClickListener(new SettingUserHelpExperienceListener(this));
        findViewById(R.id.service_agreement).setOnClickListener(new SettingUserHelpServiceAgreementListener(this));
    }
}
