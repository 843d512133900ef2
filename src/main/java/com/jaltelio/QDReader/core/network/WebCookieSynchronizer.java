/*
 * Sets the ywguid and ywkey cookies for Urls.h5Host in the WebView cookie store from
 * QDUserManager, then flushes them to storage.
 */
package com.jaltelio.QDReader.core.network;

import android.webkit.CookieManager;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.webview.engine.webview.X5WebView;

/** Gives the web pages the signed-in user as cookies of the H5 host. */
public class WebCookieSynchronizer {
    private static final WebCookieSynchronizer instance = new WebCookieSynchronizer();

    public static WebCookieSynchronizer getInstance() {
        return instance;
    }

    public void sync(X5WebView webView) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        QDUserManager user = QDUserManager.getInstance();
        boolean in = user.isLoggedIn();
        // When signed out, both cookies are written with empty values, replacing any left by an
        // earlier user.
        cm.setCookie(Urls.h5Host, "ywguid=" + (in ? user.getUserId() : ""));
        cm.setCookie(Urls.h5Host, "ywkey=" + (in ? user.getTicket() : ""));
        cm.flush();
    }
}
