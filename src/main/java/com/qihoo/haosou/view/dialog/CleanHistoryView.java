/*
 * A checkbox that starts ticked. clean() clears the UrlRecorder history if the box is still ticked
 * and records that outcome.
 */
package com.qihoo.haosou.view.dialog;

import android.content.Context;
import android.widget.CheckBox;

import com.qihoo.haosou.record.UrlRecorder;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

/** The box choosing to clear the browsing history. */
public class CleanHistoryView extends CheckBox {
    private boolean cleaned;

    public CleanHistoryView(Context context) {
        super(context);
        setId(android.R.id.checkbox);
        setText(R.string.clean_browse_history);
        setChecked(true);
    }

    public void clean() {
        // Captured at clean() time, so isCleaned() is false before the first call and ignores
        // later ticks.
        cleaned = isChecked();
        if (cleaned) {
            UrlRecorder.getInstance().clear();
        }
    }

    public boolean isCleaned() {
        return cleaned;
    }
}
