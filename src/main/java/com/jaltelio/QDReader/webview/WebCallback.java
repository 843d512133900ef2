/*
 * Callback told a page's url once that page has loaded.
 */
package com.jaltelio.QDReader.webview;

public interface WebCallback {
    void onPageLoaded(String url);
}
