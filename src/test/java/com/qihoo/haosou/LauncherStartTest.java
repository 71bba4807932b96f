/*
 * Resolves the app's launcher activity the way the home screen does, checks that it is
 * BrowserActivity and starts it through Robolectric with that same intent. It then prints the
 * texts visible on its window and destroys the activity.
 */
package com.qihoo.haosou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.haosou.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The README's start command: starts the app as the launcher does and prints the texts its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    private static String texts(View view) {
        // Adds " [text]" for a shown, non-empty TextView (buttons included), then recurses into
        // the children in order; a group holding a shown "Go" button and a hidden label yields "
        // [Go]".
        String texts = view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        // The ViewGroup check sits in the loop condition, so views that are not groups skip the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void startFromLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(BrowserActivity.class.getName(), info.activityInfo.name);
        // Makes the intent explicit, so the activity receives the launcher intent itself.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
        System.out.println("Screen of " + info.activityInfo.name + ":" + texts(controller.get().getWindow().getDecorView()));
        controller.destroy();
    }
}
