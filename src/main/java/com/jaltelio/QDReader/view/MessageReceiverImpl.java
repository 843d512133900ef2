package com.jaltelio.QDReader.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new message: the user centre reloads its count. */
class MessageReceiverImpl extends BroadcastReceiver {
    private final UserCenterView view;

    MessageReceiverImpl(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.loadData(false);
    }
}
