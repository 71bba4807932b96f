/*
 * Opens a WebViewActivity on the function-introduction page for the current app version. The
 * version is built into UrlConstants.FUNCTION_INTRODUCE_URL.
 */
package com.qihoo.haosou.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.haosou.constants.UrlConstants;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

class SettingsFunctionIntroduceListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsFunctionIntroduceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dot is escaped because replaceAll takes a regex. The version name "5.2.1" becomes
        // "5_2_1" before String.format puts it into the URL.
        String verString = view.getContext().getString(R.string.app_version_name).replaceAll("\\.", "_");
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("url", String.format(UrlConstants.FUNCTION_INTRODUCE_URL, verString));
        intent.putExtra("title", this.activity.getResources().getString(R.string.function_introduce));
        this.activity.startActivity(intent);
    }
}
