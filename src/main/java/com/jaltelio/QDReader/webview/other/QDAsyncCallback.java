/*
 * Reacts to results from the offline page loader according to state. For state 2 it sends tracking
 * for URLs carrying a package id, records timing for local file URLs, syncs cookies into the web
 * view and sets its URL. States 5 and 6 show toasts in debug builds, and any other state does
 * nothing. The callback keeps the web view and activity passed to its constructor.
 */
package com.jaltelio.QDReader.webview.other;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.WebCookieSynchronizer;
import com.jaltelio.QDReader.core.report.CmfuTrackArg;
import com.jaltelio.QDReader.core.report.EventReporter;
import com.jaltelio.QDReader.webview.engine.webview.offline.loader.callback.LoadCallback;
import com.jaltelio.QDReader.webview.ui.QDBrowserActivity;
import com.jaltelio.QDReader.webview.ui.QDWebView;

public class QDAsyncCallback implements LoadCallback {
    /**
     * Used for toasts and, when it is a QDBrowserActivity, for recording speed data.
     */
    private final Activity ctx;
    private final QDWebView qdWebView;

    public QDAsyncCallback(QDWebView qdWebView, Activity ctx) {
        super();
        this.qdWebView = qdWebView;
        this.ctx = ctx;
    }

    @Override
    public void loaded(String url, int code, int state) {
        QDLog.d("com.jaltelio.QDReader.core.webview fragment param1 = , code = " + code);
        final boolean debug = AppConfig.getInstance().isDebug();
        if (state == 2) {
            if (debug) {
                Toast.makeText(this.ctx, "转换为本地地址:" + url, Toast.LENGTH_SHORT).show();
            }

            // A null web view or empty URL skips tracking, cookie sync and setting the URL.
            if (this.qdWebView != null && !TextUtils.isEmpty(url)) {
                try {
                    // Lowercasing makes the check case-insensitive, so "PkgId=3" also matches.
                    if (url.toLowerCase().contains("pkgid=")) {
                        CmfuTrackArg cmfuTrackArg = new CmfuTrackArg(20161022, url);
                        // Both branches report the same event; file URLs also record load timing
                        // when Urls.containsPkgId accepts them.
                        if (url.startsWith("file://")) {
                            if (Urls.containsPkgId(url)) {
                                this.qdWebView.reportTiming("DEV_webViewLoad", 2, System.currentTimeMillis());
                            }
                            EventReporter.report("", true, cmfuTrackArg);
                        } else {
                            EventReporter.report("", true, cmfuTrackArg);
                        }
                    }
                    if (this.ctx instanceof QDBrowserActivity) {
                        ((QDBrowserActivity) this.ctx).putSpeedDate("");
                    }
                } catch (Exception e) {
                    // Failures are logged and swallowed, so cookie sync and setUrl still run.
                    QDLog.exception(e);
                }

                // Runs before setUrl, so the cookies are synced by the time the URL is set.
                WebCookieSynchronizer.getInstance().sync(this.qdWebView.getWebView());

                this.qdWebView.setUrl(url);
            }
        } else if (state == 5) {
            if (debug) {
                Toast.makeText(this.ctx, url + "", Toast.LENGTH_SHORT).show();
            }
        } else if (state == 6) {
            // Codes other than 0 and -1 show no toast.
            if (code == 0) {
                if (debug) {
                    Toast.makeText(this.ctx, "下载并解压完成:" + url, Toast.LENGTH_SHORT).show();
                }
            } else if (code == -1) {
                if (debug) {
                    Toast.makeText(this.ctx, "下载完成并刷新:" + url, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
