/*
 * For each navigation, decides whether the web view loads it. The bridge dispatcher gets the first
 * chance, with the current page's url used for its rights check. Next, links in the app's own
 * scheme open a screen through the hosting BaseActivity. Everything else returns false, so the
 * engine loads it in place. Page start, finish and error update the owning QDWebView's progress,
 * refresh state and error view.
 */
package com.jaltelio.QDReader.webview.other;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.webview.engine.WebViewSchemes;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.PluginDispatcher;
import com.jaltelio.QDReader.webview.ui.QDWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Bridge calls go to the dispatcher, the app's own links to their screens, other links load in
 * place; a failed page shows the error view.
 */
public class QDWebViewClient extends WebViewClient {
    private final PluginDispatcher dispatcher;
    private final QDWebView qdWebView;
    private final QDAsyncCallback asyncCallback;

    public QDWebViewClient(PluginDispatcher dispatcher, QDWebView qdWebView, QDAsyncCallback asyncCallback) {
        this.dispatcher = dispatcher;
        this.qdWebView = qdWebView;
        this.asyncCallback = asyncCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // view.getUrl() is the page making the request, which is what AuthorizeConfig judges; a
        // handled bridge call is never loaded.
        if (dispatcher.dispatch(view.getUrl(), url))
            return true;
        // Lower-casing lets an upper-case scheme match the prefix. When the context is not a
        // BaseActivity, the link falls through to the engine.
        if (url.toLowerCase().startsWith(WebViewSchemes.SCHEME_PREFIX) && qdWebView.getContext() instanceof BaseActivity) {
            ((BaseActivity) qdWebView.getContext()).openUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Restarts the progress display at the start of each page.
        qdWebView.resumeProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Clears only a refresh that is showing, so a normal load leaves the refresh state alone.
        if (qdWebView.isRefreshing())
            qdWebView.setRefreshing(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The refresh stops before the error view shows, so a failed pull-to-refresh does not keep
        // spinning.
        qdWebView.setRefreshing(false);
        qdWebView.setErrorState(true);
    }
}
