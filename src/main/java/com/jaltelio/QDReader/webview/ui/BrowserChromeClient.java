/*
 * Adds a title hook to the progress handling of QDWebChromeClient: each title the engine reports
 * is copied into the browser's title TextView.
 */
package com.jaltelio.QDReader.webview.ui;

import android.widget.TextView;

import com.jaltelio.QDReader.webview.other.QDWebChromeClient;
import com.tencent.smtt.sdk.WebView;

/** The browser's title bar shows the page's title. */
class BrowserChromeClient extends QDWebChromeClient {
    private final TextView title;

    BrowserChromeClient(TextView title) {
        this.title = title;
    }

    @Override
    public void onReceivedTitle(WebView view, String text) {
        title.setText(text);
    }
}
