/*
 * A chaining builder over one Intent: setTarget and putExtra fill it, and launch starts it from
 * the held context.
 */
package com.qihoo.haosou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    private final Context context;
    private final Intent intent = new Intent();

    public ActivityLauncher(Context context) {
        this.context = context;
    }

    public ActivityLauncher setTarget(Class<?> target) {
        intent.setClass(context, target);
        return this;
    }

    public ActivityLauncher putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public void launch() {
        // A context that is not an Activity, such as the application, can only start an activity
        // with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
