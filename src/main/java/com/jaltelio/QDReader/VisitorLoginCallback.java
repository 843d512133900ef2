/*
 * Handles the SDK's visitor login for MainGroupActivity.
 */
package com.jaltelio.QDReader;

import android.content.Intent;

import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.log.QDLog;
import com.yuewen.ywlogin.callback.LoginCallback;

import org.json.JSONObject;

/** A visitor account for this device: stored as the user, announced as a login. */
class VisitorLoginCallback implements LoginCallback {
    private final MainGroupActivity activity;

    VisitorLoginCallback(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject user) {
        // Passes true, where the phone sign-in in SignInCallback passes false.
        QDUserManager.getInstance().setUser(user, true);
        // The same broadcast as phone sign-in, so receivers react to both the same way.
        activity.sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE").setPackage(activity.getPackageName()));
    }

    @Override
    public void onError(int code, String message) {
        // A failure is only logged, with no user stored and no broadcast sent.
        QDLog.d("visitorLogin", code + " " + message);
    }
}
