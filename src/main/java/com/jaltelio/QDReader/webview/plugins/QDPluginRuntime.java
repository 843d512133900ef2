/*
 * Holds the state shared by every plugin of one web view. The activity and QDWebView are fixed at
 * construction; the fragment is set later and stays null until then, and QDBrowserActivity does
 * not set it. ok builds the success answer that plugins return.
 */
package com.jaltelio.QDReader.webview.plugins;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.webview.ui.QDWebView;
import com.jaltelio.QDReader.webview.ui.QDWebViewFragment;

/** What the bridge plugins work on: the screen, the web view and, in a tab, its fragment. */
public class QDPluginRuntime {
    private final BaseActivity activity;
    private final QDWebView webView;
    private QDWebViewFragment fragment;

    public QDPluginRuntime(BaseActivity activity, QDWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public QDWebView getWebView() {
        return webView;
    }

    public void setQDWebViewFragment(QDWebViewFragment fragment) {
        this.fragment = fragment;
    }

    public QDWebViewFragment getQDWebViewFragment() {
        return fragment;
    }

    /** {"code":0,"data":data} */
    static String ok(Object data) {
        try {
            // Null becomes JSONObject.NULL so the key stays present: ok(null) gives
            // {"code":0,"data":null}, whereas put with plain null would drop the key.
            return new org.json.JSONObject().put("code", 0).put("data", data == null ? org.json.JSONObject.NULL : data).toString();
        } catch (Exception e) {
            // The fallback still tells the page the call succeeded.
            return "{\"code\":0}";
        }
    }
}
