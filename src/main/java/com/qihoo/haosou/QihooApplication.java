/*
 * Keeps the running Application in a static field from onCreate on, so static callers such as
 * getAppContext can reach it. Lifecycle callbacks track the activity that resumed most recently.
 * That activity is set on each resume and cleared only when that same activity is destroyed, so it
 * can still point at a paused or stopped one. It also looks up this process's name by matching its
 * pid in the running-process list.
 */
package com.qihoo.haosou;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

public class QihooApplication extends Application {
    private static QihooApplication instance;
    private Activity currentActivity;
    private int startMode;

    public static QihooApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws a NullPointerException if called before onCreate has run, because instance is
        // still null then.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks are registered, so anything reached from them or later can
        // use getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Compared by identity, so destroying some other activity does not clear the one
                // that resumed last.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /** This process's name as the running-process list gives it. */
    public String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        // Used when no entry has this pid; by default the main process carries the package name.
        return context.getPackageName();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }
}
