/*
 * Answers device.getInfo with code 0 and data holding qdInfo, userAgent and a network flag, taken
 * from AppConfig and a network check against the runtime's activity. Other methods get null.
 */
package com.jaltelio.QDReader.webview.plugins;

import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.WebViewPlugin;

import org.json.JSONObject;

import java.util.Map;

/** device.getInfo: the client description, user agent and network state. */
public class QDDeviceApiPlugin extends WebViewPlugin {
    @Override
    public String handleMethod(String method, Map<String, String> args) {
        if (!"getInfo".equals(method))
            return null;
        try {
            return QDPluginRuntime.ok(new JSONObject()
                    .put("qdInfo", AppConfig.getInstance().getQDInfo())
                    .put("userAgent", AppConfig.getInstance().getUserAgent())
                    .put("network", NetworkUtil.isNetworkAvailable(runtime.getActivity())));
        } catch (Exception e) {
            // A JSON failure also returns null, which the dispatcher reports like an unknown
            // method, with code -1.
            return null;
        }
    }
}
