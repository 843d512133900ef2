package com.jaltelio.QDReader.webview.engine;

import android.app.Activity;
import android.net.Uri;

import com.jaltelio.QDReader.other.UrlOpener;

/** A link the app was started with: the app's own scheme goes to its screen. */
public class SchemeHandler {
    public static void handle(Activity activity, Uri uri) {
        if (uri != null && uri.toString().toLowerCase().startsWith(WebViewSchemes.SCHEME_PREFIX))
            UrlOpener.openScheme(activity, uri);
    }
}
