/*
 * get and post hand a URL and an optional form body to request. request runs the blocking fetch on
 * network pool 0, parses the reply as JSON and posts onSuccess or onError to the main thread. Each
 * pending Future is filed under its Context so that cancelAll can cancel that screen's work. fetch
 * sets the QDInfo header and, when a user is signed in, the user cookie.
 */
package com.jaltelio.QDReader.core.network;

import org.apache.http.message.BasicNameValuePair;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * JSON requests to the API host on the network pool, answered on the main thread. The signed-in
 * user goes along as the ywguid/ywkey cookie.
 */
public class QDHttp {
    /**
     * Guarded by synchronizing on the map itself; entries leave only through cancelAll.
     */
    private static final Map<Context, List<Future<?>>> pending = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private boolean cacheEnabled;
    private boolean loadingEnabled;

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public void get(Context context, String url, QDHttpCallBack cb) {
        request(context, url, null, cb);
    }

    public void post(Context context, String url, Map<String, String> form, QDHttpCallBack cb) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                // Keys and values are URL-encoded as UTF-8 and joined with & and =, e.g. {"q":"a
                // b"} gives "q=a+b"; a null value is sent as "null".
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding fails, the body built so far is still sent.
            QDLog.exception(e);
        }
        // Even an empty form gives a non-null body, so the request is still a POST.
        request(context, url, body.toString(), cb);
    }

    private void request(Context context, final String url, final String body, final QDHttpCallBack cb) {
        Future<?> f = QDThreadPool.getInstance(0).submit(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                String error;
                try {
                    // Network errors and non-JSON bodies both land in the catch.
                    result = new JSONObject(fetch(url, body));
                    error = null;
                } catch (Exception e) {
                    QDLog.exception(e);
                    error = String.valueOf(e.getMessage());
                }
                final JSONObject r = result;
                final String err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback the request still runs and its answer is dropped.
                        if (cb == null)
                            return;
                        if (r != null)
                            cb.onSuccess(r);
                        else
                            cb.onError(-10001, err);
                    }
                });
            }
        });
        // Registered after submit, so a task that has already finished is still listed.
        synchronized (pending) {
            List<Future<?>> list = pending.get(context);
            if (list == null)
                pending.put(context, list = new ArrayList<>());
            list.add(f);
        }
    }

    /** the body of a GET (body null) or form POST, blocking */
    public static String fetch(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        QDUserManager user = QDUserManager.getInstance();
        if (user.isLoggedIn())
            conn.setRequestProperty("Cookie", "ywguid=" + user.getUserId() + "; ywkey=" + user.getTicket());
        conn.setRequestProperty("QDInfo", AppConfig.getInstance().getQDInfo());
        // A non-null body turns the request into a form POST; null keeps it a GET.
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // A status of 400 or above reads the error stream, so an error page's text is returned and
        // left to the JSON parse.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Stops at the end of the stream; a null stream yields an empty string.
        for (int n; in != null && (n = in.read(b)) > 0; )
            buf.write(b, 0, n);
        conn.disconnect();
        return buf.toString("UTF-8");
    }

    /** drops the answers of the context's requests still running */
    public static void cancelAll(Context context) {
        List<Future<?>> list;
        synchronized (pending) {
            // The list is removed under the lock and cancelled outside it; cancel(true) interrupts
            // a running fetch and keeps queued ones from starting.
            list = pending.remove(context);
        }
        if (list != null)
            for (Future<?> f : list)
                f.cancel(true);
    }

    public void post(Context context, String url, List<BasicNameValuePair> form, QDHttpCallBack cb) {
        Map<String, String> map = new HashMap<>();
        for (BasicNameValuePair pair : form)
            map.put(pair.getName(), pair.getValue());
        post(context, url, map, cb);
    }
}
