/*
 * Handles ui.toast by showing the msg argument as a toast, and ui.close by finishing the activity
 * unless it is a MainGroupActivity, so a page in a main-screen tab cannot close that screen. Both
 * answer ok; other methods get null.
 */
package com.jaltelio.QDReader.webview.plugins;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.WebViewPlugin;
import com.jaltelio.QDReader.widget.QDToast;

import java.util.Map;

/** ui.toast (msg) and ui.close (closes a browser page, not the main screen). */
public class QDUiApiPlugin extends WebViewPlugin {
    @Override
    public String handleMethod(String method, Map<String, String> args) {
        if ("toast".equals(method))
            QDToast.Show(runtime.getActivity(), args.get("msg"), true);
        else if ("close".equals(method)) {
            if (!(runtime.getActivity() instanceof MainGroupActivity))
                runtime.getActivity().finish();
        } else
            return null;
        return QDPluginRuntime.ok(null);
    }
}
