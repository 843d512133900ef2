/*
 * Singleton client for the check-in service: checkIn posts today's check-in, requestStatus fetches
 * the status, and recheckIn asks to make up missed days. All three pass their answer to one
 * callback. On Result 0 it replaces the cached CheckInInfo, then calls onRecheckInNeeded when
 * missed days remain and onCheckIn otherwise. Any other Result, or a transport error, goes to
 * onCheckInFailed. The getters read the cache, so they return 0 until a request succeeds.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

import java.util.HashMap;

/** Daily check-in and making up missed days, on the server's CheckIn API. */
public class CheckInApi {
    private static final CheckInApi instance = new CheckInApi();
    /** 1 while a recharge was started to make up missed days */
    private int rechargeType;
    private CheckInInfo last = new CheckInInfo(null, "");

    public static CheckInApi getInstance() {
        return instance;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int type) {
        rechargeType = type;
    }

    public int getRecheckInCost() {
        return last.recheckInCost;
    }

    public int getBalance() {
        return last.balance;
    }

    public int getRecheckInDays() {
        return last.recheckInDays;
    }

    /** "0" once the user opened the check-in page: no check-in reminder until the next day */
    public void setCheckInFlag(String flag) {
        QDConfig.getInstance().SetSetting("SettingCheckInFlag", flag);
    }

    public void checkIn(Context context, CheckInStatusListener l, Object extra) {
        new QDHttp().post(context, Urls.getExcuteUserCheckInUrl(), new HashMap<String, String>(), answer(l));
    }

    public void requestStatus(Context context, CheckInStatusListener l) {
        new QDHttp().get(context, Urls.getUserCheckInStatusUrl(), answer(l));
    }

    public void recheckIn(Context context, CheckInStatusListener l) {
        HashMap<String, String> form = new HashMap<>();
        // Sends the count from the last successful answer, so a status or check-in call must
        // succeed first; before that the request asks for "0" days.
        form.put("days", String.valueOf(last.recheckInDays));
        new QDHttp().post(context, Urls.getUserReCheckInByBatchUrl(), form, answer(l));
    }

    private QDHttpCallBack answer(final CheckInStatusListener l) {
        return new QDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing Result reads as -1 and so counts as a failure.
                if (result.optInt("Result", -1) != 0) {
                    l.onCheckInFailed(result.optString("Message"));
                    return;
                }
                last = new CheckInInfo(result.optJSONObject("Data"), result.optString("Message"));
                if (last.recheckInDays > 0)
                    l.onRecheckInNeeded(last);
                else
                    l.onCheckIn(last);
            }

            @Override
            public void onError(int code, String message) {
                l.onCheckInFailed(message);
            }
        };
    }
}
