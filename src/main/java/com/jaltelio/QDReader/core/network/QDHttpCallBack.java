package com.jaltelio.QDReader.core.network;

import org.json.JSONObject;

/** The answer of a QDHttp call, on the main thread. */
public interface QDHttpCallBack {
    void onSuccess(JSONObject result);

    void onError(int code, String message);
}
