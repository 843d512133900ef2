package com.jaltelio.QDReader.webview.ui;

import android.view.View;

import com.jaltelio.QDReader.webview.other.ProgressListener;

/** Shows the progress bar while a page loads and fades it out when done. */
class ProgressListenerAdapter implements ProgressListener {
    private final QDWebView webView;

    ProgressListenerAdapter(QDWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onStateChanged(boolean loading) {
        if (webView.progressBar == null)
            return;
        if (loading) {
            webView.progressBar.clearAnimation();
            webView.progressBar.setVisibility(View.VISIBLE);
        } else {
            webView.fadeOutProgress();
        }
    }
}
