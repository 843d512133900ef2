/*
 * Records when the page reports DOM complete or ajax finish by passing the current time, with the
 * fixed stage numbers 5 and 6, to the web view's timing report. Other methods return null.
 */
package com.jaltelio.QDReader.webview.plugins;

import com.jaltelio.QDReader.webview.engine.webview.jsbridge.WebViewPlugin;

import java.util.Map;

/** event.domComplete / event.ajaxFinish: the page's load timing. */
public class QDEventApiPlugin extends WebViewPlugin {
    @Override
    public String handleMethod(String method, Map<String, String> args) {
        if ("domComplete".equals(method))
            runtime.getWebView().reportTiming("DEV_JS_DOMComplete", 5, System.currentTimeMillis());
        else if ("ajaxFinish".equals(method))
            runtime.getWebView().reportTiming("DEV_JS_AJAXFinish", 6, System.currentTimeMillis());
        else
            return null;
        // Success carries null data.
        return QDPluginRuntime.ok(null);
    }
}
