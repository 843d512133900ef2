/*
 * Forwards each swipe-to-refresh pull straight to QDWebView.onRefresh and keeps no state of its
 * own.
 */
package com.jaltelio.QDReader.webview.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/** A pull on the page reloads it. */
class RefreshAdapter implements SwipeRefreshLayout.OnRefreshListener {
    private final QDWebView webView;

    RefreshAdapter(QDWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onRefresh() {
        webView.onRefresh();
    }
}
