/*
 * Two GET requests claim a gift or a new-user package by id. One shared callback turns every
 * outcome into onReceived(success, message): success only when Result is 0, where a missing Result
 * reads as -1. A network error gives false with the transport message.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

/** Claims the gift (type 1) or the new-user package (type 2) the gift tip offers. */
public class GiftApi {
    public interface ReceiveCallback {
        void onReceived(boolean success, String message);
    }

    public static void receiveGift(Context context, long giftId, ReceiveCallback cb) {
        new QDHttp().get(context, Urls.getGiftFromAppUrl(giftId), answer(cb));
    }

    public static void receivePackage(Context context, long giftId, ReceiveCallback cb) {
        new QDHttp().get(context, Urls.getNewUserGiftBagUrl(giftId), answer(cb));
    }

    private static QDHttpCallBack answer(final ReceiveCallback cb) {
        return new QDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                cb.onReceived(result.optInt("Result", -1) == 0, result.optString("Message"));
            }

            @Override
            public void onError(int code, String message) {
                cb.onReceived(false, message);
            }
        };
    }
}
