/*
 * Static calls on the signed-in user's profile: reading it, changing the nickname and uploading a
 * head image. Each answer goes through one callback. When Result is 0 it passes on the Data
 * object; otherwise it reports Result and Message as an error, so server failures and transport
 * failures reach the same onError.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;
import android.util.Base64;

import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.util.AppContextHolder;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** The signed-in user's data on the server: read, nickname, head image. */
public class UserInfoApi {
    public static void getUserInfo(Context context, String siteTypeId, boolean useCache, UserInfoCallback cb) {
        new QDHttp().get(context, Urls.getUserCenterUrl() + "?siteTypeId=" + siteTypeId, answer(cb));
    }

    public static void modifyNickName(Context context, String nickName, UserInfoCallback cb) {
        HashMap<String, String> form = new HashMap<>();
        form.put("nickName", nickName);
        new QDHttp().post(context, Urls.getModifyNickNameUrl(), form, answer(cb));
    }

    public static void uploadHeadImage(String path, UserInfoCallback cb) {
        HashMap<String, String> form = new HashMap<>();
        try {
            // The whole file is sent as one Base64 string without line breaks. When the file
            // cannot be read, onError gets -10001 and no request is sent.
            form.put("image", Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP));
        } catch (Exception e) {
            cb.onError(-10001, e.getMessage());
            return;
        }
        // No context is passed in, so the application-wide context is used.
        new QDHttp().post(AppContextHolder.get(), Urls.getSetHeadImageUrl(), form, answer(cb));
    }

    private static QDHttpCallBack answer(final UserInfoCallback cb) {
        return new QDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optInt("Result", -1) == 0)
                    cb.onSuccess(result.optJSONObject("Data"));
                else
                    cb.onError(result.optInt("Result"), result.optString("Message"));
            }

            @Override
            public void onError(int code, String message) {
                cb.onError(code, message);
            }
        };
    }
}
