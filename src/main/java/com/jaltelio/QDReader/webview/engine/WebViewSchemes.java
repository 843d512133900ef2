package com.jaltelio.QDReader.webview.engine;

public class WebViewSchemes {
    /** the app's own links, as pages and pushes write them (compared in lower case) */
    public static final String SCHEME_PREFIX = "ybreader://";
    /** pages are first fetched into local files and shown from there */
    public static boolean offlineMode = false;
}
