/*
 * Reports connectivity through a lazily created process-wide instance that asks
 * ConnectivityManager afresh on each call.
 */
package com.qihoo.haosou.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.haosou.QihooApplication;

public class NetworkStateManager {
    private static NetworkStateManager instance;

    public static synchronized NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    public boolean isOffline() {
        ConnectivityManager cm = (ConnectivityManager) QihooApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Offline means there is no active network, or there is one that is not connected.
        return info == null || !info.isConnected();
    }
}
