/*
 * Forwards each broadcast it receives to one settable listener, as a connected flag worked out by
 * NetworkUtil at that moment.
 */
package com.jaltelio.QDReader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.network.NetworkUtil;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    private NetworkChangeListener listener;

    public void setListener(NetworkChangeListener l) {
        listener = l;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, or after clearListener(), broadcasts are ignored.
        if (listener != null)
            listener.onNetworkChanged(NetworkUtil.isNetworkAvailable(context));
    }
}
