package com.jaltelio.QDReader.webview.engine.webview.jsbridge;

import android.net.Uri;

import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.webview.plugins.QDPluginRuntime;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The JS bridge: a page navigates to jsbridge://<namespace>/<method>?<args>[&callback=<fn>]; the
 * namespace's plugin runs the method and the answer goes back through window[fn](answer).
 */
public class PluginDispatcher {
    public static final String SCHEME = "jsbridge://";
    private final QDPluginRuntime runtime;
    private final Map<String, WebViewPlugin> plugins = new HashMap<>();

    public PluginDispatcher(QDPluginRuntime runtime) {
        this.runtime = runtime;
    }

    public void registerPlugins(PluginInfo[] infos) {
        for (PluginInfo info : infos) {
            try {
                // newInstance needs an accessible no-argument constructor; a failure is logged,
                // that plugin is skipped, and the rest still register.
                WebViewPlugin p = (WebViewPlugin) info.pluginClass.newInstance();
                p.init(runtime);
                // A later PluginInfo with the same namespace replaces the earlier plugin in the
                // map.
                plugins.put(info.namespace, p);
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    public boolean canHandle(String url) {
        // A case-sensitive prefix match, unlike the lower-cased check on the app's own scheme.
        return url != null && url.startsWith(SCHEME);
    }

    /** runs a bridge call of the page at pageUrl; false when it is no bridge call */
    public boolean dispatch(String pageUrl, String url) {
        if (!canHandle(url))
            return false;
        Uri uri = Uri.parse(url);
        WebViewPlugin plugin = plugins.get(uri.getHost());
        // Every slash is removed: path "/getInfo" gives "getInfo", "/a/b" gives "ab", and no path
        // gives "".
        String method = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        Map<String, String> args = new HashMap<>();
        // Names and values come back decoded, and for a repeated name getQueryParameter keeps the
        // first value; callback stays in args and also reaches the plugin.
        for (String name : uri.getQueryParameterNames())
            args.put(name, uri.getQueryParameter(name));
        String answer;
        // Rights are judged by the url of the calling page, not the bridge url, so a plugin never
        // runs for a page without the right. Such a page gets -2; an unknown namespace, or a
        // plugin returning null, gets -1.
        if (!AuthorizeConfig.get().hasCommandRight(pageUrl))
            answer = error(-2, "no right");
        else if (plugin == null || (answer = plugin.handleMethod(method, args)) == null)
            answer = error(-1, "no method " + uri.getHost() + "." + method);
        // Without a callback argument the answer is discarded, but the call still counts as
        // handled.
        String callback = args.get("callback");
        if (callback != null && runtime.getWebView().getWebView() != null)
            runtime.getWebView().getWebView().evaluateJavascript("window['" + callback + "'](" + answer + ")", null);
        // True even for errors, so the web view never tries to load the jsbridge url itself.
        return true;
    }

    private static String error(int code, String msg) {
        try {
            // The fallback keeps the answer valid JSON for the page callback.
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public void destroy() {
        // Each plugin is told before the map is cleared, so it can release what it holds.
        for (WebViewPlugin p : plugins.values())
            p.onDestroy();
        plugins.clear();
    }
}
