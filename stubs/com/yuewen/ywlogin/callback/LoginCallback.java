/*
 * Stand-in for the sign-in SDK (com.yuewen.ywlogin), which no registry serves: the answer of a
 * sign-in call, given on the main thread.
 */
package com.yuewen.ywlogin.callback;

import org.json.JSONObject;

public interface LoginCallback {
    /** data: ywGuid, ywKey (the ticket), UserId, NickName */
    void onSuccess(JSONObject data);

    void onError(int code, String message);
}
