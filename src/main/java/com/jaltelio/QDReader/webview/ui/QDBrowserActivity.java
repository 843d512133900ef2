/*
 * Builds the browser screen from intent extras: the page url, which bars and buttons show, and
 * whether a check-in page reports RESULT_OK. It wires one QDWebView to a plugin dispatcher over a
 * runtime bound to this activity, a title-updating chrome client, and a QDWebViewClient that
 * shares one QDAsyncCallback with the view, then adds the view to the container. Back walks the
 * page history before closing, a successful login result reloads the page, and onDestroy releases
 * the plugins.
 */
package com.jaltelio.QDReader.webview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.webview.other.QDAsyncCallback;
import com.jaltelio.QDReader.webview.other.QDWebChromeClient;
import com.jaltelio.QDReader.webview.other.QDWebViewClient;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.PluginDispatcher;
import com.jaltelio.QDReader.webview.plugins.QDPluginRuntime;

import cn.xs8.app.R;

/**
 * The in-app browser: the page of the extra "Url" in a QDWebView with the bridge; the extras
 * isShowTop, isShowBottom, isShowShare and isShowRefresh show its bars and buttons; a check-in
 * page (isCheckIn) answers RESULT_OK when closed.
 */
public class QDBrowserActivity extends BaseActivity implements View.OnClickListener {
    private QDWebView webView;
    private PluginDispatcher pluginDispatcher;
    private String url;
    private String speedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_browser_activity);
        Intent intent = getIntent();
        url = intent.getStringExtra("Url");
        // The top bar shows unless the extra says otherwise, while the bottom bar, share and
        // refresh stay hidden unless requested.
        findViewById(R.id.browser_top).setVisibility(intent.getBooleanExtra("isShowTop", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.browser_bottom).setVisibility(intent.getBooleanExtra("isShowBottom", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.browser_share).setVisibility(intent.getBooleanExtra("isShowShare", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.browser_refresh).setVisibility(intent.getBooleanExtra("isShowRefresh", false) ? View.VISIBLE : View.GONE);
        // Listeners are set even on hidden buttons; a hidden view receives no clicks.
        for (int id : new int[]{R.id.browser_back, R.id.browser_share, R.id.browser_refresh, R.id.browser_close})
            findViewById(id).setOnClickListener(this);
        // The result is set up front, so however the screen closes (back, close, the system back
        // key or a page's ui.close), the caller gets RESULT_OK.
        if (intent.getBooleanExtra("isCheckIn", false))
            setResult(Activity.RESULT_OK);

        // Plugins are registered before setupWebView loads the url, so the first page's bridge
        // calls find them.
        webView = new QDWebView(this);
        QDAsyncCallback asyncCallback = new QDAsyncCallback(webView, this);
        pluginDispatcher = new PluginDispatcher(new QDPluginRuntime(this, webView));
        pluginDispatcher.registerPlugins(QDWebView.PLUGINS);
        // The chrome client also carries the QDWebChromeClient progress handling, which
        // setProgressEnabled and setupWebView rely on.
        QDWebChromeClient chromeClient = new BrowserChromeClient((TextView) findViewById(R.id.browser_title));
        chromeClient.setPluginDispatcher(pluginDispatcher);
        // Enabled before setupWebView, which takes the url and both clients.
        webView.setProgressEnabled(true);
        webView.setupWebView(url, chromeClient, new QDWebViewClient(pluginDispatcher, webView, asyncCallback), asyncCallback);
        ((FrameLayout) findViewById(R.id.browser_container)).addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public QDWebView getWebView() {
        return webView;
    }

    /** the load-speed mark of the offline page shown, for the page's timing */
    public void putSpeedDate(String date) {
        // The mark is the given text with the current milliseconds appended: "a" at 1000 gives
        // "a1000".
        speedDate = date + System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.browser_back) {
            // goBack returns false when there is no page history left, and only then does the
            // screen close.
            if (!webView.goBack())
                finish();
        } else if (id == R.id.browser_close) {
            finish();
        } else if (id == R.id.browser_refresh) {
            // Reloads the current page, which after navigation may differ from the intent's url.
            webView.getWebView().reload();
        } else if (id == R.id.browser_share) {
            // Shares the url from the intent, not the page currently shown.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(send, null));
        }
    }

    /** back from the login that a page asked for (BaseActivity.Login): the page again, signed in */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads the page; other results go to the base
        // class alone.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)
            webView.getWebView().reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through page history; when there is none, the default
        // handling runs and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.goBack())
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Plugins are released before the activity's own teardown.
        pluginDispatcher.destroy();
        super.onDestroy();
    }
}
