/*
 * Fetches the fragment's url and writes the body to a file under the cache directory. It then
 * posts the outcome to the main thread, where the fragment's async callback gets state 2 with
 * either the file url and code 0 or, on failure, the original url and code -1.
 */
package com.jaltelio.QDReader.webview.ui;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.webview.other.QDAsyncCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Offline mode: fetches the tab's page into a local file and hands the local url (state 2) to the
 * tab's load callback; when the fetch fails, the page's own url.
 */
class PreloadTask implements Runnable {
    private final QDWebViewFragment fragment;

    PreloadTask(QDWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final String url = fragment.url;
        String local;
        int code;
        try {
            String page = QDHttp.fetch(url, null);
            File dir = new File(fragment.activity.getCacheDir(), "offline");
            dir.mkdirs();
            // The name comes from the url's hash, so the same url overwrites one file. Math.abs of
            // Integer.MIN_VALUE stays negative, but the name is still valid.
            File file = new File(dir, "page" + Math.abs(url.hashCode()) + ".html");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(page.getBytes("UTF-8"));
            }
            int q = url.indexOf('?');
            // The query is carried over so the page's script can still read it: a url ending
            // "?id=5" gives a file url ending "pageN.html?id=5". q > 0 skips a '?' at index 0.
            local = "file://" + file.getAbsolutePath() + (q > 0 ? url.substring(q) : "");
            code = 0;
        } catch (Exception e) {
            QDLog.exception(e);
            // Falling back to the online url lets the page still load, and -1 tells the callback
            // the local copy failed.
            local = url;
            code = -1;
        }
        final String loadUrl = local;
        final int result = code;
        // The callback runs on the main thread, where it can drive the web view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the result is delivered, not when the task started; a
                // null callback drops the result.
                QDAsyncCallback cb = fragment.asyncCallback;
                if (cb != null)
                    cb.loaded(loadUrl, result, 2);
            }
        });
    }
}
