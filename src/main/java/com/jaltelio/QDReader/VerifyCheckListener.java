package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

/** Asks for the real-name check when the server says the user has not passed it. */
class VerifyCheckListener implements QDHttpCallBack {
    private final SendCommentsActivity activity;

    VerifyCheckListener(SendCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject data = result.optJSONObject("Data");
        if (result.optInt("Result") == 0 && data != null && data.optInt("IsRealName") == 0)
            activity.showVerifyDialog(activity.jumpType);
    }

    @Override
    public void onError(int code, String message) {
    }
}
