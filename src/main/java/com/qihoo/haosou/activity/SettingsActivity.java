/*
 * Settings screen that wires each row to a listener class or to the user-help and version screens,
 * and answers two events. The floating-window row starts hidden unless AppConstants.sShowHideParts
 * is set; a ShowHiddenPartsEvent on the bus named "SettingVersionActivity" reveals it. Update
 * results arrive on the default bus and are shown only while manualUpdateCheck is true, after
 * which the flag is cleared. Both buses are registered in onCreate and unregistered in onDestroy.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.constants.AppConstants;
import com.qihoo.haosou.download.DownloadHelper;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;
import com.qihoo.haosou.update.PullDataManager;
import com.qihoo.haosou.utils.ToastUtils;
import com.qihoo.haosou.view.dialog.DialogBuilder;

import org.json.JSONObject;

public class SettingsActivity extends Activity {
    /**
     * Public so other classes can set it before a check; it decides whether the next UpdateEvent
     * is shown to the user.
     */
    public boolean manualUpdateCheck;
    private View floatWin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        floatWin = findViewById(R.id.setting_float_win);
        floatWin.setVisibility(AppConstants.sShowHideParts ? View.VISIBLE : View.GONE);
        floatWin.setOnClickListener(new SettingsFloatWinListener(this));
        findViewById(R.id.setting_clean_his).setOnClickListener(new SettingsCleanHistoryListener(this));
        findViewById(R.id.setting_quick_search_switch).setOnClickListener(new SettingsQuickSearchSwitchListener(this));
        findViewById(R.id.setting_mozi).setOnClickListener(new SettingsMoziListener(this));
        findViewById(R.id.setting_function_introduce).setOnClickListener(new SettingsFunctionIntroduceListener(this));
        findViewById(R.id.setting_update_check).setOnClickListener(new SettingsUpdateCheckListener(this));
        findViewById(R.id.setting_user_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, SettingUserHelpActivity.class));
            }
        });
        findViewById(R.id.setting_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, SettingVersionActivity.class));
            }
        });
        // With both buses registered, a matching onEventMainThread method here receives events
        // posted on either bus.
        QEventBus.getEventBus("SettingVersionActivity").register(this);
        QEventBus.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        QEventBus.getEventBus("SettingVersionActivity").unregister(this);
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Stays visible for the life of this activity; AppConstants.sShowHideParts is not changed
     * here.
     */
    public void onEventMainThread(ShowHiddenPartsEvent event) {
        floatWin.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(PullDataManager.UpdateEvent event) {
        // Update results are ignored unless the flag was set; clearing it means one request shows
        // one result.
        if (!manualUpdateCheck) {
            return;
        }
        manualUpdateCheck = false;
        JSONObject info = event.info;
        int versionCode = 0;
        try {
            // If the package lookup fails, versionCode stays 0, so any offered version above 0
            // counts as newer.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        // A null info is reported as a failed check.
        if (info == null) {
            ToastUtils.show(this, R.string.update_failed);
        } else if (info.optInt("versionCode") > versionCode) {
            final String apkUrl = info.optString("apkUrl");
            new DialogBuilder(this).setTitle(R.string.update_found).setMessage(info.optString("versionName"))
                    .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // apkUrl is a final local so the anonymous listener can read it; the
                            // download starts with an APK mime type, empty strings for the other
                            // text fields and size 0.
                            DownloadHelper.startDownload(SettingsActivity.this, apkUrl, "", "", "application/vnd.android.package-archive", 0L, "");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        } else {
            ToastUtils.show(this, R.string.update_latest);
        }
    }
}
