/*
 * Shows a gift receive result as a toast, handing the message and success flag straight to
 * QDToast.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.api.GiftApi;
import com.jaltelio.QDReader.widget.QDToast;

class GiftReceiveCallback implements GiftApi.ReceiveCallback {
    private final MainGroupActivity activity;

    GiftReceiveCallback(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceived(boolean success, String message) {
        QDToast.Show(activity, message, success);
    }
}
