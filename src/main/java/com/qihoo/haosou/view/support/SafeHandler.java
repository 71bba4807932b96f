package com.qihoo.haosou.view.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.haosou.msearchpublic.util.Logger;

/** A main-thread Handler whose handle() may throw without taking the app down. */
public abstract class SafeHandler extends Handler {
    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            handle(msg);
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    public abstract void handle(Message msg);
}
