/*
 * When the reply carries a NickName, saves it in the app settings under SettingNickName. In both
 * outcomes it stops the user centre's refresh indicator.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.config.QDConfig;

import org.json.JSONObject;

/** The user's data from the server: its nickname is kept; the pull ends. */
class UserInfoCallbackImpl implements com.jaltelio.QDReader.components.api.UserInfoCallback {
    private final UserCenterView view;

    UserInfoCallbackImpl(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The has() check keeps a reply without the key from overwriting the saved nickname with
        // optString's fallback.
        if (data != null && data.has("NickName"))
            QDConfig.getInstance().SetSetting("SettingNickName", data.optString("NickName"));
        // Runs whether or not a nickname came back, so the pull always ends.
        view.setRefreshing(false);
    }

    @Override
    public void onError(int code, String message) {
        view.setRefreshing(false);
    }
}
