/*
 * Follows whether the owning screen is in front through resume and pause. Each resume by a
 * logged-in user sends one request. If the reply's UnreadCount is above zero, it sets the
 * message-notify flag and broadcasts within the app's package.
 */
package com.jaltelio.QDReader.view;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

/** While a screen is in front, asks for unread messages and announces them (message.NEW). */
public class MsgGlobalClient {
    private final Activity activity;
    /**
     * Checked when the reply arrives, so a reply that lands after pause is dropped.
     */
    private boolean active;

    public MsgGlobalClient(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        // Set before the login check, so the front-screen state stays right even when no request
        // is sent.
        active = true;
        if (!QDUserManager.getInstance().isLoggedIn())
            return;
        new QDHttp().get(activity, Urls.getTypeListUrl(), new QDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("Data");
                if (active && data != null && data.optInt("UnreadCount") > 0) {
                    AppConfig.getInstance().setShowMessageNotify(true);
                    activity.sendBroadcast(new Intent("com.jaltelio.QDReader.message.NEW").setPackage(activity.getPackageName()));
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    public void pause() {
        active = false;
    }
}
