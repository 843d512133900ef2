package com.jaltelio.QDReader.webview.engine.webview.jsbridge;

import com.jaltelio.QDReader.webview.plugins.QDPluginRuntime;

import java.util.Map;

/** A namespace of bridge methods. */
public abstract class WebViewPlugin {
    protected QDPluginRuntime runtime;

    void init(QDPluginRuntime runtime) {
        this.runtime = runtime;
    }

    /** the JSON text answered to the page, or null when the method is unknown */
    public abstract String handleMethod(String method, Map<String, String> args);

    public void onDestroy() {
    }
}
