package com.jaltelio.QDReader.webview.engine.webview.offline.loader.callback;

/** A page of an offline package: state 2 local url ready, 5 checked, 6 downloaded (code 0, or -1 refreshed). */
public interface LoadCallback {
    void loaded(String url, int code, int state);
}
