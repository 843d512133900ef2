/*
 * Turns the update checker's message into a dialog on the activity, and the dialog's update button
 * opens the update page inside the app. Messages are handled on the main looper, and release()
 * cuts the handler off from the activity.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONObject;

/** Shows the update the checker found (message 1, obj: the server's update data). */
public class UpdateHandler extends Handler {
    public static final int MSG_UPDATE = 1;
    private Activity activity;

    public UpdateHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, a released handler or a closing activity drop the message; obj must
        // be the update JSONObject.
        if (msg.what != MSG_UPDATE || activity == null || activity.isFinishing())
            return;
        final JSONObject data = (JSONObject) msg.obj;
        final String url = data.optString("Url");
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + data.optString("VersionName"))
                .setMessage(data.optString("Desc"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A relative URL is joined to Urls.h5Host, so "/update" becomes h5Host +
                        // "/update"; only a BaseActivity can open it.
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).openInternalUrl(url.startsWith("http") ? url : Urls.h5Host + url);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    public void release() {
        // A null token removes every pending message, and with activity cleared any late message
        // returns early.
        removeCallbacksAndMessages(null);
        activity = null;
    }
}
