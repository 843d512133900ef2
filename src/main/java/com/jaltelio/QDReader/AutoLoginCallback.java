package com.jaltelio.QDReader;

import android.content.Intent;

import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.yuewen.ywlogin.callback.LoginCallback;

import org.json.JSONObject;

/**
 * Renews the stored sign-in (a new ticket, announced as a login). A ticket the server no longer
 * takes signs the user out and leaves "LoginFailed" for isLogin to tell.
 */
class AutoLoginCallback implements LoginCallback {
    static final int TICKET_EXPIRED = 1004;
    private final MainGroupActivity activity;

    AutoLoginCallback(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject user) {
        QDUserManager.getInstance().setUser(user, "1".equals(QDConfig.getInstance().GetSetting("SettingVisitorLogin", "0")));
        activity.sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE").setPackage(activity.getPackageName()));
    }

    @Override
    public void onError(int code, String message) {
        QDLog.d("autoLogin", code + " " + message);
        if (code == TICKET_EXPIRED && QDUserManager.getInstance().isLoggedIn()) {
            QDUserManager.getInstance().logout();
            QDConfig.getInstance().SetSetting("SettingLoginOut", "LoginFailed");
        }
    }
}
