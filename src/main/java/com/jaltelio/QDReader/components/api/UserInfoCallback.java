/*
 * Callback with a successful answer's Data object, or with an error code and message.
 */
package com.jaltelio.QDReader.components.api;

import org.json.JSONObject;

public interface UserInfoCallback {
    void onSuccess(JSONObject data);

    void onError(int code, String message);
}
