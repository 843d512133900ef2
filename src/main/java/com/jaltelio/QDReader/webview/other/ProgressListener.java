package com.jaltelio.QDReader.webview.other;

public interface ProgressListener {
    /** true while a page loads, false once it is done */
    void onStateChanged(boolean loading);
}
