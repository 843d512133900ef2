/*
 * Runs when the logout dialog's button is pressed, whichever button it is. It clears the login,
 * broadcasts the logout, then reloads the user centre with loadData(false).
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.components.user.QDUserManager;

/** Logout confirmed: the user is forgotten and the screens are told. */
class LogoutCallback implements DialogInterface.OnClickListener {
    private final UserCenterView view;

    LogoutCallback(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QDUserManager.getInstance().logout();
        // setPackage keeps this broadcast inside the app's own package.
        view.activity.sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGIN_OUT_COMPLETE").setPackage(view.activity.getPackageName()));
        view.loadData(false);
    }
}
