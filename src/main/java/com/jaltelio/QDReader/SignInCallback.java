/*
 * Carries the sign-in SDK's answer back to RegisterActivity, and phoneCheck decides what a success
 * means.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.widget.QDToast;
import com.yuewen.ywlogin.callback.LoginCallback;

import org.json.JSONObject;

/** The answer of the sign-in SDK to RegisterActivity: a free number, or a signed-in user. */
class SignInCallback implements LoginCallback {
    private final RegisterActivity activity;
    /**
     * True for the free-number check, false for registering or logging in.
     */
    private final boolean phoneCheck;

    SignInCallback(RegisterActivity activity, boolean phoneCheck) {
        this.activity = activity;
        this.phoneCheck = phoneCheck;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (phoneCheck) {
            // A successful check means the number can be registered, so the password page opens.
            activity.onPhoneFree();
            return;
        }
        QDUserManager.getInstance().setUser(data, false);
        // Limited to this app's package, so only the app's own receivers learn of the login.
        activity.sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE").setPackage(activity.getPackageName()));
        // RESULT_OK tells the screen that started sign-in that it succeeded.
        activity.setResult(RegisterActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        // An error only shows the SDK's message, and the screen stays on its page for another try.
        QDToast.Show(activity, message, Toast.LENGTH_SHORT);
    }
}
