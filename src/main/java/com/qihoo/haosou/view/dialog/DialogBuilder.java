/*
 * Wraps AlertDialog.Builder so that each setter forwards its value and returns this for chaining.
 * setMessage accepts either text or a string resource, and setContentView maps to setView.
 */
package com.qihoo.haosou.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogBuilder {
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public DialogBuilder setContentView(View view) {
        builder.setView(view);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /** A null listener only closes the dialog. */
    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key or cancel(); button clicks
     * dismiss the dialog without calling it.
     */
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    /**
     * Creates and shows a new dialog on each call, and returns it so the caller can dismiss it or
     * read its buttons.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
