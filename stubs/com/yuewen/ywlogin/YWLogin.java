/*
 * Stand-in for the sign-in SDK (com.yuewen.ywlogin), which no registry serves: it checks the
 * account and password (or the ticket) against the stand-in server's sign-in routes
 * (stubs/stub/server/Qd2Api.java) at the host of the system property "xs8.host".
 */
package com.yuewen.ywlogin;

import android.os.Handler;
import android.os.Looper;

import com.yuewen.ywlogin.callback.LoginCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class YWLogin {

    public static void login(String account, String password, LoginCallback callback) {
        call("login", callback, "account", account, "password", password);
    }

    public static void registerByPhone(String phone, String password, LoginCallback callback) {
        call("register", callback, "phone", phone, "password", password);
    }

    /** whether a phone number is free for a new account: onSuccess if it is */
    public static void checkPhone(String phone, LoginCallback callback) {
        call("check", callback, "phone", phone);
    }

    public static void visitorLogin(String deviceId, LoginCallback callback) {
        call("visitor", callback, "deviceId", deviceId);
    }

    public static void autoLogin(long guid, String ticket, LoginCallback callback) {
        call("auto", callback, "ywGuid", String.valueOf(guid), "ywKey", ticket);
    }

    private static void call(final String path, final LoginCallback callback, final String... form) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = new JSONObject(post(System.getProperty("xs8.host", "http://127.0.0.1/") + "ywlogin/" + path, form));
                } catch (Exception e) {
                    reply = null;
                }
                final JSONObject r = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r == null)
                            callback.onError(-1, "network");
                        else if (r.optInt("code") != 0)
                            callback.onError(r.optInt("code"), r.optString("message"));
                        else
                            callback.onSuccess(r.optJSONObject("data"));
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2)
            body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
