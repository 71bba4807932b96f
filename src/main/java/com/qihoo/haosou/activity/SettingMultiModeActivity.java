/*
 * Screen with privacy, protection-guide and service-agreement entries, each handled by its own
 * listener class built with this activity. It reads a mode number and a title resource id from the
 * intent.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

public class SettingMultiModeActivity extends Activity {
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_multi_mode);
        // Defaults to 0 when the extra is missing; the field is package-private, so classes in
        // this package can read it.
        mode = getIntent().getIntExtra("mode", 0);
        // "title" is a string resource id
        setTitle(getIntent().getIntExtra("title", R.string.app_name));
        findViewById(R.id.privacy).setOnClickListener(new SettingMultiModePrivacyListener(this));
        findViewById(R.id.protect_guide).setOnClickListener(new SettingMultiModeProtectGuideListener(this));
        findViewById(R.id.service_agreement).setOnClickListener(new SettingMultiModeServiceAgreementListener(this));
    }
}
