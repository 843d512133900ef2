/*
 * Forwards the engine's load progress to an optional progress bar and listener, both set together
 * through setProgressBar. Without a bar, progress is ignored. It also holds a plugin dispatcher
 * given through setPluginDispatcher.
 */
package com.jaltelio.QDReader.webview.other;

import android.view.View;

import com.jaltelio.QDReader.webview.QDWebViewProgressBar;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.PluginDispatcher;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/** Moves the progress bar with the page's load. */
public class QDWebChromeClient extends WebChromeClient {
    private QDWebViewProgressBar progressBar;
    private ProgressListener progressListener;
    private PluginDispatcher pluginDispatcher;

    public void setProgressBar(QDWebViewProgressBar bar, ProgressListener listener) {
        progressBar = bar;
        progressListener = listener;
    }

    public void setPluginDispatcher(PluginDispatcher dispatcher) {
        pluginDispatcher = dispatcher;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // When no bar is set, the listener is not told either.
        if (progressBar == null)
            return;
        // Made visible on every update, because FadeOutListener hides the bar after the previous
        // load ended.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
        // Below 100 reports loading and exactly 100 reports done: 99 keeps the bar shown, while
        // 100 makes ProgressListenerAdapter start the fade-out.
        if (progressListener != null)
            progressListener.onStateChanged(newProgress < 100);
    }
}
