/*
 * Receives the result of a head image upload for the user centre view; on success the whole answer
 * goes to loadHeadImage.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.api.UserInfoCallback;
import com.jaltelio.QDReader.widget.QDToast;

import org.json.JSONObject;

/** The uploaded head image is shown from the server's answer. */
class AvatarUploadCallback implements UserInfoCallback {
    private final UserCenterView view;

    AvatarUploadCallback(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject data) {
        view.loadHeadImage(data);
    }

    @Override
    public void onError(int code, String message) {
        // A failure shows the server's or network's message as a toast on the view's activity.
        QDToast.Show(view.activity, message, false);
    }
}
