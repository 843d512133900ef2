/*
 * When the web callback reports a loaded page, clears QDWebView's error state and stops its
 * refresh indicator, ignoring the URL.
 */
package com.jaltelio.QDReader.webview.ui;

import com.jaltelio.QDReader.webview.WebCallback;

class WebCallbackAdapter implements WebCallback {
    private final QDWebView webView;

    WebCallbackAdapter(QDWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageLoaded(String url) {
        webView.setErrorState(false);
        webView.setRefreshing(false);
    }
}
