/*
 * Maps four bridge methods onto app-scheme links and opens them with UrlOpener in the runtime's
 * activity, the same route external app links take. Unknown methods return null, which the
 * dispatcher turns into a -1 error.
 */
package com.jaltelio.QDReader.webview.plugins;

import android.net.Uri;

import com.jaltelio.QDReader.other.UrlOpener;
import com.jaltelio.QDReader.webview.engine.WebViewSchemes;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.WebViewPlugin;

import java.util.Map;

/** app.showBook / app.read (bookId), app.login, app.openUrl (url): the app's screens. */
public class QDAppApiPlugin extends WebViewPlugin {
    @Override
    public String handleMethod(String method, Map<String, String> args) {
        // bookId is inserted unencoded, while url is passed through Uri.encode, so its own ? and &
        // become %3F and %26 and stay inside the url argument.
        String action;
        if ("showBook".equals(method))
            action = "showbook?bookId=" + args.get("bookId");
        else if ("read".equals(method))
            action = "read?bookId=" + args.get("bookId");
        else if ("login".equals(method))
            action = "openlogin";
        else if ("openUrl".equals(method))
            action = "openurl?url=" + Uri.encode(args.get("url"));
        else
            return null;
        UrlOpener.openScheme(runtime.getActivity(), Uri.parse(WebViewSchemes.SCHEME_PREFIX + "app/" + action));
        // Answers ok as soon as the screen has been asked to open.
        return QDPluginRuntime.ok(null);
    }
}
