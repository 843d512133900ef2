/*
 * Fetches the user-centre JSON in a single blocking call and posts the outcome to the view's
 * handler.
 */
package com.jaltelio.QDReader.view;

import android.os.Message;

import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;

import org.json.JSONObject;

/** Fetches the user centre's data and hands it to the view (message 1027). */
class LoadUserInfoTask implements Runnable {
    private final UserCenterView view;
    private final String url;

    LoadUserInfoTask(UserCenterView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        // The message is obtained before the fetch so that a failure still reaches the handler. On
        // success arg1 is 0 and obj holds the parsed object. A network error or a reply that is
        // not valid JSON gives arg1 -1 and leaves obj null.
        Message msg = Message.obtain(view.userCenterHelper, 1027);
        try {
            msg.obj = new JSONObject(QDHttp.fetch(url, null));
            msg.arg1 = 0;
        } catch (Exception e) {
            QDLog.exception(e);
            msg.arg1 = -1;
        }
        msg.sendToTarget();
    }
}
