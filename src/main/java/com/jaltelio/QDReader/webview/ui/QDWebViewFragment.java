/*
 * A main-screen fragment that hosts a QDWebView for one of three page types, each with its own
 * title and search-button visibility. The URL and type come either from loadArguments or from the
 * fragment arguments in onCreate. setupWebView then builds the web view, the async callback, a
 * plugin dispatcher loaded with QDWebView.PLUGINS, and the chrome and web view clients, and hands
 * them all to QDWebView.setupWebView. initViews puts the web view into the layout's container, and
 * onDestroy releases the dispatcher and drops the clients so that a later setup builds new ones.
 */
package com.jaltelio.QDReader.webview.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.fragment.MainGroupFragment;
import com.jaltelio.QDReader.webview.engine.WebViewSchemes;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.PluginDispatcher;
import com.jaltelio.QDReader.webview.other.QDAsyncCallback;
import com.jaltelio.QDReader.webview.other.QDWebChromeClient;
import com.jaltelio.QDReader.webview.other.QDWebViewClient;
import com.jaltelio.QDReader.webview.plugins.QDPluginRuntime;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * @desc H5容器，用于加载书库，福利，分类三大页面
 */

public class QDWebViewFragment extends MainGroupFragment {
    private View rootView;
    BaseActivity activity;

    /**
     * -1 means no arguments have been read yet; onCreate reads them only while the value is still
     * -1.
     */
    private int type = -1;
    String url;

    private QDWebView webView;
    QDAsyncCallback asyncCallback;

    private QDWebViewClient webViewClient;
    private QDWebChromeClient webChromeClient;
    private PluginDispatcher pluginDispatcher;

    private TextView titleView;
    private QDImageView searchButton;
    private QDImageView menuButton;

    private RelativeLayout webContainer;

    /**
     * The page is set up only for a non-empty URL, and the type defaults to 1. The bundle is
     * stored as the fragment's arguments either way.
     */
    public void loadArguments(Bundle data, BaseActivity activity) {
        if (data != null) {
            String url = data.getString("url", "");
            int type = data.getInt("type", 1);
            if (!TextUtils.isEmpty(url)) {// 链接不为空时
                this.url = url;
                this.type = type;
                this.activity = activity;
                setupWebView();
            }
            super.setArguments(data);
        }
    }

    /**
     * Rebuilds everything, including a new QDWebView, whenever any of the four objects is missing.
     * After onDestroy has nulled the callback, dispatcher and chrome client, the next call
     * therefore starts over.
     */
    private void setupWebView() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView == null || webChromeClient == null || pluginDispatcher == null || asyncCallback == null) {
            // Needs activity to be set, either by loadArguments or by the override that casts getActivity().
            webView = new QDWebView(activity);
            asyncCallback = new QDAsyncCallback(webView, activity);
            // In offline mode a PreloadTask is queued, and the web view gets a null URL below so
            // that it does not load the page itself.
            if (WebViewSchemes.offlineMode) {
                QDThreadPool.getInstance(0).submit(new PreloadTask(this));
            }
            QDPluginRuntime runtime = new QDPluginRuntime(activity, webView);
            runtime.setQDWebViewFragment(this);
            pluginDispatcher = new PluginDispatcher(runtime);
            pluginDispatcher.registerPlugins(QDWebView.PLUGINS);
            webChromeClient = new QDWebChromeClient();
            webChromeClient.setPluginDispatcher(pluginDispatcher);
            webViewClient = new QDWebViewClient(pluginDispatcher, webView, asyncCallback);
            // Must come before setupWebView, which attaches the progress bar only when progress is
            // enabled.
            webView.setProgressEnabled(true);
            webView.setupWebView(WebViewSchemes.offlineMode ? null : url, webChromeClient, webViewClient, asyncCallback);
        }
    }

    public int getPageType() {
        return type;
    }

    /**
     * Runs the fallback path: it takes the activity from getActivity and, only if loadArguments
     * has not already set a type, reads the URL and type from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity)getActivity();
        if (type == -1 && getArguments() != null) {
            url = getArguments().getString("url");
            type = getArguments().getInt("type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bookstore_main, container, false);
        initViews();
        return rootView;
    }


    private void initViews() {
        webContainer = (RelativeLayout) rootView.findViewById(R.id.webview_container);
        titleView = (TextView) rootView.findViewById(R.id.fragmentTitle);
        searchButton = (QDImageView) rootView.findViewById(R.id.bookstore_search_btn);
        menuButton = (QDImageView) rootView.findViewById(R.id.bookstore_menu_btn);

        searchButton.setOnClickListener(buttonClickListener);
        menuButton.setOnClickListener(buttonClickListener);

        updateTitle();

        // If loadArguments already ran, the web view exists. Otherwise, or once onDestroy() cleared its
        // stack, it is built now, and stays null when url is empty, in which case nothing is added.
        // A kept web view leaves the container of the view built before.
        if(webView == null || pluginDispatcher == null){
            setupWebView();
        }
        if(webView !=null){
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webContainer.addView(webView);
        }

    }

    /**
     * Types outside 1 to 3 leave the title and the search button as the layout defines them.
     */
    private void updateTitle(){
        switch (type){
            case 1:
                titleView.setText(R.string.shucheng);
                searchButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleView.setText(R.string.main_welfare);
                searchButton.setVisibility(View.GONE);
                break;
            case 3:
                titleView.setText(R.string.fenlei);
                searchButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This field is set when the fragment is constructed, so it already exists when initViews uses
     * it, even though it is declared further down.
     */
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    @Override
    public void onResume() {
        super.onResume();

        if(webView != null){
            webView.onWebViewShown();
        }
    }

    /**
     * The QDWebView itself is kept, but pluginDispatcher is nulled, which makes initViews and
     * setupWebView build a fresh set next time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroyWebView();
        }
        if (asyncCallback != null) {
            asyncCallback = null;
        }
        if (pluginDispatcher != null) {
            pluginDispatcher.destroy();
            pluginDispatcher = null;
        }
        if (webChromeClient != null) {
            webChromeClient = null;
        }
        if (webViewClient != null) {
            webViewClient = null;
        }
    }



    /**
     * Any key is treated as a back request: the result is true only when the web view had history
     * to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            return webView.goBack();
        }
        return false;
    }

    /**
     * Reloads the inner X5 view directly, so it skips the network check, the listener and the
     * spinner handling in QDWebView.onRefresh.
     */
    public void refresh() {
        if (webView != null) {
            webView.getWebView().reload();
        }
    }

    public void onDetachView() {
    }

}
